/*
 * Shows a share menu from a host activity and relays its results to caller observers. A caller
 * chains whith, the observer setters, menu and share, then calls show. show subscribes this object
 * to the default EventBus and to application-wide activity lifecycle callbacks, starts
 * MenuActivity with the items and models as extras, and fires the show callback. Clicks and share
 * start and end then arrive as main-thread events. Clicks, and share ends that pass their checks,
 * call close. release drops the held references and undoes both subscriptions.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.observer;

import android.app.Activity;
import android.content.Intent;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.MenuType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareState;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.MenuActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.CloseEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.MenuEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareEndEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareStartEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IActLiftCallback;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.MenuItem;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.WXAappletShareModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Menu implements IBaseMenuShare {

    /**
     * Held weakly so a pending menu does not keep the host activity alive. The referenced activity
     * may be cleared once it is collected.
     */
    private WeakReference<Activity> mAct;
    private NormalShareModel mNormalShare;
    private WXAappletShareModel mWXApplectShare;
    private ArrayList<MenuItem> mMenuList;

    private IActLiftCallback<Menu> mLiftCallBack;
    private IMenuShow mMenuShow;
    private IMenuObserver<MenuType> mMenuObserver;
    private IShareObderver<ShareType, ShareState> mShareObserver;


    public static Menu whith(Activity act) {
        Menu whith = new Menu();
        try {
            Util.check(act);
            whith.mAct = new WeakReference<>(act);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return whith;
    }

    /**
     * The three observer overloads are told apart only by the argument's static type. A bare null
     * argument is therefore ambiguous and will not compile.
     */
    public Menu observer(IMenuObserver<MenuType> observer) {
        try {
            Util.check(observer);
            this.mMenuObserver = observer;
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Menu observer(IShareObderver<ShareType, ShareState> observer) {
        try {
            Util.check(observer);
            this.mShareObserver = observer;
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Menu observer(IMenuShow menuShow) {
        try {
            Util.check(menuShow);
            this.mMenuShow = menuShow;
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so release later empties that same list.
     */
    public Menu menu(ArrayList<MenuItem> menuList) {
        try {
            Util.check(menuList);
            this.mMenuList = menuList;
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Only the normal model is checked. The applet model may be null, in which case start leaves
     * out its extra. If the check fails, neither model is stored.
     */
    public Menu share(NormalShareModel share, WXAappletShareModel appletShareModel) {
        try {
            Util.check(share);
            this.mNormalShare = share;
            this.mWXApplectShare = appletShareModel;
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The order matters. Both subscriptions are in place before the menu page starts, so events
     * posted once the page is up reach this object, and the show callback runs after the start
     * request. If the activity is gone or a required value is missing, it returns before
     * subscribing anything.
     */
    public void show() {
        check();// 01 做参数检测
        if (mAct.get() == null || mNormalShare == null || mMenuList == null) {
            return;
        }
        register();// 02 eventBus注册 activity声明周期监听 注册

        start();// 03 启动分享菜单页面

        menuShowCallBack();// 04 菜单展示回调
    }


    /**
     * EventBus 通信回调菜单点击的结果
     *
     * @param menuEvent 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void menuClick(MenuEvent menuEvent) {
        // Both paths end in close, so a click always triggers close even when no menu observer was
        // set. The observer is told the type before close runs.
        try {
            // 1. 参数异常
            Util.check(menuEvent);
            Util.check(mMenuObserver);
            mMenuObserver.menu(menuEvent.getType());
            close();// 关闭页面引起的都会进行关闭
        } catch (CheckParamsException e) {
            e.printStackTrace();
            close();
        }

    }

    /**
     * @param shareStartEvent 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareStart(ShareStartEvent shareStartEvent) {
        try {
            // 1. 参数异常
            Util.check(shareStartEvent);
            if (!Util.isNull(mShareObserver)){
                mShareObserver.start(shareStartEvent.getShareType());
            }

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }

    }

    /**
     * EventBus 通信回调关闭页面的通知
     *
     * @param shareEndEvent 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEnd(ShareEndEvent shareEndEvent) {
        // Unlike menuClick, close runs only when the event and the share observer both pass their
        // checks. A failed check just prints the trace.
        try {
            // 1. 参数异常
            Util.check(shareEndEvent);
            Util.check(mShareObserver);
            mShareObserver.share(shareEndEvent.getShareState());
            close();// 关闭页面引起的都会进行关闭
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The isRegistered guard avoids a second EventBus registration, which EventBus rejects with an
     * exception. Any earlier lifecycle callback is removed before a new one is made, so repeated
     * show calls leave exactly one callback registered.
     */
    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mLiftCallBack != null) {
            MAppliction.getInstance().unregisterActivityLifecycleCallbacks(mLiftCallBack);
        }
        mLiftCallBack = new IActLiftCallback<>(this);
        MAppliction.getInstance().registerActivityLifecycleCallbacks(mLiftCallBack);
    }

    private void unRegister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MAppliction.getInstance().unregisterActivityLifecycleCallbacks(mLiftCallBack);
    }

    @Override
    public void release() {
        mNormalShare = null;
        mWXApplectShare = null;
        mMenuShow = null;
        mMenuObserver = null;
        mShareObserver = null;
        if (mMenuList != null) {
            mMenuList.clear();
        }
        mMenuList = null;
        unRegister();
    }

    /**
     * 检测参数的合法性质
     */
    private void check() {
        try {
            Util.check(mAct.get());
            Util.check(mNormalShare);
            Util.check(mMenuList);

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * menu展示回调
     */
    private void menuShowCallBack() {
        try {
            Util.check(mMenuShow);
            mMenuShow.show();
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动分享菜单页面
     */
    private void start() {
        // The extras are the host activity's simple class name, the normal model, the item list,
        // and the applet model when one was given. MenuItem must be Parcelable for
        // putParcelableArrayListExtra to accept the list.
        Activity act = mAct.get();
        Intent intent = new Intent(mAct.get(), MenuActivity.class);
        intent.putExtra("key_from_act", act.getClass().getSimpleName());
        intent.putExtra("key_menu_normal_share", mNormalShare);
        intent.putParcelableArrayListExtra("key_menu_data", mMenuList);
        if (!Util.isNull(mWXApplectShare))
            intent.putExtra("key_menu_wx_applect_share", mWXApplectShare);
        act.startActivity(intent);
    }


    /**
     * 关闭页面
     */
    private void close() {
        // 发送关闭页面的事件
        EventBus.getDefault().post(new CloseEvent());
        ShareUtil.release();// 释放所有资源
    }
}
