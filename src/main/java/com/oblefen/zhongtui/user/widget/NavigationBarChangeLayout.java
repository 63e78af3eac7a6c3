package com.oblefen.zhongtui.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Layout that notices the system navigation bar being shown or hidden while it is in a window:
 * the window's content area then changes height but not width. The listener gets the new
 * available height (from the top of the screen to the content area's bottom), the height change,
 * and whether the bar is now shown.
 */
public class NavigationBarChangeLayout extends RelativeLayout {

    private ChangeNavigationBarStateListener mListener;
    private View mContent;

    private final OnLayoutChangeListener mContentListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int height = bottom - top;
            int oldHeight = oldBottom - oldTop;
            if (mListener == null || oldHeight == 0 || height == oldHeight || right - left != oldRight - oldLeft) {
                return;
            }
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            mListener.changeNavigationBarState(location[1] + height, Math.abs(oldHeight - height), height < oldHeight);
        }
    };

    public NavigationBarChangeLayout(Context context) {
        super(context);
    }

    public NavigationBarChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBarChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChangeNavigationBarStateListener(ChangeNavigationBarStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mContent = getRootView().findViewById(android.R.id.content);
        if (mContent == null) {
            mContent = getRootView();
        }
        mContent.addOnLayoutChangeListener(mContentListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mContent != null) {
            mContent.removeOnLayoutChangeListener(mContentListener);
            mContent = null;
        }
        super.onDetachedFromWindow();
    }

    public interface ChangeNavigationBarStateListener {
        void changeNavigationBarState(int navigationBarHeight, int height, boolean isShowNavigationBar);
    }
}
