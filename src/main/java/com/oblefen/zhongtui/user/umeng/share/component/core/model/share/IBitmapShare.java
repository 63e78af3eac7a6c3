/*
 * Implemented by share data that can supply a Bitmap to share.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.graphics.Bitmap;

public interface IBitmapShare {
    /**
     * 转换位图bitmap
     */
    Bitmap toShareBitmap();
}
