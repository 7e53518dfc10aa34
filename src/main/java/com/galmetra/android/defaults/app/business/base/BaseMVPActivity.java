/*
 * Adds MVP wiring to BaseAppCompatActivity. Subclasses supply the presenter through initPresenter,
 * and presenters report back through showProgress, hideProgress and showErrorMessage. One progress
 * dialog is created on first use and reused. onDestroy hides it and detaches the presenter before
 * the base class unregisters the screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Base of the MVP screens. onCreate calls the setStatusBar hook and creates the presenter, so
 * mPresenter is ready when a subclass's onCreate goes on after super.onCreate. The screen is the
 * presenter's view for progress and errors; onDestroy detaches the presenter.
 */
public abstract class BaseMVPActivity<P extends BaseMVPPresenter> extends BaseAppCompatActivity {

    protected P mPresenter;

    private TbcProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBar runs before initPresenter, so an override of the hook cannot use
        // mPresenter.
        setStatusBar();
        // Nothing here calls attachView, so the presenter's mView and mModel stay null until the
        // subclass attaches it.
        mPresenter = initPresenter();
    }

    protected abstract P initPresenter();

    /** Hook for screens that style the status bar; nothing by default. */
    protected void setStatusBar() {
    }

    public void showProgress() {
        // Built once and reused, so repeated calls show the same dialog rather than stacking new
        // ones.
        if (mProgressBar == null) {
            mProgressBar = new TbcProgressBar.Builder().createOn(this).build();
        }
        mProgressBar.show();
    }

    public void hideProgress() {
        // Does nothing when showProgress was never called.
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
    }

    /** Toasts the error's cause, or its code when there is no cause. */
    public void showErrorMessage(AppErrorInfo info) {
        // A blank cause counts as missing. For example, cause " " with code HTTP_500 shows
        // "HTTP_500".
        ActivityUtils.showShortToast(this,
                StringUtils.isNotBlank(info.getCause()) ? info.getCause() : info.getErrorCode());
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        // mPresenter is null when initPresenter returned null; in that case nothing is detached.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
