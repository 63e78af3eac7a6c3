/*
 * Supplies the two pages of a fragment pager, titled by the two entries in mTitle. Page 0 is a
 * FindAllListFragment for "getticket" and page 1 is a GoodsListFragment for "cuxiao". getCount
 * follows the size of mTitle, so the titles list decides how many pages exist. getItem builds a
 * new fragment on each call.
 */
package com.oblefen.zhongtui.user.ModularFind.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblefen.zhongtui.user.ModularFind.fragment.FindAllListFragment;
import com.oblefen.zhongtui.user.ModularHome.fragment.GoodsListFragment;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;

import java.util.ArrayList;

public class FindMainFragmentAdapter extends FragmentPagerAdapterUpdate {

    private ArrayList<String> mTitle = new ArrayList<>();

    public FindMainFragmentAdapter(FragmentManager fm) {
        super(fm);
        mTitle.add("好物");
        mTitle.add("特选");
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FindAllListFragment.newInstance("getticket");
        }else if (position == 1) {
            return GoodsListFragment.newInstance("cuxiao");
        }

        // Any other position falls back to the same fragment as page 0.
        return FindAllListFragment.newInstance("getticket");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (mTitle == null)
            return 0;

        return mTitle.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of the titles list gets an empty title.
        if (mTitle != null && position < mTitle.size())
            return mTitle.get(position);

        return "";
    }

}
