/*
 * Builds the live-streaming home screen. On creation it records a statistics event, sends the
 * current user's profile to the live service and logs in to VhallSDK, then wires three tabs to a
 * three-page ViewPager. Tab clicks only move the pager. The pager's page-selected callback is the
 * one place that recolours titles and shows cursors, so tabs look the same whether the user swipes
 * or clicks. The presenter is asked whether the user may create a live session and answers through
 * showCreateActivityBtn.
 */
package com.galmetra.android.defaults.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.live.adapter.LiveMainViewPagerAdapter;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallUser;
import com.galmetra.android.defaults.live.presenter.LiveMainPresenter;
import com.galmetra.android.defaults.live.util.UmengStatistics;
import com.galmetra.android.defaults.live.view.LiveMainView;
import com.vhall.business.VhallSDK;
import com.vhall.business.data.UserInfo;
import com.vhall.business.data.source.UserInfoDataSource;

import java.util.ArrayList;

import rx.Observer;

/**
 * 直播首页
 */

public class LiveMainActivity extends BaseMVPActivity<LiveMainPresenter> implements LiveMainView {
    private ImageView createLiveBtn;
    /**
     * Set only by login's success callback, so it stays null until the asynchronous SDK login
     * returns a non-null user.
     */
    public String vhallUserId;
    private LinearLayout broadcastScopeLl;
    private TextView broadcastScopeTitle;
    private ImageView broadcastCursor;
    private LinearLayout willScopeLl;
    private TextView willScopeTitle;
    private ImageView willCursor;
    private LinearLayout finishScopeLl;
    private TextView finishScopeTitle;
    private ImageView finishCursor;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UmengStatistics(this).recordEvent("VhallLiveView");
        setContentView(R.layout.live_main);
        initVhall();
        // initViews must run before initComponents, because every listener set there dereferences
        // the view fields looked up here; initVhall touches no views and can go first.
        initViews();
        initComponents();
    }

    private void initComponents() {
        initFinishBtn(R.id.return_btn);
        initCreateLiveBtn();
        initTabs();
        initViewPager();
    }

    private void initCreateLiveBtn() {
        createLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UmengStatistics(LiveMainActivity.this).recordEvent("live_create");
                Intent intent = new Intent();
                intent.setClass(LiveMainActivity.this, CreateLiveActivity.class);
                startActivity(intent);
            }
        });
        // The click listener is attached before this check, so the button works whatever the
        // answer. Its visibility changes only when the presenter later calls
        // showCreateActivityBtn.
        mPresenter.isCanCreateActivity(MainApplication.getUserId_2(), MainApplication.getCorpCode());
    }

    private void initViews() {
        createLiveBtn = findViewById(R.id.live_main_create_live_btn);
        broadcastScopeLl = findViewById(R.id.live_main_broadcast_scope_ll);
        broadcastScopeTitle = findViewById(R.id.live_main_broadcast_scope);
        broadcastCursor = findViewById(R.id.live_main_broadcast_cursor);
        willScopeLl = findViewById(R.id.live_main_will_scope_ll);
        willScopeTitle = findViewById(R.id.live_main_will_scope);
        willCursor = findViewById(R.id.live_main_will_cursor);
        finishScopeLl = findViewById(R.id.live_main_finish_scope_ll);
        finishScopeTitle = findViewById(R.id.live_main_finish_scope);
        finishCursor = findViewById(R.id.live_main_finish_cursor);
        viewPager = findViewById(R.id.live_main_view_pager);
    }

    /**
     * Positions 0, 1 and 2 match the order in which initViewPager adds the broadcast, will and
     * finish fragments; changing one order without the other makes a tab open the wrong page.
     */
    private void initTabs() {
        broadcastScopeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        willScopeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        finishScopeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    private void tabChecked(TextView title, ImageView cursor) {
        title.setTextColor(ResourcesUtils.getColor(R.color.live_main_tab_checked_text_color));
        cursor.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the cursor's space in the layout, so switching tabs does
     * not shift the tab row.
     */
    private void tabUnChecked(TextView title, ImageView cursor) {
        title.setTextColor(ResourcesUtils.getColor(R.color.live_main_tab_unchecked_text_color));
        cursor.setVisibility(View.INVISIBLE);
    }

    private void initViewPager() {
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        LiveBroadcastFragment liveBroadcastFragment = LiveBroadcastFragment.newInstance();
        LiveWillFragment liveWillFragment = LiveWillFragment.newInstance();
        LiveFinishFragment liveFinishFragment = LiveFinishFragment.newInstance();
        list.add(liveBroadcastFragment);
        list.add(liveWillFragment);
        list.add(liveFinishFragment);
        FragmentManager fm = getSupportFragmentManager();
        LiveMainViewPagerAdapter adapter = new LiveMainViewPagerAdapter(fm, list);
        viewPager.setAdapter(adapter);
        // The margin is in pixels and shows as a gap between pages while swiping.
        viewPager.setPageMargin(50);
        // The listener is added after this call, so onPageSelected does not run for the first
        // page, and this code does not set the first tab's checked look.
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each branch checks exactly one tab and unchecks the other two. For example,
                // position 1 gives the will title the checked colour, shows its cursor and hides
                // the broadcast and finish cursors. A position outside 0 to 2 changes nothing.
                if (position == 0) {
                    tabChecked(broadcastScopeTitle, broadcastCursor);
                    tabUnChecked(willScopeTitle, willCursor);
                    tabUnChecked(finishScopeTitle, finishCursor);
                } else if (position == 1) {
                    tabUnChecked(broadcastScopeTitle, broadcastCursor);
                    tabChecked(willScopeTitle, willCursor);
                    tabUnChecked(finishScopeTitle, finishCursor);
                } else if (position == 2) {
                    tabUnChecked(broadcastScopeTitle, broadcastCursor);
                    tabUnChecked(willScopeTitle, willCursor);
                    tabChecked(finishScopeTitle, finishCursor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The profile update and the login start independently: login is not chained after the update
     * finishes, so the two may complete in either order.
     */
    private void initVhall() {
        VHallUser vHallUser = new VHallUser();
        vHallUser.setUserId(MainApplication.getUserId_2());
        vHallUser.setHead(MainApplication.getFaceUrl());
        VHallLiveService updateService = ServiceManager.getService(VHallLiveService.class);
        // The observer's callbacks are empty, so neither the result nor an error of the update
        // affects this screen.
        updateService.updateUser(vHallUser, MainApplication.getCorpCode())
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
        login(MainApplication.getUserId_2(), "<VHALL_PASSWORD>");
    }

    /**
     * On success, a non-null user's id is stored both in vhallUserId and in the static
     * MainApplication.user_vhall_id, where code outside this activity can read it; a null user
     * leaves both unchanged. On error, only a log line is written.
     */
    public void login(String userId, String userPass) {
        VhallSDK.getInstance().login(userId, userPass, new UserInfoDataSource.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    vhallUserId = userInfo.user_id;
                    MainApplication.user_vhall_id = userInfo.user_id;
                    System.out.println("user_vhall_id--------》" + vhallUserId);
                }
            }

            @Override
            public void onError(int errorCode, String reason) {
                Log.e("VHallLiveMainActivity", "errorCode:" + errorCode + " errorReason:" + reason);
            }
        });
    }


    @Override
    protected LiveMainPresenter initPresenter() {
        return new LiveMainPresenter(this);
    }

    @Override
    public void showCreateActivityBtn(Boolean isCanCreateActivity) {
        if(isCanCreateActivity != null && !isCanCreateActivity){
            createLiveBtn.setVisibility(View.GONE);
        }else{
            createLiveBtn.setVisibility(View.VISIBLE);
        }
    }
}
