package com.oblefen.zhongtui.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * Holder of a horizontally scrolling tab strip inside a swipeable page: while a drag is
 * horizontal the ancestors (pager, refresh layouts) are kept from taking it, so the strip
 * scrolls; a vertical drag is handed back to them.
 */
public class SlidingTabParentView extends RelativeLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public SlidingTabParentView(Context context) {
        this(context, null);
    }

    public SlidingTabParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - mDownX);
                    float dy = Math.abs(ev.getY() - mDownY);
                    if (dy > mTouchSlop && dy > dx) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
