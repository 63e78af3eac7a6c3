/*
 * Presents the user's orders as five tabs, each a MineMyOrderListFragment page in a ViewPager
 * paired with a CommonTabLayout. The starting tab comes from the selectedPosition extra. prepare
 * builds the tab entities from the label array, initView attaches the adapter and selects that tab
 * on both widgets, and setListener keeps them in step. Each page is given its own index as a
 * string, so reordering the labels changes which index each label's page receives.
 */
package com.oblefen.zhongtui.user.ModularMine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.ModularMall.model.TabEntity;
import com.oblefen.zhongtui.user.ModularMine.fragment.MineMyOrderListFragment;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;

public class MineMyOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current tab index, taken from the extra (default 0) and kept current by onPageSelected.
     */
    private int selectedPosition = 0;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTabInfos;

    private ImageView back;
    private TextView title;

    private CommonTabLayout detailsTab;
    private ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_order_layout);

        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        Eyes.setStatusBarColor(MineMyOrderActivity.this
                , getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(
                MineMyOrderActivity.this, true);

        selectedPosition = getIntent().getIntExtra(
                "selectedPosition", 0);

        // Labels are listed in tab order and also set the page count through getCount.
        mTabInfos = new String[]{
                "全部", "待付款","待发货", "待收货", "待评价"
        };
        for (String name : mTabInfos) {
            mTabEntities.add(new TabEntity(name, -1, -1));
        }
    }

    private void initView() {
        back = findViewById(R.id.back);

        title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的订单");

        detailsTab = findViewById(R.id.product_detail_tabs);

        viewPager = findViewById(R.id.viewPager);
        // With five pages, a limit of 6 makes ViewPager create and retain every order list up
        // front, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(6);
        MineMyOrderAdapter mineMyOrderAdapter = new MineMyOrderAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mineMyOrderAdapter);

        // Tab data must exist before setCurrentTab picks an index; pager and tab strip then start
        // on the same tab.
        detailsTab.setTabData(mTabEntities);

        viewPager.setCurrentItem(selectedPosition);
        detailsTab.setCurrentTab(selectedPosition);
    }

    private void setListener() {
        back.setOnClickListener(this);

        // Tab taps drive the pager, and the page listener below drives the tab strip on swipes, so
        // both always show the same index.
        detailsTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                detailsTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class MineMyOrderAdapter extends FragmentPagerAdapterUpdate {

        public MineMyOrderAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Page i receives the string of i: tab 0 gets "0" and tab 4 gets "4".
            return MineMyOrderListFragment.newInstance(position+"");
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count follows mTabInfos, zero if the array is null.
            return mTabInfos == null ? 0 : mTabInfos.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the labels return an empty title instead of throwing.
            return (mTabInfos != null && position < mTabInfos.length)
                    ? mTabInfos[position] : "";
        }
    }

    /**
     * A null context is ignored; otherwise the tab index is sent as the selectedPosition extra
     * that prepare reads.
     */
    public static void startMineMyOrderActivity(Context context, int selectedPosition) {
        if (context != null) {
            Intent intent = new Intent(context, MineMyOrderActivity.class);
            intent.putExtra("selectedPosition", selectedPosition);
            context.startActivity(intent);
        }
    }
}
