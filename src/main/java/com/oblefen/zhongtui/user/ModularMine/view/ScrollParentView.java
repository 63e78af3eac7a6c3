/*
 * Lets a panel be dragged downward, then decides on release whether to close it or spring back.
 * onInterceptTouchEvent watches gestures that begin on child views and takes one over once the
 * finger has moved down past the touch slop, more vertically than sideways, and the first
 * ScrollChildView found below allows it, or the press began outside that child. onTouchEvent then
 * shifts the panel through translationY, never above its laid-out position, and release either
 * calls IFinishCallback or animates the panel back to 0. The down point, last y and dragging flag
 * are shared by both handlers.
 */
package com.oblefen.zhongtui.user.ModularMine.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Bottom panel that follows a downward drag. Released past a quarter of its height it reports
 * finish (the screen closes it); otherwise it springs back. Drags starting on a ScrollChildView
 * move the panel only when that child allows it.
 */
public class ScrollParentView extends LinearLayout {

    /**
     * Minimum travel in pixels before a move counts as a drag; it comes from the system, so it
     * scales with screen density.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Raw y of the previous event; each dragged move shifts the panel by the difference from this
     * value, not from the down point.
     */
    private float mLastY;
    /**
     * Set once either handler claims the gesture; cleared on each intercepted down and again when
     * the drag is released.
     */
    private boolean mDragging;
    private IFinishCallback mFinishCallback;

    public ScrollParentView(Context context) {
        this(context, null);
    }

    public ScrollParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        verticalByDefault(this, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Children stack vertically unless the layout names an orientation.
     */
    static void verticalByDefault(LinearLayout layout, AttributeSet attrs) {
        // The attribute is looked up in the android namespace. When there are no attrs, as for a
        // view built in code, or no orientation is given, vertical is set; a layout that names
        // horizontal keeps it.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            layout.setOrientation(VERTICAL);
        }
    }

    public void setFinishCallBack(IFinishCallback callback) {
        mFinishCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because translationY moves this view, and
                // view-relative y would shift under the finger while dragging.
                mDownX = ev.getRawX();
                mDownY = mLastY = ev.getRawY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                // Example: with a slop of 8 px, a finger 20 px down and 5 px sideways passes both
                // tests (20 > 8 and 20 > 5), so the gesture is taken if the child allows it. An
                // upward move gives a negative dy and is never taken.
                if (dy > mTouchSlop && dy > Math.abs(ev.getRawX() - mDownX) && canDragFrom(ev)) {
                    mDragging = true;
                    // Measuring restarts here, so the panel does not jump by the distance already
                    // travelled inside the slop.
                    mLastY = ev.getRawY();
                    // Returning true routes the rest of the gesture to onTouchEvent, and the child
                    // that had it receives a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean canDragFrom(MotionEvent ev) {
        ScrollChildView child = findChild(this);
        // With no ScrollChildView anywhere below, any qualifying drag may move the panel.
        if (child == null) return true;
        Rect rect = new Rect();
        // A global screen rectangle, which matches the raw down coordinates stored earlier.
        child.getGlobalVisibleRect(rect);
        // Only a press that began on the list asks the list for permission; presses elsewhere drag
        // freely.
        if (!rect.contains((int) mDownX, (int) mDownY)) return true;
        return child.canDragPanel();
    }

    /**
     * Depth-first search in child order that returns the first ScrollChildView, or null. It runs
     * again on every move that passes the distance tests.
     */
    private static ScrollChildView findChild(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ScrollChildView) return (ScrollChildView) view;
            if (view instanceof ViewGroup) {
                ScrollChildView found = findChild((ViewGroup) view);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; returning true keeps the rest of the
                // gesture coming here.
                mDownX = ev.getRawX();
                mDownY = mLastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // When the gesture arrives here directly rather than by interception, the drag
                // starts only after the finger passes the slop downward.
                if (!mDragging && ev.getRawY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Adds the move since the last event, clamped at 0 so the panel cannot rise
                    // above its laid-out place. Example: translation 30, last y 500, new y 480
                    // gives 10.
                    setTranslationY(Math.max(0f, getTranslationY() + ev.getRawY() - mLastY));
                }
                // Updated even before a drag begins, so the first dragged move adds only its own
                // step.
                mLastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        // Example: a height of 800 gives a threshold of 200, so a panel released 250 down
        // finishes, while one at 150 animates back. With no callback set, it always springs back.
        if (getTranslationY() > getHeight() / 4f && mFinishCallback != null) {
            mFinishCallback.finish();
            // The panel stays where it was dragged; closing it is left to the callback.
            return;
        }
        // Animates from the current offset to 0 over 200 ms, writing each frame into translationY.
        ValueAnimator back = ValueAnimator.ofFloat(getTranslationY(), 0f);
        back.setDuration(200);
        back.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        back.start();
    }

    /**
     * Called only from release, at most once for each released drag.
     */
    public interface IFinishCallback {
        void finish();
    }
}
