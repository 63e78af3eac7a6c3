/*
 * Shows a goods list screen opened through startGoodsListActivity, which passes type, name and con
 * as intent extras. onCreate runs prepare, initView and setListener in that order. prepare reads
 * the extras and builds the tab entities, and initView then uses them for the title, tab strip and
 * pager adapter. setListener keeps the tab strip and the ViewPager pointing at the same position.
 * Each page is a GoodsListFragment created from con.
 */
package com.oblefen.zhongtui.user.ModularHome.activity;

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

import com.oblefen.zhongtui.user.ModularHome.fragment.GoodsListFragment;
import com.oblefen.zhongtui.user.ModularMall.model.TabEntity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.utils.FragmentPagerAdapterUpdate;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;

    private CommonTabLayout detailsTab;

    /**
     * Tab titles. The pager's page count and page titles both come from this array, so tabs and
     * pages stay one-to-one.
     */
    private String[] mTabInfos;
    private ViewPager viewPager;
    /**
     * Index of the current page, updated by onPageSelected. It starts at the first tab.
     */
    private int selectedPosition = 0;
    private String type;
    private String name;
    private String con;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_layout);
        prepare();
        // initView must run after prepare, because it reads name and mTabEntities set there.
        // setListener must come after initView, since the views it wires are found there.
        initView();
        setListener();
    }

    private void prepare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        con = intent.getStringExtra("con");

        // There is only one tab, so the pager holds a single page. Adding a title here adds a
        // page, because getCount reads this array's length.
        mTabInfos = new String[]{"全部"};
        for (String tabInfo : mTabInfos) {
            mTabEntities.add(new TabEntity(tabInfo, -1, -1));
        }

    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);

        title.setVisibility(View.VISIBLE);
        // Concatenating with an empty string turns a missing name extra into the text "null"
        // instead of passing null to setText.
        title.setText(""+name);

        detailsTab = (CommonTabLayout) findViewById(R.id.product_detail_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        viewPager.setOffscreenPageLimit(1); // 设置预加载数量，注意这里设置1个，是向前向后各预加载1个

        FragmentGoodsListAdapter adapter = new FragmentGoodsListAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        detailsTab.setTabData(mTabEntities);
        // Pager and tab strip are both set to selectedPosition so they start on the same page.
        viewPager.setCurrentItem(selectedPosition);
        detailsTab.setCurrentTab(selectedPosition);
    }

    private void setListener() {
        back.setOnClickListener(this);
        detailsTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position); // 切换 Tab 位置，这样可以带动着 ViewPage 滑动到对应的 position 位置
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
                detailsTab.setCurrentTab(position); // 切换 ViewPage 位置，这样可以带动着 Tab 滑动到对应的 position 位置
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
        // Only the back button is registered with this listener; a click on it closes the screen.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }


    /**
     * Inner class, so it can read mTabInfos and con from the enclosing activity.
     */
    public class FragmentGoodsListAdapter extends FragmentPagerAdapterUpdate {
        // ViewPage 适配器
        public FragmentGoodsListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets the same kind of fragment built from con. A missing con extra
            // becomes the string "null" here.
            return GoodsListFragment.newInstance(""+con);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // A null title array yields zero pages. With the single title set in prepare the count
            // is one.
            return mTabInfos == null ? 0 : mTabInfos.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the titles get an empty title instead of an index error.
            if (mTabInfos != null && position < mTabInfos.length) {
                return mTabInfos[position];
            }
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null context starts nothing. All three values travel as string extras, which prepare reads
     * back under the same keys.
     */
    public static void startGoodsListActivity(Context context, String type, String name, String con) {
        if (context != null) {
            Intent intent = new Intent(context, GoodsListActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("name", name);
            intent.putExtra("con", con);
            context.startActivity(intent);
        }
    }

}
