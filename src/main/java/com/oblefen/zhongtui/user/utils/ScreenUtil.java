/*
 * Measures the display and app window and detects navigation-bar and tall-screen conditions,
 * reading metrics from the application singleton or a supplied Activity or Context. Width and
 * height pairs come back as two-element arrays ordered width then height. getFullActivityHeight
 * and getFullActivityWithoutNavigationBarHeight combine the aspect-ratio check, the cached
 * real-size lookup and the navigation-bar probes. The real screen sizes and the tall-screen result
 * are cached in static volatile fields and are never reset, so later calls reuse the first values
 * computed.
 */
package com.oblefen.zhongtui.user.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.MAppliction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtil {

    /**
     * Reads the metrics of the display behind the given Activity's window manager, so a null
     * activity throws.
     */
    public static int[] getResolution(Activity activity)
    {

        int[] result = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        result[0] = metrics.widthPixels;
        result[1] = metrics.heightPixels;
        return result;

    }

    /**
     * Uses the application's resource metrics, so no Activity is needed.
     */
    public static int[] getResolution()
    {
        int[] result = new int[2];
        DisplayMetrics metrics = MAppliction.getInstance().getResources().getDisplayMetrics();
        result[0] = metrics.widthPixels;
        result[1] = metrics.heightPixels;
        return result;
    }


    /**
     * Same metrics as the Activity overload, but taken from the application's window service.
     */
    public static int[] getResolution2()
    {
        int[] result = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) MAppliction.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        result[0] = metrics.widthPixels;
        result[1] = metrics.heightPixels;
        return result;

    }

    /**
     * Returns 0 for a null activity, and also for any orientation that is neither landscape nor
     * portrait.
     */
    public static int getAppHeight(Activity act) {
        if (act != null) {
            Rect rect = new Rect();
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int[] result = getResolution();
            Configuration mConfiguration = act.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                // In landscape the visible frame's width is returned.
                return (rect.right - rect.left);
            }else if (ori == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                // Portrait adds 4% of the resource display height to the visible frame height,
                // e.g. frame 2000 and display 2200 give 2000 + (int) 88.0 = 2088.
                return (rect.bottom - rect.top)+ (int)(result[1]*0.04f);
            }
        }
        return 0;
    }

    public static int getAppWidth(Activity act) {
        if (act != null) {
            Rect rect = new Rect();
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            return (rect.right - rect.left);
        }
        return 0;
    }

    public static int getStateBarHeight() {
        Resources resources = MAppliction.getInstance().getResources();
        // getIdentifier yields 0 when the framework dimen is absent.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * Looks up the status-bar dimen through reflection on the framework's internal resource class;
     * any failure is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context activity) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @TargetApi(14)
    public static int getNavigationBarHeight() {
        boolean hasMenuKey = true;
        if (Build.VERSION.SDK_INT >= 14) {
            hasMenuKey = ViewConfiguration.get(MAppliction.getInstance()).hasPermanentMenuKey();
        }
        // A device with either a permanent menu key or a back key skips the resource lookup below.
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        int navigationBarHeight = 0;
        if (!hasMenuKey && !hasBackKey) {
            Resources resources = MAppliction.getInstance().getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(id);
            }
        }
        // Both branches read the same framework dimen, so a device with hardware keys still gets
        // the resource value through the fallback; 0 comes back only when the dimen is missing.
        if (navigationBarHeight == 0){
            return getNavigationBarHeightTemp();
        }else {
            return navigationBarHeight;
        }

    }

    @TargetApi(14)
    public static int getNavigationBarHeightTemp() {
        int navigationBarHeight = 0;
        Resources resources = MAppliction.getInstance().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    /**
     * Returns null for a null view; otherwise x and y are in screen pixels.
     */
    public static int[] getViewXYOnScreen(View v) {
        if (null == v) {
            return null;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        if (Build.VERSION.SDK_INT < 19) {
            // Below API 19 the status-bar height is subtracted from y.
            location[1] = location[1] - getStateBarHeight();
        }
        return location;
    }

    /**
     * Indexes into mRealSizes, so portrait and landscape sizes are cached separately.
     */
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    @NonNull
    private volatile static Point[] mRealSizes = new Point[2];

    public static int getFullActivityHeight(@Nullable Context context) {
        return isAllScreenDevice() ? getScreenRealHeight(context) : getScreenHeight(context);
    }

    /**
     * 获取不包括虚拟导航栏的页面高度
     * @param context
     * @return screenHeight
     */
    public static int getFullActivityWithoutNavigationBarHeight(@Nullable Context context) {
        // A null context falls back to the application for the navigation-bar checks; the height
        // getters receive the original context.
        Context navContext = context != null ? context : MAppliction.getInstance();
        if (isAllScreenDevice()) {
            return hasNavigationBar(navContext) ? getScreenRealHeight(context) - getNavigationBarHeight() : getScreenRealHeight(context);
        }
        // Without a tall screen and without a bar, getScreenHeight returns 0 for a null context.
        return hasNavigationBar(navContext) ? getScreenRealHeight(context) - getNavigationBarHeight() : getScreenHeight(context);
    }

    public static int getScreenRealHeight(@Nullable Context context) {
        // Below API 17 getRealSize is unavailable, so the metrics height is used instead.
        if (Build.VERSION.SDK_INT < 17) {
            return getScreenHeight(context);
        }

        int orientation = context != null ? context.getResources().getConfiguration().orientation : MAppliction.getInstance().getResources().getConfiguration().orientation;
        int type = orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT : LANDSCAPE;
        // The real size is measured once per orientation; later calls return the cached y even if
        // the display changes.
        if (mRealSizes[type] == null) {
            WindowManager windowManager;
            if (context != null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            } else {
                windowManager = (WindowManager) MAppliction.getInstance().getSystemService(Context.WINDOW_SERVICE);
            }
            if (windowManager == null) {
                // A missing window service falls back to the metrics height without caching
                // anything.
                return getScreenHeight(context);
            }
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            mRealSizes[type] = point;
        }

        return mRealSizes[type].y;
    }

    public static int getScreenHeight(@Nullable Context context) {
        return context != null ? context.getResources().getDisplayMetrics().heightPixels : 0;
    }

    /**
     * Holds the cached tall-screen result; meaningful only once mHasCheckAllScreen is true.
     */
    private volatile static boolean mIsAllScreenDevice;
    private volatile static boolean mHasCheckAllScreen;

    /**
     * 是否是全面屏设备。实际高度与宽度比例大于等于 1.97
     */
    public static boolean isAllScreenDevice() {
        // The flag is set before measuring, so even the API 21 early return is remembered as
        // false.
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager) MAppliction.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // The shorter side is treated as width so the ratio is the same in either orientation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // For example 1080 x 2340 gives 2.17 and counts; 1080 x 1920 gives 1.78 and does not.
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            }
        }
        return mIsAllScreenDevice;
    }

    /**
     * 判断手机是否有navigationbar
     * @param context
     */

    public static boolean hasNavigationBar(Context context) {
        // A bar that the device reports but that has been replaced by gesture navigation counts as
        // absent.
        return deviceHasNavigationBar(context)
                && !navigationGestureEnabled(context);
    }



    /**
     * 判断手机是否处于手势导航模式，
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean navigationGestureEnabled(Context context) {
        // Reads a brand-dependent global setting, defaulting to 0; any nonzero value means gesture
        // navigation is on.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    /**
     * Maps Build.BRAND to a setting key; an empty or unrecognised brand gets the same key as the
     * first branch.
     */
    private static String getDeviceInfo() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand))
            return "navigationbar_is_min";

        if (brand.equalsIgnoreCase("HUAWEI")) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            return "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            return "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            return "navigation_gesture_on";
        } else if ("HONOR".equals(brand)) {
            return "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("samsung")) {
            return "navigationbar_hide_bar_enabled";
        } else {
            return "navigationbar_is_min";
        }
    }
    /**
     * 判断手机是否有navigationbar
     * @param context
     */

    public static boolean deviceHasNavigationBar(Context context) {
        // Calls the window manager service's hasNavigationBar through reflection; any exception
        // falls back to the display-size comparison.
        try {
            //通过WindowManagerGlobal.getWindowManagerService()获取WindowManager
            Class cGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method windowManagerGlobalM = cGlobal.getDeclaredMethod("getWindowManagerService");
            windowManagerGlobalM.setAccessible(true);
            Object windowManager = windowManagerGlobalM.invoke(null);
            //getWindowManagerService()返回WindowManager调用其hasNavigationBar()
            Method hasNavigationBarM = windowManager.getClass().getDeclaredMethod("hasNavigationBar");
            hasNavigationBarM.setAccessible(true);
            return (boolean) hasNavigationBarM.invoke(windowManager);
        } catch (Exception e) {
            return isNavigationBarShow(context);
        }
    }
    /**
     * 判断手机是是否有navigationbar
     * @param context
     */

    public static boolean isNavigationBarShow(Context context) {
        // On API 17+ the display comes from the context's window service. Only the height
        // is compared, so a bar that does not shorten the usable height is not detected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            Point size = new Point();

            Point realSize = new Point();

            display.getSize(size);

            display.getRealSize(realSize);

            return realSize.y != size.y;

        } else {

            // Before API 17 a bar is assumed present only when the device has neither a permanent
            // menu key nor a back key.
            boolean menu = ViewConfiguration.get(MAppliction.getInstance()).hasPermanentMenuKey();

            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            return !(menu || back);

        }
        }

}
