/*
 * Shows upcoming live sessions. onCreateView inflates the layout and hands it to
 * showActivityInfoList, which attaches an adapter and a click handler and then asks the adapter to
 * load data. Tapping a session opens the detail screen with that session and the status "WAIT".
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.live.adapter.LiveWillAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveWillPresenter;
import com.galmetra.android.defaults.live.view.LiveWillView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 直播即将开始
 */
public class LiveWillFragment extends BaseMVPFragment<LiveWillPresenter> implements LiveWillView {

    @Override
    protected LiveWillPresenter initPresenter() {
        return new LiveWillPresenter(this);
    }

    public static LiveWillFragment newInstance() {
        return new LiveWillFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.live_will, container, false);
        showActivityInfoList();
        return fragmentView;
    }

    /**
     * Assigned in onCreateView before showActivityInfoList runs. That method looks up the list
     * inside it, so calling it earlier would dereference null.
     */
    View fragmentView;

    private void showActivityInfoList() {
        TbcListView tbcListView = fragmentView.findViewById(R.id.live_will_listview);
        LiveWillAdapter adapter = new LiveWillAdapter(tbcListView, getActivity());
        tbcListView.setAdapter(adapter);
        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects the adapter's items to be VHallActivityInfo. A null item shows
                // a short toast instead of opening the detail screen.
                VHallActivityInfo activityInfo = (VHallActivityInfo) parent.getItemAtPosition(position);
                if (activityInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveDetailActivity.class);
                    intent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA, activityInfo);
                    intent.putExtra(LiveDetailActivity.LIVESTATUS_EXTRA, "WAIT");
                    startActivity(intent);
                } else {
                    ActivityUtils.showShortToast(getActivity(), "数据源错误");
                }
            }
        });
        // Loading starts only after the adapter and click listener are attached, so rows are
        // clickable as soon as they appear; the true flag is passed straight to the adapter.
        adapter.updateData(true);
    }
}
