/*
 * Turns the page's custom-scheme URLs into touch settings on a NestedScrollWebView and tests touch
 * points against rectangles. touchIntercept and setGestureConflictArea strip a fixed prefix, parse
 * the remaining JSON, and push the values onto the web view, swallowing any failure.
 * swiperContainerView converts page coordinates into a pixel Rect, and inRangeOfView checks a
 * MotionEvent against a list of such rectangles.
 */
package com.oblefen.zhongtui.user.utils;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.oblefen.zhongtui.user.widget.NestedScrollWebView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwiperContainerUtil {
    public static void touchIntercept(NestedScrollWebView webView, String url){
        //zolxb://touchIntercept?json={%22isIntercept%22:true}
        try {
            String json = url.replace("zolxb://touchIntercept?json=","");
            JSONObject jsonO = new JSONObject(json);
            // optBoolean gives false when the key is absent; malformed JSON throws and leaves the
            // web view untouched.
            boolean isIntercept = jsonO.optBoolean("isIntercept");
            webView.setTouchIntercept(isIntercept);
        }catch (Exception e){

        }


    }

    public static void setGestureConflictArea(NestedScrollWebView webView, String url) {
        try {
            String rect = url.replace("zolxb://setGestureConflictArea?json=", "");
            JSONObject jsonObject = new JSONObject(rect);
            // A missing "areas" array makes array.length() throw, which is caught, so
            // setSwiperContainerTop is not called.
            JSONArray array = jsonObject.optJSONArray("areas");
            String l = null, r = null, t = null, b = null;
            // Each iteration overwrites the four strings, so only the last entry's values are
            // passed on; an empty array passes nulls.
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = (JSONObject) array.get(i);
                l = o.optString("x");
                r = o.optString("y");
                t = o.optString("width");//宽度
                b = o.optString("height");//高度
            }
            webView.setSwiperContainerTop(l, r, t, b);
        } catch (Exception e) {
        }


    }

    /**
     * Returns false for a null or empty list; otherwise true as soon as any rectangle contains the
     * point.
     */
    public static boolean inRangeOfView(ArrayList<Rect> areas, MotionEvent ev, int webviewEvent) {
        if (null == areas || areas.size() == 0) {
            return false;
        }
        // Only y is shifted by the offset, e.g. a touch at y 100 with offset 300 is tested at y
        // 400; x is used as is.
        int y = (int) (ev.getY() + webviewEvent);
        int x = (int) ev.getX();
        for (Rect rect : areas) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public static Rect swiperContainerView( String l, String r, String t, String b ) {

        float floatL, floatR, floatT, floatB;
        // -1 marks a value that failed to parse; the first parse failure leaves that value and all
        // later ones at -1.
        floatL = floatR = floatT =  floatB = -1f;
        float scale = DensityUtil.getScale();//网页坐标乘以缩放比例换算为像素

        try {
             floatL = Float.parseFloat(l);
             floatR = Float.parseFloat(r);
             floatT = Float.parseFloat(t);
             floatB = Float.parseFloat(b);
        }catch (  Exception e){

        }
        // Any parse failure, or an input that is exactly -1, returns null.
        if ( floatL == -1 || floatR == -1 || floatT ==-1 || floatB == -1 ){return null;}
        // x, y, width and height each round up after scaling, e.g. 10, 20, 100, 50 at scale 3 give
        // left 30, top 60, right 330, bottom 210.
        int left = (int) Math.ceil(floatL * scale);
        int right = (int) Math.ceil(floatT * scale) + left;
        int top = (int) Math.ceil(floatR * scale);
        int bottom = (int) Math.ceil(floatB * scale) + top;
        Rect rect = new Rect(left, top, right, bottom);
        return rect;
    }
}
