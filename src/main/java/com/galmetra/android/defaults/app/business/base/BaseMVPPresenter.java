/*
 * attachView must come before any model use, because that is where the model is created. After
 * detachView, mView is null, so callbacks arriving later have to check it.
 */
package com.galmetra.android.defaults.app.business.base;

/**
 * Base of the MVP presenters. attachView keeps the view and creates the model through initModel;
 * detachView drops the view and detaches the model.
 */
public abstract class BaseMVPPresenter<V, M extends BaseMVPModel> {

    protected V mView;

    protected M mModel;

    public void attachView(V view) {
        mView = view;
        mModel = initModel();
    }

    protected abstract M initModel();

    public void detachView() {
        mView = null;
        // The model is null if detachView runs without an earlier attachView.
        if (mModel != null) {
            mModel.detachModel();
        }
    }
}
