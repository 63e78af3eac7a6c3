// Stand-in for the Umeng share SDK's UMShareAPI (not served; no network): third-party sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * No authorisation is ever obtained or stored. A sign-in reports, on the main thread, onStart
 * and then onError when the platform's app is missing, or onCancel when it is there (no SDK here
 * to hand the sign-in over to).
 */
public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final boolean installed = isInstall(activity, platform);
        onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (installed) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " is not installed"));
                }
            }
        });
    }

    static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String app = platform == SHARE_MEDIA.SINA ? "com.sina.weibo"
                : platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Nothing to remove: no authorisation is ever stored.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    /**
     * No platform app is ever started, so no result comes back here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Holds nothing to release.
     */
    public void release() {
    }
}
