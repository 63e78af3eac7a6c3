/*
 * Releases a share object when its share activity is destroyed. Once it is registered for
 * application activity callbacks, it remembers the hash code of the latest created
 * IShareBaseActivity. When an IShareBaseActivity with that hash code is destroyed, it calls
 * release on the share object if that object is still reachable.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.oblefen.zhongtui.user.umeng.share.component.core.observer.IBaseMenuShare;

import java.lang.ref.WeakReference;

/**
 * 分享页面销毁时释放分享对象
 */

public class IActLiftCallback<T extends IBaseMenuShare> implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so this callback alone does not keep the share object alive after its owner drops it.
     */
    private WeakReference<T> mWeak = null;
    private int mActHashCode=0;
    public IActLiftCallback(T iBaseMenuShare) {
        mWeak = new WeakReference<>(iBaseMenuShare);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if(activity instanceof IShareBaseActivity){
            // Each new IShareBaseActivity overwrites this, so only the most recent one can trigger
            // release.
            mActHashCode = activity.hashCode();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if(activity instanceof IShareBaseActivity){
            if(mWeak!=null && mWeak.get()!=null){
                if(mActHashCode == activity.hashCode()){
                    mWeak.get().release();
                }
            }
        }

    }
}
