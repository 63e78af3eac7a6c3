package com.oblefen.zhongtui.user.umeng.share.component.core;

import android.app.Activity;

import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.BitmapAdvanceShareModel;

/**
 * Shares a screenshot as an image; the result comes back as a ShareEndEvent.
 */
public class ScreenShotShareUtil {

    public static void share(Activity act, ShareType type, BitmapAdvanceShareModel model) {
        ShareUtil.share(act, type, model, ShareMode.ADVANCE_ONLY_IMG);
    }

    public static void release() {
        ShareUtil.release();
    }
}
