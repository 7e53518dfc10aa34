/*
 * Lists finished live broadcasts and opens LiveDetailActivity for the tapped one. onCreateView
 * inflates the layout, attaches a LiveFinishAdapter to the list, registers the click handler and
 * then asks the adapter to load. Every row opens the detail screen in the "RECORD" state, so that
 * screen shows a watched count and a replay button.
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
import com.galmetra.android.defaults.live.adapter.LiveFinishAdapter;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.presenter.LiveFinishPresenter;
import com.galmetra.android.defaults.live.view.LiveFinishView;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class LiveFinishFragment extends BaseMVPFragment<LiveFinishPresenter> implements LiveFinishView {


    /**
     * Assigned in onCreateView; showActivityInfoList looks views up in it, so it must run after
     * inflation.
     */
    View fragmentView;


    @Override
    protected LiveFinishPresenter initPresenter(){
        return new LiveFinishPresenter(this);
    }


    public static LiveFinishFragment newInstance(){
        return new LiveFinishFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.live_finish, container,
                false);
        showActivityInfoList();
        return fragmentView;
    }

    private void showActivityInfoList() {
        TbcListView tbcListView = fragmentView.findViewById(R.id.live_finish_listview);

        final LiveFinishAdapter adapter = new LiveFinishAdapter(tbcListView, getActivity());
        tbcListView.setAdapter(adapter);

        tbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are expected to hold VHallActivityInfo objects; a null item shows a
                // data-error toast instead of navigating.
                VHallActivityInfo activityInfo = (VHallActivityInfo)parent.getItemAtPosition(position);
                if(activityInfo != null){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveDetailActivity.class);
                    intent.putExtra(LiveDetailActivity.VHALLACTIVITYINFO_EXTRA,activityInfo);
                    // The status extra is always "RECORD", whatever the item's own status; the
                    // detail screen's enterLiveRoom still branches on the item's status.
                    intent.putExtra(LiveDetailActivity.LIVESTATUS_EXTRA,"RECORD");
                    startActivity(intent);
                }else{
                    ActivityUtils.showShortToast(getActivity(),"数据源错误");
                }

            }
        });

        // Loading starts only after the adapter and click listener are attached.
        adapter.updateData(true);
    }
}
