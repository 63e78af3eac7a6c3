/*
 * Holds the analytics event names for product ad cards, plus a static, process-wide ad type that
 * AdProductView reads when it assigns labels.
 */
package com.oblefen.zhongtui.user.widget.picture.ad;

public class AdProductMaoDianUtil {

    public static final String MAODIAN_PICTURE = "chanpinku_tupian_detail";
    public static final String MAODIAN_TUI_JIAN_LEFT = "tuijian_left";
    public static final String MAODIAN_TUI_JIAN_RIGHT = "tuijian_right";

    public static final String MAODIAN_WAI_GUAN_LEFT = "waiguan_left";
    public static final String MAODIAN_WAI_GUAN_RIGHT = "waiguan_right";

    public static ProductAd productAd = ProductAd.NONE;
    public enum ProductAd {
        NONE,
        TUI_JIAN,
        WAI_GUAN
    }

    /**
     * Resetting to NONE makes later loads pass empty labels, so taps send no event.
     */
    public static void clear() {
        productAd = ProductAd.NONE;
    }

}
