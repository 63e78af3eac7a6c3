package com.oblefen.zhongtui.user.widget.recyleview.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblefen.zhongtui.user.widget.recyleview.view.refresh.BaseFreshHeader;
import com.oblefen.zhongtui.user.widget.recyleview.view.refresh.DefaultFreshHeader;

/**
 * RecyclerView with pull-to-refresh (a DefaultFreshHeader placed first in its LRecyclerViewAdapter)
 * and load-more: onBottom is reported once when the list comes to rest on its last row, until
 * refreshComplete, setNoMore or a footer state other than Loading ends that load.
 */
public class LRecyclerView extends RecyclerView {

    /**
     * Finger travel is divided by this before it opens the header.
     */
    private static final float DRAG_RATE = 2f;

    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingData;
    private boolean mNoMore;
    private boolean mIsHorizontal;
    private BaseFreshHeader mRefreshHeader;
    private LRecyclerViewAdapter mWrapAdapter;
    private LScrollListener mLScrollListener;

    private float mLastY = -1;
    /**
     * Set once per pull once onHeaderStartPullDown was asked; mPullBlocked is its answer.
     */
    private boolean mPullNotified;
    private boolean mPullBlocked;

    private int mScrolledXDistance;
    private int mScrolledYDistance;
    private int mPendingDirection;
    private int mReportedDirection;
    private int mDirectionDistance;
    private final int mTouchSlop;

    public LRecyclerView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mWrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(canPullRefresh() ? getRefreshHeader() : null);
        }
        super.setAdapter(adapter);
    }

    private BaseFreshHeader getRefreshHeader() {
        if (mRefreshHeader == null) {
            mRefreshHeader = new DefaultFreshHeader(getContext());
            mRefreshHeader.setScrollStateListener(new ScrollStateListener() {
                @Override
                public void PullToRefresh() {
                    if (!mPullNotified) {
                        mPullNotified = true;
                        mPullBlocked = mLScrollListener != null && mLScrollListener.onHeaderStartPullDown();
                    }
                }

                @Override
                public void RefreshEnd() {
                    mPullNotified = false;
                }
            });
        }
        return mRefreshHeader;
    }

    private boolean canPullRefresh() {
        return mPullRefreshEnabled && !mIsHorizontal;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(canPullRefresh() ? getRefreshHeader() : null);
        }
    }

    /**
     * A horizontal list has no pull-to-refresh and looks for its end along the x axis.
     */
    public void isHorizontal(boolean horizontal) {
        mIsHorizontal = horizontal;
        setPullRefreshEnabled(mPullRefreshEnabled);
    }

    public void setLScrollListener(LScrollListener listener) {
        mLScrollListener = listener;
    }

    /**
     * true stops onBottom until it is set back to false.
     */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoadingData = false;
    }

    /**
     * Ends a running refresh (the header closes) and any running load-more.
     */
    public void refreshComplete() {
        if (mRefreshing && mRefreshHeader != null) {
            mRefreshHeader.refreshComplete();
        }
        mRefreshing = false;
        mLoadingData = false;
    }

    /**
     * Lets a later arrival at the bottom report onBottom again.
     */
    public void loadMoreComplete() {
        mLoadingData = false;
    }

    private boolean isHeaderShown() {
        return canPullRefresh() && mWrapAdapter != null && mRefreshHeader != null
                && mWrapAdapter.getRefreshHeader() == mRefreshHeader && mRefreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                if (mRefreshHeader == null || mRefreshHeader.getVisibleHeight() <= mRefreshHeader.getHeaderMinHeight()) {
                    mPullNotified = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isHeaderShown() && !mPullBlocked && !mRefreshing) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > mRefreshHeader.getHeaderMinHeight()) {
                        // The header took the move; the list itself stays put.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (isHeaderShown() && !mRefreshing && mRefreshHeader.releaseAction()) {
                    mRefreshing = true;
                    mNoMore = false;
                    if (mLScrollListener != null) {
                        mLScrollListener.onRefresh();
                    }
                }
                mPullBlocked = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        mScrolledXDistance = Math.max(0, mScrolledXDistance + dx);
        mScrolledYDistance = Math.max(0, mScrolledYDistance + dy);
        if (!canScrollVertically(-1)) {
            mScrolledYDistance = 0;
        }
        if (!canScrollHorizontally(-1)) {
            mScrolledXDistance = 0;
        }
        int delta = mIsHorizontal ? dx : dy;
        if (delta != 0) {
            int direction = delta > 0 ? 1 : -1;
            if (direction != mPendingDirection) {
                mPendingDirection = direction;
                mDirectionDistance = 0;
            }
            mDirectionDistance += Math.abs(delta);
            if (mDirectionDistance > mTouchSlop && direction != mReportedDirection) {
                mReportedDirection = direction;
                if (mLScrollListener != null) {
                    if (direction > 0) {
                        mLScrollListener.onScrollUp();
                    } else {
                        mLScrollListener.onScrollDown();
                    }
                }
            }
        }
        if (mLScrollListener != null) {
            mLScrollListener.onScrolled(mScrolledXDistance, mScrolledYDistance);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLScrollListener == null || mLoadingData || mNoMore || mRefreshing) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (manager == null) return;
        int visibleCount = manager.getChildCount();
        int totalCount = manager.getItemCount();
        // The last row counts as the end: the footers after it (the empty Normal footer has no
        // height) are never counted as visible.
        int end = totalCount - 1;
        while (end > 0 && getAdapter() instanceof LRecyclerViewAdapter && ((LRecyclerViewAdapter) getAdapter()).isHeaderOrFooter(end)) {
            end--;
        }
        if (visibleCount > 0 && totalCount > visibleCount && findLastVisiblePosition(manager) >= end) {
            mLoadingData = true;
            mLScrollListener.onBottom();
        }
    }

    private int findLastVisiblePosition(LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        return manager.getChildCount() > 0 ? manager.getPosition(manager.getChildAt(manager.getChildCount() - 1)) : -1;
    }

    /**
     * Scroll callbacks. distanceX/Y in onScrolled are the total distances from the list's start
     * (0 at the top). onScrollUp/onScrollDown fire once per change of direction: up means the
     * content moves up, towards later rows.
     */
    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);

        /**
         * Asked once when the header starts to open; true keeps it from following this pull.
         */
        boolean onHeaderStartPullDown();
    }

    /**
     * Reports from the refresh header: it is being pulled; it has closed after a release.
     */
    public interface ScrollStateListener {
        void PullToRefresh();

        void RefreshEnd();
    }
}
