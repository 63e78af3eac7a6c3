/*
 * Decides per gesture whether this scroll view should intercept touches. From ACTION_DOWN it adds
 * up the absolute X and Y movement of each move. It refuses the gesture while the X total is
 * larger, or whenever isNeedScroll is false. Otherwise it lets NestedScrollView decide.
 */
package com.oblefen.zhongtui.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that leaves horizontal drags to its children (banners, pagers) and, while
 * setNeedScroll(false), takes no drag at all so the pinned inner page gets it. Nested scrolling
 * from the inner page still reaches it.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    /**
     * While false, no drag is taken from the children at all.
     */
    private boolean isNeedScroll = true;
    private float mLastX;
    private float mLastY;
    private float mDistanceX;
    private float mDistanceY;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart with each new gesture.
                mDistanceX = mDistanceY = 0f;
                mLastX = ev.getX();
                mLastY = ev.getY();
                if (!isNeedScroll) {
                    // The parent still sees the down event so it can record the starting position
                    // and pointer for any later scroll; only the intercept is refused.
                    super.onInterceptTouchEvent(ev);
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movements are added as absolute values, so back-and-forth motion counts too.
                // Moves of (5,2) then (6,1) give X 11 and Y 3, so the gesture stays with the
                // child.
                mDistanceX += Math.abs(ev.getX() - mLastX);
                mDistanceY += Math.abs(ev.getY() - mLastY);
                mLastX = ev.getX();
                mLastY = ev.getY();
                if (mDistanceX > mDistanceY || !isNeedScroll) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Once the parent returns true, the gesture goes to its own onTouchEvent, and this method
        // is not asked again until the next down event.
        return super.onInterceptTouchEvent(ev);
    }
}
