/*
 * Backs MainActivity's ViewPager with a fixed list of tab fragments. getItem returns the list
 * entry at the page index, and getCount returns the list's size, or zero when the list is null.
 */
package com.oblefen.zhongtui.user;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.oblefen.zhongtui.user.base.mvpframe.BaseFragment;

import java.util.List;

/**
 * MainActivity's pager: one page per tab fragment, in list order. The fragments are kept.
 */
public class MainTabAdapter extends FragmentPagerAdapter {

    /**
     * This is the caller's own list, not a copy, so the caller and the pager share it.
     */
    private final List<BaseFragment> mFragments;

    public MainTabAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
