/*
 * Every item is placed on each layout pass, which also records the total content height.
 * scrollVerticallyBy clamps travel against that height and shifts the attached children, and the
 * three compute methods report the same two fields to the scrollbar. mScrollOffset survives
 * relayouts, so items are drawn already shifted by it, and it is pulled back when the content has
 * shrunk.
 */
package com.oblefen.zhongtui.user.widget.recyleview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right at their own size, starting a new line when the next one does not
 * fit (tag clouds). Every item is laid out; the list measures to the total height of its lines and
 * scrolls vertically when it is given less.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Distance the content is scrolled up, in pixels; layout and scrolling both keep it between 0
     * and the content height minus the view height.
     */
    private int mScrollOffset;
    /**
     * Height of all lines plus top and bottom padding, from the last layout pass; zero for an
     * empty list.
     */
    private int mContentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            mScrollOffset = 0;
            mContentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the item overflows and the line already holds something, so an item
            // wider than the space goes on a line of its own instead of leaving an empty line
            // above it; with right 300 and x 250, an 80-wide item moves down.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // y is the unscrolled line top; subtracting mScrollOffset keeps the current scroll
            // position across a relayout.
            layoutDecoratedWithMargins(child, x, y - mScrollOffset, x + w, y + h - mScrollOffset);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        mContentHeight = y + lineHeight + getPaddingBottom();
        // If the content shrank, an offset of 200 with 900 of content in an 800 view gives a max
        // of 100, so the children move down 100 and the offset becomes 100.
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        if (mScrollOffset > maxOffset) {
            int back = mScrollOffset - maxOffset;
            mScrollOffset = maxOffset;
            offsetChildrenVertical(back);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - getHeight());
        // At offset 90 with max 100, a dy of 30 is cut to 10 and that is returned, so RecyclerView
        // sees the rest as unconsumed.
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollOffset;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mContentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }
}
