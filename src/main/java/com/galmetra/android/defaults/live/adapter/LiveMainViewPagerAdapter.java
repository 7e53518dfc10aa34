/*
 * Backs a ViewPager with a fragment list supplied by the caller. The page at position n is the
 * list's n-th fragment, and the page count is the list's size.
 */
package com.galmetra.android.defaults.live.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 直播首页的页面适配器：按给定顺序显示直播中、即将直播、已结束三个页面
 */
public class LiveMainViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is stored by reference and not copied, so the caller's later changes to it
     * change what the pager reads.
     */
    private ArrayList<Fragment> fragments;

    public LiveMainViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
