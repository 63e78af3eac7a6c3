/*
 * Feeds a pager with one page, titled by a single fixed string and backed by a
 * ProductClassifyFragment. getCount follows the title list, so it is 1, and getItem creates a
 * fresh fragment through Fragment.instantiate with the application context. getPageTitle returns
 * an empty string for positions past the title list.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularProduct.fragment.ProductClassifyFragment;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;

import java.util.ArrayList;

public class ProductMainFragmentAdapter extends FragmentPagerAdapterUpdate {

    private ArrayList<String> mTitle = new ArrayList<>();

    public ProductMainFragmentAdapter(FragmentManager fm) {
        super(fm);

        mTitle.add("产品分类");
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every requested page gets the same fragment class.
        return Fragment.instantiate(MAppliction.getInstance(), ProductClassifyFragment.class.getName());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        if(mTitle == null){
            return 0;
        }
        return mTitle.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitle == null || position >= mTitle.size()) {
            return "";
        }
        return mTitle.get(position);
    }


}
