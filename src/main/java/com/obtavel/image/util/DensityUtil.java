package com.obtavel.image.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * Screen width in pixels of the default display; 0 when it is not known.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
