/*
 * Opens a product list for one or more brands, with a filter panel in a side drawer. The launch
 * helpers pack brands, origin and a parameter into the intent; initDate reads them back into
 * fields. setDrawerLayout and setMainView then place the filter and list fragments into their
 * containers, and initHeadTitle names the page. The activity registers with EventBus for its whole
 * life to receive title changes and filter results. isDrawerOpen, kept by the drawer listener,
 * decides whether back presses and filter events close the drawer.
 */
package com.oblefen.zhongtui.user.ModularProduct.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oblefen.zhongtui.user.ModularProduct.fragment.WatchProductListFragment;
import com.oblefen.zhongtui.user.ModularProduct.fragment.WatchSideSlideFilterFragment;
import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.eventbus.WatchBrandFilterEventBus;
import com.oblefen.zhongtui.user.ModularProduct.model.eventbus.WatchBrandFilterTitleEventBus;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchProductListActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private LinearLayout textFilterLayout;
    private FragmentManager fragmentManager;
    private DrawerLayout drawerLayout;
    /**
     * Set by the drawer listener; the back key and filter events check it before closing the
     * drawer.
     */
    private boolean isDrawerOpen = false;
    private boolean updateData = false;//是否更新数据
    private int comeFrom;
    private String headTitle;//头部标题
    /**
     * Starts empty, but initDate overwrites it with the extra, which is null if the caller passed
     * null.
     */
    private String paramVal = "";
    private ArrayList<BrandItem> brandItemList = new ArrayList<>();

    /**
     * 进入产品列表页面
     */
    public static void startWatchProductActivity(Context mActivity, ArrayList<BrandItem> brandItemList, int comeFrom, String paramVal) {
        // Silently does nothing on a null context or list. The three extra keys are the same
        // constants that initDate reads back.
        if (mActivity == null || brandItemList == null) {
            return;
        }
        Intent intent = new Intent(mActivity, WatchProductListActivity.class);
        intent.putExtra(WatchProductListFragment.BRANDITEMLIST, brandItemList);
        intent.putExtra(WatchProductListFragment.COME_FOROM, comeFrom);
        intent.putExtra(WatchProductListFragment.PARAMVAL, paramVal);
        mActivity.startActivity(intent);
    }

    public static void startWatchProductActivity(Context mActivity, BrandItem brandItem, int comeFrom, String paramVal) {
        if (mActivity == null || brandItem == null) {
            return;
        }
        // Wraps a single brand in a one-element list so both overloads share one launch path.
        ArrayList<BrandItem> brandItemList = new ArrayList<>();
        brandItemList.add(brandItem);
        startWatchProductActivity(mActivity, brandItemList, comeFrom, paramVal);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_product_main_list_layout);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.white));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
        // Views must be found before initDate, since initHeadTitle writes into title.
        initView();
        initDate(getIntent());
        setMainView();
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch with a new intent re-reads the extras and replaces both the filter and the
        // list fragment with fresh instances for the new brands; listeners are set again on the
        // same views.
        initDate(intent);
        setMainView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        textFilterLayout = (LinearLayout) findViewById(R.id.text_filter_layout);
        // The filter entry starts hidden and the drawer starts locked closed, so it cannot be
        // swiped open.
        textFilterLayout.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//锁右边的筛选抽屉
    }

    private void setMainView() {
        showFragment(WatchProductListFragment.newInstance(brandItemList, paramVal, comeFrom));
    }


    public void showFragment(Fragment fragment) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment is in frame_layout, so repeated calls from onNewIntent
        // leave one list page.
        transaction.replace(R.id.frame_layout, fragment);
        try {
            // commitAllowingStateLoss lets this run after state was saved, for example from
            // onNewIntent while stopped, at the cost of the change not surviving a state restore;
            // any exception is swallowed.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    private void initDate(Intent intent) {
        // Assumes the intent has extras, as intents built by startWatchProductActivity do. Order
        // matters: the filter fragment and the title both read the fields assigned here.
        Bundle extra = intent.getExtras();
        comeFrom = extra.getInt(WatchProductListFragment.COME_FOROM, 0);
        paramVal = extra.getString(WatchProductListFragment.PARAMVAL);
        brandItemList = extra.getParcelableArrayList(WatchProductListFragment.BRANDITEMLIST);
        setDrawerLayout();
        initHeadTitle(brandItemList);
    }

    private void initHeadTitle(ArrayList<BrandItem> brandItemList) {
        if (brandItemList != null && brandItemList.size() > 0) {
            // Joins brand names with "、"; for brands named A and B the title becomes "A、B". Index
            // 0 reassigns headTitle, so names from an earlier intent do not pile up.
            for (int i = 0; i < brandItemList.size(); i++) {
                String titleTemp = brandItemList.get(i).getName();
                if (i == 0) {
                    headTitle = titleTemp;
                } else {
                    headTitle += "、" + titleTemp;
                }
            }
            // A null or empty first name clears the title instead of showing stale text.
            if (!TextUtils.isEmpty(headTitle)) {
                title.setText(headTitle);
            } else {
                title.setText("");
            }
        } else {
            title.setText("");
        }
    }

    private void setDrawerLayout() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The filter panel gets the same brands, parameter and origin as the list, so both start
        // from one selection.
        transaction.replace(R.id.filter_frame_layout, WatchSideSlideFilterFragment.newInstance(brandItemList, paramVal, comeFrom));
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        textFilterLayout.setOnClickListener(this);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
                // Reset each time the drawer opens.
                updateData = false;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpen = false;
                if (updateData) {
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.text_filter_layout) {
            // Locking open forces the drawer out; unlocking then leaves it open while letting the
            // user swipe or tap it closed again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer by locking it closed and then unlocking it. The key is
        // consumed, so the activity stays.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isDrawerOpen) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//锁右边的筛选抽屉
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Delivered on the main thread, so the title view can be updated directly; an empty title in
     * the event leaves the current one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchBrandFilterTitleEventBus(WatchBrandFilterTitleEventBus event) {
        if (event != null) {
            String allTitle = event.getTitle();//头部标题
            if (!TextUtils.isEmpty(allTitle)) {
                if (title != null) {
                    title.setText(allTitle);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchBrandFilterEventBus(WatchBrandFilterEventBus event) {
        if (event != null) {
            // A filter event closes the drawer if it is open, returning the user to the list.
            if (isDrawerOpen) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//锁右边的筛选抽屉
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }
}
