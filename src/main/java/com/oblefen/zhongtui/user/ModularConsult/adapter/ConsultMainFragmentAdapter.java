/*
 * Supplies the consult pager with its pages. The title list fixes the page count, currently a
 * single entry, and every page is a fresh ConsultMsgListFragment created by class name.
 */
package com.oblefen.zhongtui.user.ModularConsult.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularConsult.fragment.ConsultMsgListFragment;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;

import java.util.ArrayList;

public class ConsultMainFragmentAdapter extends FragmentPagerAdapterUpdate {

    private ArrayList<String> mTitle;


    public ConsultMainFragmentAdapter(FragmentManager fm) {
        super(fm);
        mTitle = new ArrayList<>();
        mTitle.add("我的咨询");
    }

    @Override
    public Fragment getItem(int position) {
        // Every position yields a new ConsultMsgListFragment, instantiated against the application
        // context.
        return Fragment.instantiate(MAppliction.getInstance(), ConsultMsgListFragment.class.getName());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mTitle == null ? 0 : mTitle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions at or past the title count get an empty title rather than an exception; with
        // one title, position 1 returns "".
        return mTitle != null && position < mTitle.size() ? mTitle.get(position) : "";
    }
}
