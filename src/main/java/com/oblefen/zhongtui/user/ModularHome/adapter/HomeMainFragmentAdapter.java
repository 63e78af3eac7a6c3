/*
 * Supplies a pager with one HomeGoodsListFragment per ClassTabItem, passing the tab's type to the
 * fragment and using its name as the page title. The tab list is stored as given, and a null list
 * yields no pages.
 */
package com.oblefen.zhongtui.user.ModularHome.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblefen.zhongtui.user.ModularHome.fragment.HomeGoodsListFragment;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;

import java.util.ArrayList;

public class HomeMainFragmentAdapter extends FragmentPagerAdapterUpdate {

    private ArrayList<ClassTabItem> mShowClassList;

    public HomeMainFragmentAdapter(FragmentManager fm, ArrayList<ClassTabItem> showClass) {
        super(fm);
        this.mShowClassList = showClass;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call, built from the type of the tab at that position.
        return HomeGoodsListFragment.newInstance(mShowClassList.get(position).getType());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (mShowClassList == null) return 0;
        return mShowClassList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns the tab name when the position is inside the list, and an empty title otherwise,
        // including when the list is null.
        if (mShowClassList != null && position < mShowClassList.size()) {
            return mShowClassList.get(position).getName();
        }
        return "";
    }
}
