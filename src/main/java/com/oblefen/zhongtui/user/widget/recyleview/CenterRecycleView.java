/*
 * Smoothly scrolls a RecyclerView that uses a LinearLayoutManager so a chosen child lands in the
 * middle. smoothToCenter measures the target child, picks a start point and a distance, and starts
 * a Scroller. computeScroll then scrolls the list each frame by the Scroller's step since the
 * previous frame. mLastx holds the last Scroller coordinate on whichever axis is in use.
 * linearLayoutManager is set only by smoothToCenter, so computeScroll does nothing until that has
 * run.
 */
package com.oblefen.zhongtui.user.widget.recyleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterRecycleView extends RecyclerView {

    private static final String TAG = "CenterRecycleView";

    private int mLastx = 0;//当前滚动的位置
    private Scroller mScroller;
    private int mTargetPos;//目标位置
    LinearLayoutManager linearLayoutManager;

    public CenterRecycleView(Context context) {
        super(context);
        init(context);
    }

    public CenterRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CenterRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        mScroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller == null) {
            return;
        }
        // Each frame's delta is the previous coordinate minus the current one. A Scroller running
        // from left down to w1 therefore yields positive scrollBy values, which shift the content
        // left.
        if (mScroller.computeScrollOffset()) {
            if (linearLayoutManager == null) {
                return;
            }
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                scrollBy(mLastx - mScroller.getCurrX(), 0);//按scroller本次的位移量滚动
                mLastx = mScroller.getCurrX();
            } else {
                scrollBy(0, mLastx - mScroller.getCurrY());
                mLastx = mScroller.getCurrY();
            }
            postInvalidate();
        }
    }

    private static final int SMOOTH_DURATION = 600;//滚动持续时间

    public void smoothToCenter(final int mPosition) {
        linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int visibleCount = linearLayoutManager.getItemCount();
        int lastItem = visibleCount - 1;
        mTargetPos = Math.max(0, Math.min(lastItem, mPosition));
        // Child indexes count from the first visible item, so a target that is not laid out gives
        // null and nothing scrolls.
        View targetChild = getChildAt(mTargetPos - firstVisibleItem);
        if (targetChild == null) {
            return;
        }
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
            int recycleviewW = getWidth();
            mTargetPos = Math.max(0, Math.min(lastItem, mPosition));
            int left = targetChild.getLeft();
            int right = targetChild.getRight();
            int childW = targetChild.getWidth();
            int w1 = recycleviewW / 2 - childW / 2;//recycleview的一半-view的一半，其实就是距离左边的距离
            int w2 = recycleviewW / 2 + childW / 2;//...就是距离右边的距离
            // Example: width 1080 and child width 200 give w1 440 and w2 640. A child at left 700
            // then scrolls by -260 over 600 ms.
            if (left > w1) {//当前view距离左边的距离大于目标距离左边的距离，就移动到w1
                mLastx = left;
                mScroller.startScroll(left, 0, w1 - left, 0, SMOOTH_DURATION);
            } else if (right < w2) {
                mLastx = right;
                mScroller.startScroll(right, 0, w2 - right, 0, SMOOTH_DURATION);
            }
        } else {
            int recycleviewH = getHeight();
            int top = targetChild.getTop();//当前target距离顶边的距离
            int childH = targetChild.getHeight();
            int t1 = recycleviewH / 2 - childH / 2;//recycleview的一半-view的一半，其实就是距离上边的距离

            // The vertical branch always starts a scroll, moving top to t1 even when the distance
            // is zero.
            mLastx = top;
            mScroller.startScroll(0, top, 0, t1 - top, SMOOTH_DURATION);
        }
        postInvalidate();
    }
}
