/*
 * Hosts a tab strip and ViewPager of search pages, with one page per string in R.array.search_tag.
 * Each page is handed the current keyword. The starting keyword comes from the "keyWrod" argument,
 * and the starting tab comes from SearchApi.getTabindex. A SearchAction event replaces both and
 * rebuilds the whole adapter. A SearchJumpFragment event only moves the pager. Bus registration
 * follows the view lifecycle.
 */
package com.oblefen.zhongtui.user.search.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseFragment;
import com.oblefen.zhongtui.user.search.adapter.SearchTagPagerAdapter;
import com.oblefen.zhongtui.user.search.api.SearchApi;
import com.oblefen.zhongtui.user.search.model.eventbus.SearchAction;
import com.oblefen.zhongtui.user.search.model.eventbus.SearchJumpFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class SearchDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPagerLayout;
    /**
     * The page the pager is moved to at the end of updateView. It is resolved against
     * searchTagList.
     */
    private int index;
    private String keyWord = "";
    private String[] searchTagList;
    private SlidingTabLayout mSlidingTabLayout;

    public static SearchDetailFragment newInstance(String keyWord) {
        SearchDetailFragment rootFragment = new SearchDetailFragment();
        Bundle bundle = new Bundle();
        // The key "keyWrod" must match the one read in initView exactly, or the keyword is lost.
        bundle.putString("keyWrod", keyWord);
        rootFragment.setArguments(bundle);
        return rootFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyWord(SearchAction searchAction) {
        this.keyWord = searchAction.getSearchCon();
        // searchTagList is always set here, because registration happens only after initView has
        // loaded it.
        this.index = SearchApi.getDetailTabindex(searchTagList, searchAction.getIndex());
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpFragment(SearchJumpFragment searchJumpFragment) {
        if (searchJumpFragment != null) {
            // Only the visible page changes. The adapter and its keyword stay as they are.
            viewPagerLayout.setCurrentItem(SearchApi.getDetailTabindex(searchTagList, searchJumpFragment.getTagInfo()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.search_detail_fragment_layout, null, false);
        initView(mRootView);
        initListener();
        // The isRegistered guard avoids the exception EventBus throws when a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void initListener() {
        viewPagerLayout.addOnPageChangeListener(this);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void initView(View roterView) {
        mSlidingTabLayout = (SlidingTabLayout) roterView.findViewById(R.id.search_tag);
        viewPagerLayout = (ViewPager) roterView.findViewById(R.id.view_pager_layout);
        // Keeps up to two pages on each side of the current one alive.
        viewPagerLayout.setOffscreenPageLimit(2);
        searchTagList = getResources().getStringArray(R.array.search_tag);
        index = SearchApi.getTabindex(searchTagList);
        if (getArguments() != null)
            keyWord = getArguments().getString("keyWrod");
        updateView();
    }

    private void updateView() {
        // A new adapter is built on every call, using the fragment manager this fragment belongs
        // to. The keyword is handed to it before it is attached to the pager.
        SearchTagPagerAdapter pageAdapter = new SearchTagPagerAdapter(getFragmentManager(), searchTagList);
        pageAdapter.notifyDataSetChanged();
        pageAdapter.setKeyWord(keyWord);
        viewPagerLayout.setAdapter(pageAdapter);
        // The tab strip is relinked to the new adapter, with titles taken from the same array.
        mSlidingTabLayout.setViewPager(viewPagerLayout, searchTagList);
        mSlidingTabLayout.setTabPadding(12f);
        // The strip is first reset to tab 0, and the pager is then moved to index as the last
        // step.
        mSlidingTabLayout.setCurrentTab(0);
        mSlidingTabLayout.notifyDataSetChanged();
        viewPagerLayout.setCurrentItem(index);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * These three callbacks are empty; they are only required by OnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {


    }

    @Override
    public void onPageSelected(int i) {


    }

    @Override
    public void onPageScrollStateChanged(int i) {


    }
}
