/*
 * Hosts the mall screen: a status-bar spacer, a SlidingTabLayout of tab titles, and a ViewPager
 * whose pages are built from mShowClassList. initLoad seeds that list with a single cart tab, and
 * showClassTabItemEntity can replace it. Either way, initTitleBarUI rebuilds the adapter and
 * rebinds the tabs. The inner adapter picks a page fragment from each tab's type, hands the tab
 * item to each instantiated page and records the page in mFragments by position. Visibility
 * changes are broadcast on the default EventBus.
 */
package com.oblefen.zhongtui.user.ModularMall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularMall.adapter.FragmentPagerAdapterMallUpdate;
import com.oblefen.zhongtui.user.ModularMall.control.MallMainFragmentControl;
import com.oblefen.zhongtui.user.ModularMall.fragment.MallBaseFragment;
import com.oblefen.zhongtui.user.ModularMall.fragment.MallCartListFragment;
import com.oblefen.zhongtui.user.ModularMall.fragment.MallListAllFragment;
import com.oblefen.zhongtui.user.ModularMall.model.MallMainFragmentModel;
import com.oblefen.zhongtui.user.ModularMall.presenter.MallMainFragmentPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.oblefen.zhongtui.user.common.eventbus.FragmentUserVisibleHint;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.NotchScreenUtil;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.oblefen.zhongtui.user.widget.SlidingTabParentView;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MallMainFragment extends MallBaseFragment<MallMainFragmentPresenter, MallMainFragmentModel> implements MallMainFragmentControl.View, View.OnClickListener {
    private View statusView;//兼容沉浸式
    private final int DEFAULT_CHANNEL_POSIITON = 0;
    /**
     * Tab items backing both the tab titles and the pager pages: pager position i maps to element
     * i, and getCount reads the list's size.
     */
    private ArrayList<ClassTabItem> mShowClassList;
    /**
     * Tab reselected after each rebuild; nothing in this class changes it from 0.
     */
    private int mSelectPagerPosition = 0;//标签分页所在位置
    private MyFragmentPagerAdapter mPagerAdapter;
    private SlidingTabParentView mSlidingTabParentView;
    private SlidingTabLayout mClassScrollView;
    private ViewPager mViewPager;

    @SuppressLint("UseSparseArrays")
    private HashMap<Integer,Fragment> mFragments = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mall_main_view_layout);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts this class's name with the new visibility so subscribers on the default EventBus
        // can react.
        EventBus.getDefault().post(new FragmentUserVisibleHint(MallMainFragment.class.getName(), isVisibleToUser));//通知主页
    }

    @Override
    public void initView() {
        View view = this.getContentView();
        if (view == null){
            return;
        }

        this.statusView = view.findViewById(R.id.statusView);
        int statusBarH = NotchScreenUtil.safeInsetTop(this.getActivity());
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // The height falls back in order: notch inset, then status bar height, then 40dp. For
        // example, an inset of 0 with a 72px status bar gives 72px, and both 0 gives dp2px(40).
        layoutParams.height = statusBarH > 0 ? statusBarH : ScreenUtil.getStateBarHeight() > 0 ? ScreenUtil.getStateBarHeight() : DensityUtil.dp2px(40);
        this.statusView.setLayoutParams(layoutParams);

        this.mSlidingTabParentView = view.findViewById(R.id.classView);
        this.mClassScrollView = view.findViewById(R.id.classScrollView);
        this.mViewPager = view.findViewById(R.id.vPager);
        // Up to three pages on each side of the current one are kept alive instead of being
        // destroyed while swiping.
        this.mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void initLoad() {
        //主分页导航
        this.mShowClassList = new ArrayList<>();

        // The default list has one tab, of type "all", which getItem maps to MallCartListFragment.
        ClassTabItem tabItem2 = new ClassTabItem();
        tabItem2.setName("购物车");
        tabItem2.setId("1");
        tabItem2.setType("all");
        this.mShowClassList.add(tabItem2);

        this.initTitleBarUI();
    }

    /**
     * 碎片生命周期
     */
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
    public void showExtraEntity(HashMap entity) {

    }

    @Override
    public void showClassTabItemEntity(List<ClassTabItem> entity) {
        if (entity != null && entity.size() > 0) {
            // The caller's list is cast to ArrayList and kept by reference; a null or empty list
            // keeps the current tabs and skips the rebuild.
            this.mShowClassList = (ArrayList<ClassTabItem>) entity;
            this.initTitleBarUI();
        }
    }

    private void initTitleBarUI() {
        ArrayList<String> listName = new ArrayList<>();
        for (ClassTabItem item : this.mShowClassList) {
            listName.add(item.getName());
        }
        // Each call builds a fresh adapter over the current mShowClassList and rebinds the tab
        // layout with titles in the same order, so tab i and page i refer to the same item.
        this.mPagerAdapter = new MyFragmentPagerAdapter();
        this.mPagerAdapter.notifyDataSetChanged();
        this.mViewPager.setAdapter(this.mPagerAdapter);
        this.mViewPager.setCurrentItem(this.DEFAULT_CHANNEL_POSIITON);
        this.mClassScrollView.setViewPager(this.mViewPager, listName.toArray(new String[0]));
        //更新UI视图
        this.mClassScrollView.setTabPadding(3f);
        // mSelectPagerPosition is 0 here, matching the pager's current item, so the tab strip and
        // the pager start on the same page.
        this.mClassScrollView.setCurrentTab(mSelectPagerPosition, false);
        this.mClassScrollView.notifyDataSetChanged();
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapterMallUpdate {
        public MyFragmentPagerAdapter(){
            super(MallMainFragment.this.getChildFragmentManager());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment mCurrentFragment;
            try {
                //正常复用, 执行到这里.
                mCurrentFragment = (Fragment) super.instantiateItem(container, position);
                ClassTabItem item = mShowClassList.get(position);
                MallBaseFragment baseFragment = (MallBaseFragment)mCurrentFragment;
                baseFragment.setClassTabItem(item);
            } catch (Exception e) {
                //出错时重新打开主页
                mCurrentFragment = new MallListAllFragment();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
            // Records whichever fragment is returned, including the substitute from the catch
            // branch.
            mFragments.put(position, (Fragment) mCurrentFragment);
            return mCurrentFragment;
        }

        @Override
        public Fragment getItem(int position) {
            // The cached fragment is returned only when the tab type is empty. A non-empty type
            // always yields a new fragment: "all" gives the cart list, and every other type gives
            // the all-items list.
            Fragment fragment = mFragments.get(position);
            String type = mShowClassList.get(position).getType();
            if (!TextUtils.isEmpty(type)){
                if (type.equals("all")){
                    fragment = new MallCartListFragment();
                }else{
                    fragment = new MallListAllFragment();
                }
            }
            return fragment;
        }

        //不保存分页状态
        @Override
        public Parcelable saveState() {
            // Returning null means no adapter state is saved for restoring the pager.
            return null;
        }

        @Override
        public int getCount() {
            // Reports zero pages while mShowClassList is null.
            if (mShowClassList == null) {
                return 0;
            }
            return  mShowClassList.size();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
