package com.oblefen.zhongtui.user.utils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A state pager adapter whose pages are rebuilt by notifyDataSetChanged, so changed page data
 * (tabs, keyword) reaches the pager.
 */
public abstract class FragmentPagerAdapterUpdate extends FragmentStatePagerAdapter {

    public FragmentPagerAdapterUpdate(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
