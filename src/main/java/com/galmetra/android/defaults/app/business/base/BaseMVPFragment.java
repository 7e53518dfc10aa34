/*
 * Fragment counterpart of BaseMVPActivity, with the same presenter lifecycle and view callbacks.
 * The progress dialog and the toasts use the host activity from getActivity.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.mc.character.StringUtils;

/**
 * Base of the MVP fragments: the presenter is created in onCreate (before onCreateView) and
 * detached in onDestroy; the fragment is the presenter's view for progress and errors.
 */
public abstract class BaseMVPFragment<P extends BaseMVPPresenter> extends Fragment {

    protected P mPresenter;

    private TbcProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created in onCreate, which runs once per fragment instance, rather than
        // in onCreateView, which runs again each time the view is rebuilt. The presenter therefore
        // outlives view rebuilds.
        mPresenter = initPresenter();
    }

    protected abstract P initPresenter();

    public void showProgress() {
        if (mProgressBar == null) {
            // getActivity is null while the fragment is detached, so call this only while the
            // fragment is attached.
            mProgressBar = new TbcProgressBar.Builder().createOn(getActivity()).build();
        }
        mProgressBar.show();
    }

    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
    }

    /** Toasts the error's cause, or its code when there is no cause. */
    public void showErrorMessage(AppErrorInfo info) {
        // Same rule as the activity version. For example, a NETWORK_ERROR with a null cause shows
        // "NETWORK_ERROR".
        ActivityUtils.showShortToast(getActivity(),
                StringUtils.isNotBlank(info.getCause()) ? info.getCause() : info.getErrorCode());
    }

    @Override
    public void onDestroy() {
        // This runs in onDestroy, not onDestroyView, so the presenter stays attached while only
        // the view is gone.
        hideProgress();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
