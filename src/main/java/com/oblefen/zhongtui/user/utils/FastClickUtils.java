/*
 * Throttles clicks with a 1500 ms window in two ways. isFastClick keeps a last-click time per view
 * id in a static map, while isFastItemClick and isRecordWithOtherClick share the static
 * lastClickTime. All state is static, so it lasts for the process and is shared across screens.
 */
package com.oblefen.zhongtui.user.utils;

import java.util.HashMap;

/**
 * 防止过快点击
 */
public class FastClickUtils {
    private final static int MIN_CLICK_DELAY_TIME = 1500;

    private static long lastClickTime;

    private static long lastNoRecordClickTime;

    private static HashMap<Integer, Long> sLastClickTimeMap = new HashMap();

    public static boolean isFastClick(int viewId) {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long lastClickTime = getLastClickTime(viewId);
        // An id not yet seen reads as time 0, so its first click is never fast.
        if ((currentClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        // The time is stored even for a fast click, so each tap is measured from the previous one.
        // Taps every second after the first all count as fast.
        sLastClickTimeMap.put(viewId, Long.valueOf(currentClickTime));
        return flag;
    }

    /**
     * Resets only the per-view map; lastClickTime is left as it is.
     */
    public static void clear() {
        sLastClickTimeMap.clear();
    }

    private static Long getLastClickTime(int viewId) {
        Long lastTime = sLastClickTimeMap.get(Integer.valueOf(viewId));
        if (lastTime == null) {
            lastTime = Long.valueOf(0);
        }
        return lastTime;
    }


    /**
     * 判断条目点击是否与上次点击间隔不足1.5秒，并记录本次点击时间
     */
    public static boolean isFastItemClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean flag = (currentClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME;
        lastClickTime = currentClickTime;
        lastNoRecordClickTime = currentClickTime;
        return flag;
    }

    /**
     * 记录本次点击时间，始终返回false
     */
    public static boolean isRecordWithOtherClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean flag = (currentClickTime - lastNoRecordClickTime) < MIN_CLICK_DELAY_TIME;
        // Writing lastClickTime makes an isFastItemClick within 1500 ms afterwards report a fast
        // click.
        lastClickTime = currentClickTime;
        return false;
    }

}
