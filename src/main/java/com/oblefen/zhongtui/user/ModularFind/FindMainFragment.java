/*
 * Builds a screen with a status-bar spacer, a search box and a sliding tab strip bound to a
 * ViewPager whose pages come from FindMainFragmentAdapter. initView sizes the spacer and wires the
 * pager, adapter and tab strip. initListener reads searchViewLayout, tabLayout and mViewPager, so
 * initView must have run first. categoryPosition follows the selected page and seeds the initial
 * tab. Visibility changes are posted on the default EventBus, and showSearchContent stores and
 * displays the search keyword.
 */
package com.oblefen.zhongtui.user.ModularFind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.ModularFind.adapter.FindMainFragmentAdapter;
import com.oblefen.zhongtui.user.ModularFind.control.FindMainFragmentControl;
import com.oblefen.zhongtui.user.ModularFind.fragment.FindBaseFragment;
import com.oblefen.zhongtui.user.ModularFind.model.FindMainFragmentModel;
import com.oblefen.zhongtui.user.ModularFind.presenter.FindMainFragmentPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.eventbus.FragmentUserVisibleHint;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.NotchScreenUtil;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;


import org.greenrobot.eventbus.EventBus;

public class FindMainFragment extends FindBaseFragment<FindMainFragmentPresenter, FindMainFragmentModel> implements FindMainFragmentControl.View, View.OnClickListener {
    private String defaultSearchKeyWord;
    private TextView searchTextView;
    /**
     * Index of the selected page. It starts at 0 and is changed only by onPageSelected.
     */
    private int categoryPosition=0;
    private LinearLayout searchViewLayout;
    private View statusView;
    private ViewPager mViewPager;
    private SlidingTabLayout tabLayout;
    private FindMainFragmentAdapter mFindMainFragmentAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_find_main_view_layout);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every hint change, true or false, is posted with this class's full name, so subscribers
        // can tell which fragment it refers to.
        EventBus.getDefault().post(new FragmentUserVisibleHint(FindMainFragment.class.getName(),isVisibleToUser));
    }

    @Override
    public void initView() {
        View mInflaterView = getContentView();
        // When no content view exists, nothing is bound and all view fields stay null.
        if(mInflaterView == null){
            return;
        }

        statusView = (mInflaterView).findViewById(R.id.statusView);
        int top= NotchScreenUtil.safeInsetTop(getActivity());
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // The spacer height falls back in order: notch safe inset, then status bar height, then
        // 40dp. For example, an inset of 0 and a status bar height of 0 give dp2px(40).
        if(top<=0){
            if(ScreenUtil.getStateBarHeight()>0){
                top=ScreenUtil.getStateBarHeight();
            }else {
                top = DensityUtil.dp2px(40);
            }
        }
        layoutParams.height=top;
        statusView.setLayoutParams(layoutParams);

        searchTextView = (TextView)mInflaterView.findViewById(R.id.main_search_text);
        searchViewLayout = (LinearLayout)mInflaterView.findViewById(R.id.main_search_view_layout);
        tabLayout = (SlidingTabLayout)mInflaterView.findViewById(R.id.classScrollView);

        mViewPager = (ViewPager)mInflaterView.findViewById(R.id.mViewPager);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pager's pages are fragments nested inside
        // this one.
        mFindMainFragmentAdapter = new FindMainFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFindMainFragmentAdapter);


        tabLayout.setViewPager(mViewPager);
        // Deferred with post. false switches to categoryPosition without a smooth-scroll
        // animation.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setCurrentTab(categoryPosition, false);
            }
        });


    }

    @Override
    public void initListener() {
        searchViewLayout.setOnClickListener(this);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps jump straight to the page without animation.
                tabLayout.setCurrentTab(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a real change is stored. The stored value is the tab that initView's posted
                // runnable selects.
                if (position != categoryPosition) {
                    categoryPosition = position;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 一般在这里请求数据
     * <p>
     */
    @Override
    public void initLoad() {

        // The request is skipped when no presenter is attached.
        if (mPresenter != null) {
            mPresenter.getSearchRecoomet();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_view_layout://搜索框
                // Ignores clicks once the fragment is no longer attached to its activity.
                if (!isAdded()) {
                    return;
                }
                // A null or empty keyword is normalised to "", so later reads need no null check.
                if(TextUtils.isEmpty(defaultSearchKeyWord)){
                    defaultSearchKeyWord = "";
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void showSearchContent(String defaultSearchKeyWord) {
        // The keyword is kept so a search-box click can read it, and is shown as the box's text.
        this.defaultSearchKeyWord = defaultSearchKeyWord;
        searchTextView.setText(this.defaultSearchKeyWord);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void prepare() {

    }
}
