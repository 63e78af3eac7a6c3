/*
 * Hosts the product home screen: a status-bar spacer, a search bar and a tab strip bound to a
 * ViewPager of child pages. initView finds the views and wires the adapter, so initListener, which
 * dereferences searchViewLayout, tabLayout and mViewPager, must run after it. categoryPosition is
 * the shared state: the page-change listener writes it and the posted tab restore in initView
 * reads it. initLoad asks the presenter for a search recommendation, and showSearchContent stores
 * and shows the keyword it is given.
 */
package com.oblefen.zhongtui.user.ModularProduct;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.ModularProduct.adapter.ProductMainFragmentAdapter;
import com.oblefen.zhongtui.user.ModularProduct.control.ProductMainFragmentControl;
import com.oblefen.zhongtui.user.ModularProduct.fragment.ProductBaseFragment;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainFragmentModel;
import com.oblefen.zhongtui.user.ModularProduct.presenter.ProductMainFragmentPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.eventbus.FragmentUserVisibleHint;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.NotchScreenUtil;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.oblefen.zhongtui.user.widget.XCollapsingToolbarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;


import org.greenrobot.eventbus.EventBus;

public class ProductMainFragment extends ProductBaseFragment<ProductMainFragmentPresenter, ProductMainFragmentModel> implements ProductMainFragmentControl.View, View.OnClickListener, XCollapsingToolbarLayout.OnScrimsListener {
    private View statusView;
    private View view;
    private TextView searchTextView;
    private LinearLayout searchViewLayout;
    private ProductMainFragmentAdapter mMainFragmentAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Index of the selected page, starting at 0; it lives on the fragment rather than the view, so
     * a rebuilt view returns to the last selected tab.
     */
    private int categoryPosition;
    private String defaultSearchKeyWord;//默认热搜文字

    @Override
    public void prepare() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_main_view_layout);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Broadcasts this fragment's class name with its visibility, so EventBus subscribers can
        // tell when the product home becomes visible or hidden.
        EventBus.getDefault().post(new FragmentUserVisibleHint(ProductMainFragment.class.getName(), isVisibleToUser));
    }

    @Override
    public void initView() {
        view = getContentView();
        // Without a content view, nothing is looked up and every view field stays null.
        if (view == null) return;
        statusView = view.findViewById(R.id.statusView);
        int statusBarHeight = NotchScreenUtil.safeInsetTop(getActivity());
        ViewGroup.LayoutParams param = statusView.getLayoutParams();
        // Height falls back in order: the notch safe inset first, then the system status-bar
        // height, then a fixed 40 dp. For example, with no notch inset and a 63 px status bar, the
        // spacer becomes 63 px tall.
        if (statusBarHeight <= 0) {
            if (ScreenUtil.getStateBarHeight() > 0) {
                statusBarHeight = ScreenUtil.getStateBarHeight();
            } else {
                statusBarHeight = DensityUtil.dp2px(40);
            }
        }
        param.height = statusBarHeight;
        statusView.setLayoutParams(param);
        searchTextView = (TextView) view.findViewById(R.id.main_search_text);
        searchViewLayout = (LinearLayout) view.findViewById(R.id.main_search_view_layout);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.classScrollView);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mMainFragmentAdapter = new ProductMainFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mMainFragmentAdapter);
        tabLayout.setViewPager(mViewPager);

        // Posted so the tab switch runs after the tab strip has been laid out with its tabs; false
        // jumps there without smooth scrolling.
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
                // Jumps straight to the tapped tab without animating through the pages in between.
                tabLayout.setCurrentTab(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int posityion, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int posityion) {
                // Records the new page so the posted restore in initView can return to it.
                if (posityion != categoryPosition) {//页面选择变化
                    categoryPosition = posityion;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initLoad() {
        if (mPresenter != null) {
            // Skipped when no presenter is attached.
            mPresenter.getSearchRecommend();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_search_view_layout://搜索栏
                // Ignores clicks once the fragment is no longer attached to its activity.
                if (!isAdded()) return;
                // A missing keyword becomes an empty string.
                if (TextUtils.isEmpty(defaultSearchKeyWord)) {
                    defaultSearchKeyWord = "";
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout xCollapsingToolbarLayout, boolean shown) {

    }


    @Override
    public void showSearchContent(String searchWords) {
        // Kept in defaultSearchKeyWord so the search-bar click handler reads the latest keyword.
        defaultSearchKeyWord = searchWords;
        searchTextView.setText(defaultSearchKeyWord);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
