package com.oblefen.zhongtui.user.ModularMall.adapter;

import androidx.fragment.app.FragmentManager;

import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;

/**
 * The mall tab pager's base: the same page-rebuilding state adapter as FragmentPagerAdapterUpdate.
 */
public abstract class FragmentPagerAdapterMallUpdate extends FragmentPagerAdapterUpdate {

    public FragmentPagerAdapterMallUpdate(FragmentManager fm) {
        super(fm);
    }
}
