package com.oblefen.zhongtui.user.utils;

import android.content.res.Resources;

/**
 * The image library's DensityUtil (screenWidth, dp2px(int)) plus the screen height, the density
 * and dp2px for fractional values. MainActivity stores the window's size here.
 */
public class DensityUtil extends com.obtavel.image.util.DensityUtil {

    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    public static float getScale() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * getScale() + 0.5f);
    }
}
