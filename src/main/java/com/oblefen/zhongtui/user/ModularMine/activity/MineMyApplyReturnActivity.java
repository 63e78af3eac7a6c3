/*
 * Hosts a tabbed list of the user's after-sales requests: four fixed tab labels drive both a
 * CommonTabLayout and a ViewPager whose pages are MineMyApplyReturnListFragment instances. prepare
 * reads the starting tab from the selectedPosition extra and builds the tab entities. initView
 * wires the adapter and selects that tab, and setListener keeps the tab strip and the pager in
 * step in both directions. The layout is shared with the order list screen.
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
import com.oblefen.zhongtui.user.ModularMine.fragment.MineMyApplyReturnListFragment;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;

public class MineMyApplyReturnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current tab index, seeded from the intent extra (default 0) and updated on every page
     * change.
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
        Eyes.setStatusBarColor(MineMyApplyReturnActivity.this
                , getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(
                MineMyApplyReturnActivity.this, true);

        selectedPosition = getIntent().getIntExtra(
                "selectedPosition", 0);

        // Tab entities are built from mTabInfos in the same order, so tab i, page i and title i
        // match.
        mTabInfos = new String[]{
                "提交售后", "商家处理中", "平台处理中", "售后完成"
        };
        for (String name : mTabInfos) {
            mTabEntities.add(new TabEntity(name, -1, -1));
        }
    }

    private void initView() {
        back = findViewById(R.id.back);

        title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的售后");

        detailsTab = findViewById(R.id.product_detail_tabs);

        viewPager = findViewById(R.id.viewPager);
        // A limit of 6 exceeds the four pages, so ViewPager creates and keeps every page fragment
        // from the start instead of rebuilding them on swipes.
        viewPager.setOffscreenPageLimit(6);
        MineMyOrderAdapter mineMyOrderAdapter = new MineMyOrderAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mineMyOrderAdapter);

        // Tab data is set before setCurrentTab so the chosen index refers to an existing tab;
        // pager and tab strip both start at the same index.
        detailsTab.setTabData(mTabEntities);

        viewPager.setCurrentItem(selectedPosition);
        detailsTab.setCurrentTab(selectedPosition);
    }

    private void setListener() {
        back.setOnClickListener(this);

        // Tapping a tab moves the pager, and the page listener below moves the tab strip on
        // swipes, so the two stay aligned whichever one the user touches.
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
                // Recording the index keeps selectedPosition current for the activity.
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
            // Each page receives its index offset by 143 as a string argument: tab 0 gets "143"
            // and tab 3 gets "146".
            return MineMyApplyReturnListFragment.newInstance((position + 143) + "");
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count follows the label array, so adding a label adds a page; a null array
            // gives zero pages.
            return mTabInfos == null ? 0 : mTabInfos.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the array yield an empty title instead of throwing.
            return (mTabInfos != null && position < mTabInfos.length)
                    ? mTabInfos[position] : "";
        }
    }

    /**
     * A null context is ignored; the index travels as the selectedPosition extra that prepare
     * reads.
     */
    public static void startMineMyApplyReturnActivity(Context context, int selectedPosition) {
        if (context != null) {
            Intent intent = new Intent(context, MineMyApplyReturnActivity.class);
            intent.putExtra("selectedPosition", selectedPosition);
            context.startActivity(intent);
        }
    }
}
