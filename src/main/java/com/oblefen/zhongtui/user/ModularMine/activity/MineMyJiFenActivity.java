/*
 * Shows the user's points list as a single-tab pager: one label feeds a CommonTabLayout and a
 * ViewPager holding one MineMyJiFenListFragment. The starting index comes from the
 * selectedPosition extra. The adapter is attached and both widgets are set to that index, then
 * listeners keep them aligned. The structure matches the other tabbed screens here, but this one
 * inflates the envelope layout.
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
import com.oblefen.zhongtui.user.ModularMine.fragment.MineMyJiFenListFragment;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;

public class MineMyJiFenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * With one tab, 0 is the only page index; the value comes from the extra (default 0) and is
     * updated on page changes.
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
        setContentView(R.layout.activity_mine_my_envelope_layout);

        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        Eyes.setStatusBarColor(MineMyJiFenActivity.this
                , getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(
                MineMyJiFenActivity.this, true);

        selectedPosition = getIntent().getIntExtra(
                "selectedPosition", 0);

        // One label means one tab and one page; adding labels here adds pages, because getCount
        // reads this array.
        mTabInfos = new String[]{
                "全部"
        };
        for (String name : mTabInfos) {
            mTabEntities.add(new TabEntity(name, -1, -1));
        }
    }

    private void initView() {
        back = findViewById(R.id.back);

        title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的积分");

        detailsTab = findViewById(R.id.product_detail_tabs);

        viewPager = findViewById(R.id.viewPager);
        // A limit of 1 is the ViewPager minimum, and with a single page there is no neighbour to
        // keep.
        viewPager.setOffscreenPageLimit(1);
        MineAdapter MineAdapter = new MineAdapter(getSupportFragmentManager());
        viewPager.setAdapter(MineAdapter);

        // Tab data is set first so setCurrentTab targets an existing tab; both widgets start at
        // the same index.
        detailsTab.setTabData(mTabEntities);

        viewPager.setCurrentItem(selectedPosition);
        detailsTab.setCurrentTab(selectedPosition);
    }

    private void setListener() {
        back.setOnClickListener(this);

        // Tab taps move the pager and page changes move the tab strip, keeping them aligned from
        // either side.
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

    public class MineAdapter extends FragmentPagerAdapterUpdate {

        public MineAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The fragment receives its page index as a string, so the single page gets "0".
            return MineMyJiFenListFragment.newInstance(position+"");
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count follows mTabInfos; a null array gives zero pages.
            return mTabInfos == null ? 0 : mTabInfos.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get an empty title rather than an exception.
            return (mTabInfos != null && position < mTabInfos.length)
                    ? mTabInfos[position] : "";
        }
    }

    /**
     * A null context is ignored; the index is passed as the selectedPosition extra read in
     * prepare.
     */
    public static void startMineMyJiFenActivity(Context context, int selectedPosition) {
        if (context != null) {
            Intent intent = new Intent(context, MineMyJiFenActivity.class);
            intent.putExtra("selectedPosition", selectedPosition);
            context.startActivity(intent);
        }
    }
}
