/*
 * Shows the list of current live sessions and opens the detail screen for the one tapped. The list
 * view is set up once the layout is inflated. An adapter bound to it loads the data, and each
 * click passes the item to the detail screen with a fixed LIVING status.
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
import com.galmetra.android.defaults.live.adapter.LiveBroadcastAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveBroadcastPresenter;
import com.galmetra.android.defaults.live.view.LiveBroadcastView;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 直播
 */
public class LiveBroadcastFragment extends BaseMVPFragment<LiveBroadcastPresenter> implements LiveBroadcastView {
    /**
     * Holds the inflated layout; it is set before showActivityInfoList runs, which looks the list
     * up in it.
     */
    View fragmentView;

    @Override
    protected LiveBroadcastPresenter initPresenter() {
        return new LiveBroadcastPresenter(this);
    }

    /**
     * Takes no arguments, so every instance starts out the same.
     */
    public static LiveBroadcastFragment newInstance() {
        return new LiveBroadcastFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.live_broadcast, container, false);
        showActivityInfoList();
        return fragmentView;
    }


    private void showActivityInfoList() {
        final TbcListView tbcListView = fragmentView.findViewById(R.id.live_broadcast_listview);
        tbcListView.setDefalutEmptyView(null);
        LiveBroadcastAdapter liveBroadcastAdapter = new LiveBroadcastAdapter(tbcListView, getActivity());
        tbcListView.setAdapter(liveBroadcastAdapter);
        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter through the list; a null item shows an error
                // toast instead of opening the detail.
                VHallActivityInfo vHallActivityInfo = (VHallActivityInfo) parent.getItemAtPosition(position);
                if (vHallActivityInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveDetailActivity.class);
                    intent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA,vHallActivityInfo);
                    // Every item from this list is opened with the status LIVING.
                    intent.putExtra(LiveDetailActivity.LIVESTATUS_EXTRA,"LIVING");
                    startActivity(intent);
                } else {
                    ActivityUtils.showShortToast(getActivity(),"数据源错误");
                }
            }
        });
        // Starts the adapter's data load once the adapter and the click listener are attached.
        liveBroadcastAdapter.updateData(true);
    }
}
