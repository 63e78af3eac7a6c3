/*
 * A ScrollView that reports its on-screen height and its current vertical scroll offset through
 * IScrollListener. The draggable root panel uses these to tell how much the text overflows and
 * whether the content is at its top.
 */
package com.oblefen.zhongtui.user.widget.picture.msg;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.oblefen.zhongtui.user.widget.picture.msg.listener.IScrollListener;

public class PictureScrollView extends ScrollView implements IScrollListener {

    public PictureScrollView(Context context) {
        super(context);
    }

    public PictureScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PictureScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getScrollViewHeight() {
        return getHeight();
    }

    @Override
    public int getScrollHeight() {
        return getScrollY();
    }
}
