/*
 * Supplies the search result tabs for a ViewPager. The tab count and titles come from the array
 * given to the constructor. Each of the first three positions builds its fragment from the stored
 * keyword and a fixed type string.
 */
package com.oblefen.zhongtui.user.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblefen.zhongtui.user.search.fragment.SearchResultFragment;
import com.oblefen.zhongtui.user.search.fragment.SearchResultGoodsListFragment;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;

public class SearchTagPagerAdapter extends FragmentPagerAdapterUpdate {

    private String[] mTitle;
    private String keyWord;

    public SearchTagPagerAdapter(FragmentManager fragmentManager, String title[]) {
        super(fragmentManager);
        mTitle = title;
    }

    /**
     * Read only in getItem, so it must be set before the pager creates its fragments.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = SearchResultGoodsListFragment.newInstance(keyWord, "a");
                break;
            case 1:
                fragment = SearchResultFragment.newInstance(keyWord, "p");
                break;
            case 2:
                fragment = SearchResultFragment.newInstance(keyWord, "n");
                break;
        }
        // Any position past 2 gets null, while getCount follows the title array, so a longer array
        // yields tabs with no fragment.
        return fragment;
    }

    @Override
    public int getCount() {
        if (mTitle == null) {
            return 0;
        }
            return mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitle != null && position < mTitle.length) {
            return mTitle[position];
        }
        return "";
    }
}
