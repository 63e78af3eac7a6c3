/*
 * Shows a bottom popup with a horizontal row of share targets and a horizontal row of menu items,
 * both built from intent extras. initChildContent runs preInit, initView, setListener, fillData
 * and initPlugin in that order, so adapters exist before listeners and views use them, and the ad
 * container is found before the plugin loads into it. Menu taps go out as MenuEvent on EventBus,
 * and a CloseEvent from anywhere closes the popup. onDestroy undoes the EventBus registration and
 * listeners and releases UMShareAPI.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.MenuType;
import com.oblefen.zhongtui.user.umeng.share.component.core.MobclickAgentUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareFactory;
import com.oblefen.zhongtui.user.umeng.share.component.core.adapter.MenuAdapter;
import com.oblefen.zhongtui.user.umeng.share.component.core.adapter.MenuShareAdapter;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.CloseEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.MenuEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IItemMenuClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IShareBaseActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.MenuShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.WXAappletShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.plugin.IPlugin;
import com.oblefen.zhongtui.user.umeng.share.component.plugin.menu.MenuAdPlugin;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuActivity extends BasePopuleActivity implements IShareBaseActivity {


    private final String TAG = "===" + this.getClass().getSimpleName();
    /**
     * Set only when mFromActName is non-empty; otherwise it stays null and no ad is loaded.
     */
    private IPlugin<ViewGroup> mPlugin;
    /**
     * 载体中是否要展示广告
     */
    private String mFromActName;
    /**
     * 分享视图
     */
    private RecyclerView mShareLayout;
    /**
     * 菜单布局
     */
    private RecyclerView mMenuLayout;
    /**
     * 顶部布局:用于显示广告之类的视图
     */
    private ViewGroup mAboveLayout;
    /**
     * 分享适配器
     */
    private MenuShareAdapter mShareAdapter = null;
    /**
     * 菜单适配器
     */
    private MenuAdapter mMenuAdapter = null;


    /**
     * Passes activity results to UMShareAPI so the share SDK gets the result of the third-party
     * app it opened for a share.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Release runs before super.onDestroy while the adapters and EventBus registration set up
        // in initChildContent are still in place.
        release();
        super.onDestroy();
    }


    @Override
    protected void initChildContent() {
        // preInit must come first: it builds mShareAdapter and mMenuAdapter, which setListener and
        // fillData use directly.
        preInit();
        initView();
        setListener();
        fillData();
        initPlugin();
        //菜单
        MobclickAgentUtil.mobclickAgentMenuShow();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_share_menu_layout;
    }

    /**
     * 预加载
     * 1.注册EventBus
     * 2.分享数据
     * 3.菜单数据
     */
    private void preInit() {
        // The check keeps a repeated call from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Each extra is optional; a missing key leaves its value null, and that null is handed on
        // to the adapters as is.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("key_from_act")) {
            mFromActName = bundle.getString("key_from_act");
        }
        ArrayList<MenuType> menuDatas = null;
        if (bundle != null && bundle.containsKey("key_menu_data")) {
            menuDatas = bundle.getParcelableArrayList("key_menu_data");
        }
        NormalShareModel normalShareModel = null;
        if (bundle != null && bundle.containsKey("key_menu_normal_share")) {
            normalShareModel = bundle.getParcelable("key_menu_normal_share");
        }
        WXAappletShareModel wxAappletShareModel = null;
        if (bundle != null && bundle.containsKey("key_menu_wx_applect_share")) {
            wxAappletShareModel = bundle.getParcelable("key_menu_wx_applect_share");
        }
        // The share row gets both share models plus the fixed target list from ShareFactory, so
        // the adapter can pick the model per target.
        mShareAdapter = new MenuShareAdapter(normalShareModel, wxAappletShareModel, ShareFactory.getMenuShareContent2());
        mMenuAdapter = new MenuAdapter(menuDatas);
    }

    private void initView() {
        mShareLayout = (RecyclerView) findViewById(R.id.share_layout);
        mMenuLayout = (RecyclerView) findViewById(R.id.menu_layout);
        mAboveLayout = (ViewGroup) findViewById(R.id.above_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Both rows use their own horizontal LinearLayoutManager; a RecyclerView cannot share one
        // layout manager with another.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mShareLayout.setLayoutManager(linearLayoutManager);
        mShareLayout.setItemAnimator(new DefaultItemAnimator());

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mMenuLayout.setLayoutManager(linearLayoutManager);
        mMenuLayout.setItemAnimator(new DefaultItemAnimator());
    }


    private void initPlugin() {
        // 加载广告
        if (!TextUtils.isEmpty(mFromActName)) {
            mPlugin = new MenuAdPlugin<>(this);
            mPlugin.loadPlugin(mAboveLayout);
        }
    }

    private void setListener() {
        mShareAdapter.setItemClickListener(new MenuShareClickListener(this));
        mMenuAdapter.setItemClickListener(new MenuClik(this));
        ((View) (mShareLayout.getParent())).setOnClickListener(null);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void fillData() {
        mShareLayout.setAdapter(mShareAdapter);
        mMenuLayout.setAdapter(mMenuAdapter);
    }

    private void release() {
        // Clearing the adapters' listeners drops their references to this activity and its
        // MenuClik.
        mShareAdapter.setItemClickListener(null);
        mMenuAdapter.setItemClickListener(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        UMShareAPI.get(this).release();
    }


    /**
     * Runs on the main thread, so any component can post CloseEvent from any thread to dismiss
     * this popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseEvent event) {
        close();
    }


    /**
     * Holds the activity weakly so a pending listener does not keep a destroyed activity alive; it
     * posts a MenuEvent only while the activity is still reachable, and the chosen MenuType
     * travels with the event.
     */
    private static class MenuClik implements IItemMenuClickListener<MenuType> {
        private WeakReference<Activity> act;

        public MenuClik(Activity act) {
            this.act = new WeakReference<Activity>(act);
        }

        @Override
        public void itemClick(MenuType content) {
            if (act != null && act.get() != null) {
                EventBus.getDefault().post(new MenuEvent(content));
            }
        }
    }

}
