/*
 * Turns the WebView's vertical touch drags into nested-scroll calls. On each move the parent may
 * first take part of the distance (pre-scroll), the page scrolls by what is left, and whatever the
 * page could not use is offered to the parent again (scroll). mNestedOffsetY totals how far the
 * view itself moved on screen during the gesture, and each event copy is shifted by it so the
 * WebView sees coordinates in its own frame. On a down event the parent is told not to intercept
 * when setTouchIntercept is on or when SwiperContainerUtil reports the touch inside the stored
 * swipe area. Every nested-scroll method delegates to a NestedScrollingChildHelper that helper()
 * creates.
 */
package com.oblefen.zhongtui.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.oblefen.zhongtui.user.utils.SwiperContainerUtil;

import java.util.ArrayList;

/**
 * WebView that takes part in nested scrolling (app bars, NestedScrollView parents get the part of
 * a vertical drag the page does not use), reports its scroll position, and keeps touches from its
 * ancestors when the page asks (setTouchIntercept) or when they start in the swipe area the page
 * marked (setSwiperContainerTop).
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {

    /**
     * Read only through helper(), which creates it; the field may still be null when an overridden
     * nested-scroll method first runs.
     */
    private NestedScrollingChildHelper mChildHelper;
    /**
     * Index 1 receives how far the parent moved this view on screen during a dispatch. It is
     * zeroed before each dispatch because the next mLastY is computed from it even when no parent
     * took part.
     */
    private final int[] mScrollOffset = new int[2];
    /**
     * Index 1 holds the part of deltaY the parent took in pre-scroll; it is read only when
     * dispatchNestedPreScroll returns true.
     */
    private final int[] mScrollConsumed = new int[2];
    /**
     * Raw y of the previous event, corrected by the view's on-screen shift, so that deltaY
     * measures finger travel relative to the content.
     */
    private int mLastY;
    /**
     * Running total of the view's on-screen vertical shift since ACTION_DOWN; each event copy is
     * offset by it.
     */
    private int mNestedOffsetY;
    private OnScrollChangedCallback mOnScrollChangedCallback;
    /**
     * When true, every down event asks the parent not to intercept, whatever the swipe area.
     */
    private boolean mTouchIntercept;
    /**
     * Holds at most one rectangle, because setSwiperContainerTop clears it before adding.
     */
    private final ArrayList<Rect> mSwiperAreas = new ArrayList<>();

    public NestedScrollWebView(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    /**
     * Created on first use: the WebView constructor may already ask for it.
     */
    private NestedScrollingChildHelper helper() {
        if (mChildHelper == null) {
            mChildHelper = new NestedScrollingChildHelper(this);
        }
        return mChildHelper;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
    }

    public void setTouchIntercept(boolean touchIntercept) {
        mTouchIntercept = touchIntercept;
    }

    /**
     * The page's swipe area as x, y, width, height in page units; it replaces the previous one.
     */
    public void setSwiperContainerTop(String l, String r, String t, String b) {
        // Cleared first, so a null rectangle leaves no swipe area at all rather than keeping the
        // old one.
        mSwiperAreas.clear();
        Rect rect = SwiperContainerUtil.swiperContainerView(l, r, t, b);
        if (rect != null) {
            mSwiperAreas.add(rect);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The callback is optional; with none set, scroll changes are handled only by WebView.
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no on-screen shift.
            mNestedOffsetY = 0;
            ViewParent parent = getParent();
            // The disallow request is made only here, on the down event. getScrollY() is passed so
            // the util can relate the touch to the page's scrolled position.
            if (parent != null && (mTouchIntercept || SwiperContainerUtil.inRangeOfView(mSwiperAreas, ev, getScrollY()))) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // A shifted copy goes to WebView; ev itself is left unchanged for the caller, and the copy
        // is recycled at the end.
        MotionEvent event = MotionEvent.obtain(ev);
        // Raw y without the shift, used to measure finger travel.
        int eventY = (int) ev.getY();
        event.offsetLocation(0, mNestedOffsetY);
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastY = eventY;
                result = super.onTouchEvent(event);
                // Nested scrolling starts after WebView has seen the down, on the vertical axis
                // only.
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: mLastY 500 and eventY 460 give deltaY 40. If the parent takes 25 in
                // pre-scroll, 15 is left for the page; if the page scrolls 10, the remaining 5 is
                // dispatched as unconsumed.
                int deltaY = mLastY - eventY;
                // Zeroed because the helper may leave it untouched when there is no parent.
                mScrollOffset[1] = 0;
                if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
                    deltaY -= mScrollConsumed[1];
                    // The parent's scroll moved the view, so the copy is shifted the same way
                    // before WebView sees it.
                    event.offsetLocation(0, -mScrollOffset[1]);
                    mNestedOffsetY += mScrollOffset[1];
                }
                // The next delta is measured against a position corrected by the view's shift, so
                // the parent's movement is not counted as finger travel.
                mLastY = eventY - mScrollOffset[1];
                int oldScrollY = getScrollY();
                result = super.onTouchEvent(event);
                // How far the page actually scrolled, measured as the change in scrollY across
                // WebView's handling.
                int consumedY = getScrollY() - oldScrollY;
                mScrollOffset[1] = 0;
                // The distance the page did not scroll (asked minus scrolled) is offered to the
                // parent; a parent that takes it shifts the view again, and that shift is folded
                // into the offsets.
                if (dispatchNestedScroll(0, consumedY, 0, deltaY - consumedY, mScrollOffset)) {
                    mNestedOffsetY += mScrollOffset[1];
                    mLastY -= mScrollOffset[1];
                }
                break;
            default:
                result = super.onTouchEvent(event);
                // Any action other than down and move ends the nested scroll, after WebView has
                // handled it.
                stopNestedScroll();
                break;
        }
        // The copy from MotionEvent.obtain is recycled here on every path.
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper().startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper().dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Set with setOnScrollChangedCallback and called on every onScrollChanged; the old position is
     * not passed on.
     */
    public interface OnScrollChangedCallback {
        /**
         * The page's scroll position in pixels.
         */
        void onScroll(int scrollX, int scrollY);
    }
}
