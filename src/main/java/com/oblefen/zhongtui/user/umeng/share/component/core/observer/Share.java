/*
 * Launches one of three share pages from a host activity and relays their results to caller
 * callbacks. After whith and the builder setters, share opens the normal page when the
 * ShareConstructor has no advanced model and the advanced page otherwise. showFastSharePage opens
 * a single-platform page instead. Every launch path checks the activity and normal model,
 * subscribes to the default EventBus and activity lifecycle callbacks, and then starts its page
 * with the share data as extras. Mode switches, share start and share end arrive as main-thread
 * events, and every share end calls close.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.observer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareState;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.AdvancedShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.FastShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.NormalShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.CloseEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareEndEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareStartEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.SwitchShareEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IActLiftCallback;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IShareModeCallBack;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Share implements IBaseMenuShare {

    private WeakReference<Activity> mAct;
    /**
     * Every launch path requires this object's normal model. The advanced model only decides which
     * page share opens.
     */
    private ShareConstructor mShare;
    private ShareType mFastSharePlateform;
    /**
     * Set by shareOnlyImg and passed only to the advanced page.
     */
    private boolean isSwitchAdvanceShare;
    private IActLiftCallback<Share> mLiftCallBack;
    private IShareObderver<ShareType, ShareState> mObserver;
    /**
     * mShareModelCB learns the page mode chosen at launch. mSwitchShareModel is set to NORMAL at
     * launch and then follows each SwitchShareEvent. Both are optional and may be null.
     */
    private IShareModeCallBack mShareModelCB;
    private IShareModeCallBack mSwitchShareModel;


    public static Share whith(Activity act) {
        Share share = new Share();
        try {
            Util.check(act);
            share.mAct = new WeakReference<>(act);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return share;
    }

    /**
     * Unlike share and fastSharePlateForm, these setters accept null. Every use null-checks the
     * callback first.
     */
    public Share observer(IShareObderver<ShareType, ShareState> observer) {
        this.mObserver = observer;
        return this;
    }

    public Share shareMode(IShareModeCallBack shareModelCB) {
        this.mShareModelCB = shareModelCB;
        return this;
    }

    public Share switchShareMode(IShareModeCallBack switchShareModel) {
        this.mSwitchShareModel = switchShareModel;
        return this;
    }

    public Share share(ShareConstructor share) {
        try {
            Util.check(share);
            this.mShare = share;
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return this;
    }


    public Share fastSharePlateForm(ShareType type) {
        try {
            Util.check(type);
            this.mFastSharePlateform = type;
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Share shareOnlyImg(boolean is) {
        this.isSwitchAdvanceShare = is;
        return this;
    }

    /**
     * Example: a constructor holding only a normal model opens NormalShareActivity, and once an
     * advanced model is set, AdvancedShareActivity opens instead. If the check on mShare fails,
     * the exception is printed and nothing opens.
     */
    public void share() {
        try {
            Util.check(mShare);
            if (Util.isNull(mShare.getAdvanceShareModel())) {
                shareNormalPage();
            } else {
                shareAdvancedPage();
            }
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动普通分享页面
     */
    public void shareNormalPage() {
        try {
            check();// 01 做参数检测
            if (!Util.isNull(mShareModelCB)) {
                mShareModelCB.shareMode(ShareMode.NORMAL);
            }
            if (!Util.isNull(mSwitchShareModel)) {
                mSwitchShareModel.shareMode(ShareMode.NORMAL);
            }
            register();// 03 eventBus注册
            startNormalSharePage();// 04 启动普通分享页面

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动高级分享页面
     */
    public void shareAdvancedPage() {
        // The advanced path still requires the normal model through check. It reports
        // ADVANCE_ONLY_IMG to the mode callback while setting the switch callback to NORMAL.
        try {
            check();// 01 做参数检测
            Util.check(mShare.getAdvanceShareModel());
            if (!Util.isNull(mShareModelCB)) {
                mShareModelCB.shareMode(ShareMode.ADVANCE_ONLY_IMG);
            }
            if (!Util.isNull(mSwitchShareModel)) {
                mSwitchShareModel.shareMode(ShareMode.NORMAL);
            }
            register();// 03 eventBus注册
            startAdvancedSharePage();// 04 启动高级分享页面

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入快速分享页面的回调
     */
    public void showFastSharePage() {
        // Uses the platform given to fastSharePlateForm, which is checked before the activity and
        // share model. This path sends no mode callbacks.
        try {
            Util.check(mFastSharePlateform);
            check();// 01 做参数检测
            register();// 02 eventBus注册
            startFastSharePage();// 03 启动快速分享页面

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动全图分享页面
     */
    public void shareOnlyImgPage() {
        // Behaves the same as shareAdvancedPage. Image-only display depends on the flag set
        // earlier through shareOnlyImg.
        shareAdvancedPage();
    }


    /**
     * EventBus 通信回调切换分享模式
     *
     * @param switchShareEvent 回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchShareState(SwitchShareEvent switchShareEvent) {
        // Only the switch callback hears mode changes; the callback set through shareMode is told
        // just once, at launch.
        try {
            // 1. 参数异常
            Util.check(switchShareEvent);
            Util.check(switchShareEvent.getShareMode());
            if (!Util.isNull(mSwitchShareModel)) {
                mSwitchShareModel.shareMode(switchShareEvent.getShareMode());
            }

        } catch (CheckParamsException e) {
            e.printStackTrace();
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
            if (!Util.isNull(mObserver)) {
                mObserver.start(shareStartEvent.getShareType());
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
        // close runs after the try block, so every share end event triggers close, even one that
        // fails its check or has no observer.
        try {
            // 1. 参数异常
            Util.check(shareEndEvent);
            if (!Util.isNull(mObserver))
                mObserver.share(shareEndEvent.getShareState());
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
        close();// 关闭页面引起的都会进行关闭
    }

    /**
     * The guarded registration avoids the exception EventBus throws on a second register. The
     * previous lifecycle callback is removed before a new one replaces it, so repeated launches
     * keep a single callback.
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


    /**
     * Drops the share data and callbacks, then unsubscribes. The activity reference, fast-share
     * platform and image-only flag are kept.
     */
    @Override
    public void release() {
        mShare = null;
        mObserver = null;
        mShareModelCB = null;
        mSwitchShareModel = null;
        unRegister();
    }

    /**
     * Only the normal model is required here; the advanced and applet models are not checked.
     */
    private void checkShare() throws CheckParamsException {
        Util.check(mShare);
        Util.check(mShare.getNormalShareModel());// 01 其他不进行检测,必须是普通分享类
    }

    private void check() throws CheckParamsException {
        Util.check(mAct.get());// 01 act
        checkShare();// 分享具体的参数进行检测
    }

    /**
     * 启动普通的分享页面进行分享,传递分享的参数
     */
    private void startNormalSharePage() {
        Activity act = mAct.get();
        Intent intent = new Intent(act, NormalShareActivity.class);
        intent.putExtra("key_share", mShare);
        act.startActivity(intent);
    }

    /**
     * 启动高级的分享页面进行分享,传递分享的参数
     */
    private void startAdvancedSharePage() {
        // The advanced page receives the whole constructor plus the image-only flag, whereas the
        // normal page gets the constructor alone.
        Activity act = mAct.get();
        Intent intent = new Intent(act, AdvancedShareActivity.class);
        intent.putExtra("key_share_switch_advance", isSwitchAdvanceShare);
        intent.putExtra("key_share", mShare);
        act.startActivity(intent);
    }

    /**
     * 启动快速分享页面进行快速分享
     */
    private void startFastSharePage() {
        // The fast page receives only the normal model and the platform, wrapped in a Bundle under
        // a single extra. ShareType must be Parcelable to be stored here.
        Activity act = mAct.get();
        Intent intent = new Intent(act, FastShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_share", mShare.getNormalShareModel());// 01 普通分享,不存在全图的图片和内容
        bundle.putParcelable("key_fast_share_platefrom", mFastSharePlateform);// 02 快速分享
        intent.putExtra("key_fast_share", bundle);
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
