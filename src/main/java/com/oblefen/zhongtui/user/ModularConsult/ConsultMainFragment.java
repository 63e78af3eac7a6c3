/*
 * Shows the consult home screen: a status bar spacer, a search bar and a tab strip bound to a
 * ViewPager whose pages come from ConsultMainFragmentAdapter. The base class supplies the
 * presenter. initView must run before initListener and showSearchContent, since both use views it
 * looks up. initLoad asks the presenter for a recommended keyword, which comes back through
 * showSearchContent and is kept in defaultSearchKeyWord. The selected page is tracked in
 * categoryPosition and reapplied to the tabs whenever the view is rebuilt.
 */
package com.oblefen.zhongtui.user.ModularConsult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.ModularConsult.adapter.ConsultMainFragmentAdapter;
import com.oblefen.zhongtui.user.ModularConsult.control.ConsultMainFragmentControl;
import com.oblefen.zhongtui.user.ModularConsult.fragment.ConsultBaseFragment;
import com.oblefen.zhongtui.user.ModularConsult.model.ConsultMainFragmentModel;
import com.oblefen.zhongtui.user.ModularConsult.presenter.ConsultMainFragmentPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.eventbus.FragmentUserVisibleHint;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.NotchScreenUtil;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.oblefen.zhongtui.user.widget.XCollapsingToolbarLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;


import org.greenrobot.eventbus.EventBus;

public class ConsultMainFragment extends ConsultBaseFragment<ConsultMainFragmentPresenter, ConsultMainFragmentModel> implements ConsultMainFragmentControl.View, View.OnClickListener, XCollapsingToolbarLayout.OnScrimsListener {
    private ConsultMainFragmentAdapter mMainFragmentAdapter;

    /**
     * Index of the selected page. It lives on the fragment, so it outlasts view recreation, and
     * initView restores the tab from it.
     */
    private int categoryPosition;

    private String defaultSearchKeyWord;

    private ViewPager mViewPager;
    private TextView searchTextView;
    private SlidingTabLayout tabLayout;
    private View view;
    private LinearLayout searchViewLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_consult_main_view_layout);
    }

    /**
     * Each visibility change is broadcast on the default EventBus with this class's name, so
     * subscribers can tell which fragment it concerns.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        EventBus.getDefault().post(new FragmentUserVisibleHint(ConsultMainFragment.class.getName(), isVisibleToUser));
    }


    @Override
    public void prepare() {

    }

    private View statusView;

    @Override
    public void initView() {
        view = getContentView();
        // Without a content view, none of the view fields below get set.
        if (view == null) {
            return;
        }

        // 状态栏占位高度：刘海安全区 > 状态栏高度 > 40dp
        statusView = view.findViewById(R.id.statusView);
        int topHeight = NotchScreenUtil.safeInsetTop(getActivity());
        ViewGroup.LayoutParams lp2 = statusView.getLayoutParams();
        // Example: a notch inset of 0 and a status bar height of 63 give 63 px. If both are 0, the
        // spacer falls back to 40dp converted to pixels.
        lp2.height = topHeight > 0 ? topHeight : (ScreenUtil.getStateBarHeight() > 0 ? ScreenUtil.getStateBarHeight() : DensityUtil.dp2px(40.0F));
        statusView.setLayoutParams(lp2);


        //初始化搜索View
        searchTextView = (TextView) view.findViewById(R.id.main_search_text);
        searchViewLayout = (LinearLayout) view.findViewById(R.id.main_search_view_layout);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.classScrollView);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);

        // Keeps up to three pages on each side alive instead of destroying them when they scroll
        // off screen.
        mViewPager.setOffscreenPageLimit(3);
        mMainFragmentAdapter = new ConsultMainFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mMainFragmentAdapter);


        // Binds the strip to the pager so that tab and page selection follow each other.
        tabLayout.setViewPager(mViewPager);

        // Posting defers the call until the queued layout work for the new tabs has run. It then
        // reselects the saved page without animation.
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
                tabLayout.setCurrentTab(position, false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only records the index; the tab strip follows the pager through the binding made
                // in initView.
                if (position != categoryPosition) {
                    categoryPosition = position;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    @Override
    public void initLoad() {
        if (mPresenter != null) {
            //获取推荐搜索关键字
            mPresenter.getSearchRecommend();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search bar is handled, and only while the fragment is attached. A null or empty
        // keyword is normalised to an empty string.
        if (v.getId() == R.id.main_search_view_layout) {
            if (isAdded()) {
                if (TextUtils.isEmpty(defaultSearchKeyWord)) {
                    defaultSearchKeyWord = "";
                }

            }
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

    /**
     * Called with the presenter's result; searchTextView must already have been set by initView.
     */
    @Override
    public void showSearchContent(String keyWord) {
        this.defaultSearchKeyWord = keyWord;
        searchTextView.setText(this.defaultSearchKeyWord);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {

    }

}
