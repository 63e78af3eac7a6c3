// Stand-in for the Umeng share SDK's ShareAction (not served; no network).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * share() reports, on the main thread, onStart and then onError when the platform's app is
 * missing, or onCancel when it is there (no SDK here to hand the share over to).
 */
public class ShareAction {

    private final Activity mActivity;
    private BaseMediaObject mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        final boolean installed = UMShareAPI.get(mActivity).isInstall(mActivity, platform);
        if (listener == null) {
            return;
        }
        UMShareAPI.onMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (installed) {
                    listener.onCancel(platform);
                } else {
                    listener.onError(platform, new Throwable(platform + " is not installed"));
                }
            }
        });
    }
}
