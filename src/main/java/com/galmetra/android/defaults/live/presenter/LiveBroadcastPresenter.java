/*
 * Attaches the view in the constructor and returns a bare BaseMVPModel from initModel, which is
 * the hook through which the base presenter gets its model.
 */
package com.galmetra.android.defaults.live.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.live.view.LiveBroadcastView;

/**
 * 直播中页面的 presenter。列表由适配器自己加载，所以这里没有请求，model 也是空的。
 */
public class LiveBroadcastPresenter extends BaseMVPPresenter<LiveBroadcastView, BaseMVPModel> {

    public LiveBroadcastPresenter(LiveBroadcastView view) {
        super();
        // attachView runs right after super(), so the view is bound before the constructor
        // returns.
        attachView(view);
    }

    @Override
    protected BaseMVPModel initModel() {
        return new BaseMVPModel();
    }
}
