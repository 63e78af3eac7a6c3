/*
 * Shows the user's red envelopes as a tab strip above a swipeable pager, with one list fragment
 * per tab. prepare fills the tab titles and tab entities, and it must run before initView, because
 * the adapter's page count and the tab strip's data both read them. initView opens both widgets on
 * the page index passed in by the static starter. setListener then keeps the tabs and the pager in
 * step in both directions, and records the current page in selectedPosition.
 */
package com.oblefen.zhongtui.user.ModularMine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.ModularMall.model.TabEntity;
import com.oblefen.zhongtui.user.ModularMine.fragment.MineMyRedEnvelopeListFragment;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;

/**
 *   我的红包主页面
 */
public class MineMyRedEnvelopeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;

    private TextView title;

    private CommonTabLayout detailsTab;
    private ViewPager viewPager;

    /**
     * Index of the page shown at start, read from the launching intent; onPageSelected keeps it
     * updated afterwards.
     */
    private int selectedPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_my_envelope_layout);
        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);

        // The key must match the one written by startMineMyRedEnvelopeActivity; 0 (the first tab)
        // is the default when the extra is missing.
        selectedPosition = getIntent().getIntExtra("selectedPosition", 0);
        mTabInfos = new String[]{"全部"};
        for (String mTabInfo : mTabInfos) {
            // One entity per title, in the same order as mTabInfos, so tab index i and pager page
            // i refer to the same list.
            mTabEntities.add(new TabEntity(mTabInfo, -1, -1));
        }
    }

    private void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的红包");
        detailsTab = findViewById(R.id.product_detail_tabs);
        viewPager = findViewById(R.id.viewPager);
        // Keeps one page on each side of the visible one attached while swiping.
        viewPager.setOffscreenPageLimit(1);
        MineAdapter mAdapter = new MineAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        detailsTab.setTabData(mTabEntities);
        // Both widgets are set here because setListener runs after initView, so at this point
        // neither listener can sync the other.
        viewPager.setCurrentItem(selectedPosition);
        detailsTab.setCurrentTab(selectedPosition);
    }

    private void setListener() {
        back.setOnClickListener(this);
        detailsTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tap on a tab moves the pager; onPageSelected then sets the same tab again,
                // which has no further effect.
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
                // Covers swipes, which would otherwise leave the tab strip on the old tab.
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

    private String[] mTabInfos;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * 适配器
     */
    public class MineAdapter extends FragmentPagerAdapterUpdate {


        public MineAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page index goes to the fragment as a string, so page 0 creates a fragment with
            // argument "0".
            return MineMyRedEnvelopeListFragment.newInstance(position + "");
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Returns 0 pages while mTabInfos is still null, that is, before prepare has run.
            return mTabInfos == null ? 0 : mTabInfos.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the title array gets an empty title instead of an index error.
            if (mTabInfos != null && position < mTabInfos.length) {
                return mTabInfos[position];
            }
            return "";
        }
    }

    public static void startMineMyRedEnvelopeActivity(Context context, int position) {
        // A null context is ignored silently; otherwise the position becomes selectedPosition in
        // the new screen.
        if (context != null) {
            Intent intent = new Intent(context, MineMyRedEnvelopeActivity.class);
            intent.putExtra("selectedPosition", position);
            context.startActivity(intent);
        }
    }
}
