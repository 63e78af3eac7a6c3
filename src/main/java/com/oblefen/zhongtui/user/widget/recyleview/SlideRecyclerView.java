/*
 * Splits each gesture between the list and a row's sliding layout. onInterceptTouchEvent records
 * the down point, finds the row under it with its sliding layout and menu width, and claims the
 * gesture once a drag is past touch slop and more horizontal than vertical. onTouchEvent then
 * scrolls that layout between 0 and the menu width. On release, a Scroller animates it fully open
 * or shut depending on speed and position, and computeScroll applies each step. mOpenRow and
 * mOpenView remember the open row, which a later down closes, and rows detached from the window
 * are reset so recycled views come back closed.
 */
package com.oblefen.zhongtui.user.widget.recyleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;

import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;

/**
 * LRecyclerView whose rows slide left to uncover a menu (e.g. a delete button). The menu is the
 * last child of a horizontal layout in the row (the row itself or one inside it) that lies past
 * that layout's right edge; that layout is what slides. One row is open at a time; touching
 * another row, or the open row outside its menu, closes it.
 */
public class SlideRecyclerView extends LRecyclerView {

    /**
     * Release speed in px per second past which the direction alone decides; for example, -700 (a
     * fast move left) opens the menu whatever the position.
     */
    private static final int SNAP_VELOCITY = 600;

    private final int mTouchSlop;
    private final Scroller mScroller;
    /**
     * Created on the first event and recycled on up or cancel; every event seen by either handler
     * is added.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Row under the current touch, and the layout in it that slides.
     */
    private View mFlingRow;
    private View mFlingView;
    /**
     * The row whose menu is left open, and its sliding layout; both are null when none is open.
     */
    private View mOpenRow;
    private View mOpenView;
    /**
     * Menu width of mFlingView in pixels, which is the largest scrollX allowed; 0 means the row
     * cannot slide.
     */
    private int mMenuWidth;
    /**
     * The down point. mLastX moves with each slide step, while mFirstX and mFirstY stay fixed for
     * the slop test.
     */
    private float mFirstX;
    private float mFirstY;
    private float mLastX;
    /**
     * True from the moment a horizontal drag is claimed until release.
     */
    private boolean mIsSlide;

    public SlideRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        trackVelocity(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running open or close animation where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mFirstX = mLastX = x;
                mFirstY = y;
                View touched = findChildViewUnder(x, y);
                // Touching another row, or the open row outside its menu, closes the menu and
                // takes the whole gesture so the tap does not reach the row; a tap inside the open
                // menu falls through so its button can be pressed.
                if (mOpenView != null && (touched != mOpenRow || !isInMenu(x))) {
                    closeMenu();
                    // Zero width keeps startsSlide false for the rest of this gesture.
                    mMenuWidth = 0;
                    return true;
                }
                mFlingRow = touched;
                // Header and footer rows of the LRecyclerViewAdapter never slide.
                mFlingView = isRow(touched) ? slideTarget(touched) : null;
                mMenuWidth = mFlingView == null ? 0 : menuWidthOf(mFlingView);
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSlide(e)) {
                    mIsSlide = true;
                    // Taking the gesture here sends a cancel to the touched child and sends later
                    // events to onTouchEvent.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    private boolean startsSlide(MotionEvent e) {
        float dx = Math.abs(e.getX() - mFirstX);
        // Example with a slop of 16: a move of 30 px sideways and 10 down starts a slide; 30
        // sideways and 40 down does not.
        return mFlingView != null && mMenuWidth > 0 && dx > mTouchSlop && dx > Math.abs(e.getY() - mFirstY);
    }

    /**
     * The uncovered menu spans the last scrollX pixels of the sliding layout's visible width.
     */
    private boolean isInMenu(float x) {
        // Finds the layout's right edge in this view's coordinates by adding each ancestor's left
        // and subtracting the scroll of ancestors below this view. For example, width 1000, all
        // lefts 0 and scrollX 200 put the menu between x 800 and 1000.
        int right = mOpenView.getWidth();
        for (View v = mOpenView; v != null && v != this; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            right += v.getLeft() - (v == mOpenView ? 0 : v.getScrollX());
        }
        return x >= right - mOpenView.getScrollX() && x <= right;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackVelocity(e);
        if (!mIsSlide && e.getActionMasked() == MotionEvent.ACTION_MOVE && startsSlide(e)) {
            // The row did not take the press, so no intercept ran for this drag.
            mIsSlide = true;
        }
        // Anything that is not a slide, vertical drags included, goes to the list's normal
        // handling.
        if (!mIsSlide || mFlingView == null) {
            if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                releaseVelocity();
            }
            return super.onTouchEvent(e);
        }
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX, and the result is clamped to 0 to
                // mMenuWidth; for example, scrollX 50 with the finger going from 300 to 260 gives
                // 90.
                int scroll = (int) (mFlingView.getScrollX() + mLastX - x);
                mFlingView.scrollTo(Math.max(0, Math.min(mMenuWidth, scroll)), 0);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, matching SNAP_VELOCITY.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                int current = mFlingView.getScrollX();
                // Opens on a fast leftward fling, or at moderate speed when at least half is
                // uncovered. For example, with menu 200 and scrollX 120, velocity 100 opens and
                // velocity 800 closes.
                boolean open = velocity < -SNAP_VELOCITY || (velocity <= SNAP_VELOCITY && current >= mMenuWidth / 2);
                mScroller.startScroll(current, 0, (open ? mMenuWidth : 0) - current, 0);
                // The open state is recorded at release, before the animation ends, so a touch
                // during the animation is already compared with the new state.
                mOpenRow = open ? mFlingRow : null;
                mOpenView = open ? mFlingView : null;
                invalidate();
                mIsSlide = false;
                releaseVelocity();
                break;
            default:
                break;
        }
        // The slide keeps every event of this gesture, so the list does not scroll at the same
        // time.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves mFlingView to the scroller's position and asks for another frame until
        // the animation ends.
        if (mScroller.computeScrollOffset() && mFlingView != null) {
            mFlingView.scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    /**
     * Slides the open row back, if any.
     */
    public void closeMenu() {
        if (mOpenView != null && mOpenView.getScrollX() != 0) {
            // computeScroll drives only mFlingView, so the closing layout becomes mFlingView.
            mFlingView = mOpenView;
            mScroller.startScroll(mOpenView.getScrollX(), 0, -mOpenView.getScrollX(), 0);
            invalidate();
        }
        mOpenRow = null;
        mOpenView = null;
    }

    /**
     * Puts a row's sliding layout back at rest at once.
     */
    public static void resetRow(View row) {
        // Uses the same search as touches, so it finds the same layout the list slides.
        View target = slideTarget(row);
        if (target != null) {
            target.scrollTo(0, 0);
        }
    }

    private boolean isRow(View view) {
        if (view == null) return false;
        Adapter adapter = getAdapter();
        // Without an LRecyclerViewAdapter, every child counts as a row.
        return !(adapter instanceof LRecyclerViewAdapter)
                || !((LRecyclerViewAdapter) adapter).isHeaderOrFooter(getChildAdapterPosition(view));
    }

    /**
     * The first layout, breadth first from the row, whose last child ends past its right edge.
     */
    private static View slideTarget(View row) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(row);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // A group with a menu ends the search, so an outer layout wins over any layout
                // inside it.
                if (menuWidthOf(group) > 0) return group;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    private static int menuWidthOf(View view) {
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) view;
        View last = group.getChildAt(group.getChildCount() - 1);
        // A GONE last child means no menu. Otherwise the width is how far it reaches past the
        // group; for example, right 1200 in a 1000-wide group gives 200.
        return last.getVisibility() == GONE ? 0 : Math.max(0, last.getRight() - group.getWidth());
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        // Reset at once, without animation, so a recycled view comes back closed.
        resetRow(child);
        if (child == mOpenRow) {
            mOpenRow = null;
            mOpenView = null;
        }
        if (child == mFlingRow) {
            mFlingRow = null;
            mFlingView = null;
        }
    }

    private void trackVelocity(MotionEvent e) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(e);
    }

    private void releaseVelocity() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
