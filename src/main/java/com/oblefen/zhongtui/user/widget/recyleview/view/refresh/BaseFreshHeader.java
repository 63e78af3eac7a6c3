/*
 * A pull-to-refresh header whose visible size is the height of an inner container. Drag deltas go
 * to onMove, which grows or shrinks that height and moves between state 0 and 1 around
 * mRefreshHeight. releaseAction enters state 2 and animates back, and refreshComplete sets state 3
 * before animating closed and returning to 0. Each height change lays the container out again, and
 * onSizeChanged turns the resulting height into a clamped ratio passed to the subclass's scale.
 * The optional scroll listener hears when a pull starts and when the header fully collapses.
 */
package com.oblefen.zhongtui.user.widget.recyleview.view.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oblefen.zhongtui.user.widget.recyleview.interfaces.LBaseRefreshHeaderListener;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.LBaseRefreshSmoothScrollListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;

/**
 * 刷新头部基类
 */

public abstract class BaseFreshHeader extends LinearLayout implements LBaseRefreshHeaderListener {

    /**
     * Holds the inflated layout; its layout-param height is the header's visible height, starting
     * at 0 so the header begins collapsed.
     */
    private FrameLayout mContainer;

    /**
     * 刷新头部高度
     */
    protected int mRefreshHeight;

    /**
     * 缩放比例上限
     */
    protected final float SCALE_MAX = 1.0f;

    /**
     * 缩放比例下限
     */
    protected final float SCALE_MIN = 0.2f;

    protected final int MAX_HEIGHT = 0;

    protected final int MIN_HEIGHT = 0;

    // pull record
    protected int mState = 0;
    /**
     * Set by scrollToRefreshing and cleared by every setState call except one into state 2.
     */
    protected boolean isScrollRefreshing;

    protected abstract int inflateLayoutId();

    /**
     * A value of zero or less makes initView use the measured height instead.
     */
    protected abstract int initRefreshHeight();

    /**
     * Created on the constructing thread's looper and used for the delayed reset and state changes
     * after a refresh completes.
     */
    private Handler mHander = new Handler();

    private LRecyclerView.ScrollStateListener mScrollStateListener;

    public BaseFreshHeader(Context context) {
        super(context);
        initView(context, null);
    }

    public BaseFreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BaseFreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseFreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Ratio of current height to refresh height, clamped to 0.2 to 1.0; with mRefreshHeight
        // 200, h 100 gives scale(0.5), h 20 gives scale(0.2) and h 300 gives scale(1.0).
        if (mRefreshHeight > 0) {
            float rate = h / (0.0f + mRefreshHeight);
            if (rate < SCALE_MIN) {
                scale(SCALE_MIN);
            } else if (rate > SCALE_MAX) {
                scale(SCALE_MAX);
            } else {
                scale(rate);
            }
        }
    }

    @Override
    public void onMove(float delta) {
        int minHeight = initHeaderMinHeight();
        // Acts only when the header is already open beyond its minimum or the drag pulls down, so
        // an upward drag on a closed header is ignored.
        if (getVisibleHeight() > minHeight || delta > 0) {
            if (mScrollStateListener != null)
                mScrollStateListener.PullToRefresh();
            setVisibleHeight((int) delta + getVisibleHeight());
            // Refreshing and completed states keep their state while the height still follows the
            // finger; otherwise with refresh height 120, visible 110 and delta 20, the height
            // becomes 130 and the state becomes 1.
            if (mState <= 1) { // 未处于刷新状态
                if (getVisibleHeight() > mRefreshHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }
    }


    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        final int height = getVisibleHeight();
        // Only a release past the refresh height that is not already refreshing starts a refresh,
        // so the result is true just for the release that triggers it.
        if (getVisibleHeight() > mRefreshHeight && mState < 2) {
            isOnRefresh = true;
            setState(2);
        }
        int destHeight = 0;
        if (mState == 2) {
            destHeight = mRefreshHeight;
        }

        destHeight = initHeaderMinHeight();
        // is refreshing, just scroll back to show all the header.
        if (mState == 2) {
            smoothScrollTo(mRefreshHeight);
        } else {
            smoothScrollTo(destHeight);
        }
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        // State 3 is held for 200 ms before reset starts collapsing.
        setState(3);
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    /**
     * Same as refreshComplete but collapses at once without the 200 ms pause.
     */
    public void refreshComplete2() {
        setState(3);
        reset();
    }

    private void initView(Context context, AttributeSet attrs) {
        // 顶部刷新栏布局
        mContainer = (FrameLayout) LayoutInflater.from(getContext()).inflate(inflateLayoutId(), null);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);
        setGravity(Gravity.BOTTOM);

        LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(mContainer, lp2);
        mRefreshHeight = initRefreshHeight();
        // Falls back to the measured height when the subclass gives no positive refresh height.
        if (mRefreshHeight <= 0) {
            this.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mRefreshHeight = getMeasuredHeight();
        }
    }

    protected void setRefreshHeight(int height) {
        // Negative heights are ignored and the old value is kept.
        if (height < 0) return;
        mRefreshHeight = height;
    }

    protected int getRefreshHeight() {
        return mRefreshHeight;
    }

    protected void setVisibleHeight(int height) {
        if (mContainer == null) return;
        int minHeight = initHeaderMinHeight();
        int maxHeight = initHeaderMaxHeight();
        // Clamps to the minimum, and to the maximum only when that is positive; with both at 0, a
        // height of -5 becomes 0 and 500 stays 500.
        if (height <= minHeight) {
            height = minHeight;
        } else if (maxHeight > 0 && height >= maxHeight) {
            height = maxHeight;
        }

        // Skips setLayoutParams when nothing changes, since each call requests a new layout pass.
        if (height == getVisibleHeight()) return;

        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * Applies the height with no clamping at either end.
     */
    protected void setVisibleHeightIgnoreMaxHeight(int height) { // 忽略最大高度
        if (mContainer == null) return;
        if (height == getVisibleHeight()) return;
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        if (mContainer != null) {
            // This is the requested height from the layout params, not the measured height, so it
            // changes as soon as setVisibleHeight runs; it is 0 with no container.
            LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
            return lp.height;
        }
        return 0;
    }

    protected void smoothScrollTo(int destHeight) {
        // Animates over 300 ms.
        ValueAnimator animator = getSmoothAnimator(destHeight, 300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // RefreshEnd is reported only when the animation ends fully collapsed, not when it
                // stops at the refresh height.
                if (mScrollStateListener != null && getVisibleHeight() <= 0) {
                    mScrollStateListener.RefreshEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();


    }

    protected void smoothScrollTo(int destHeight, int duration, final LBaseRefreshSmoothScrollListener listener) {
        ValueAnimator animator = getSmoothAnimator(destHeight, duration);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            // ValueAnimator also calls onAnimationEnd after a cancel, so listener.end runs whether
            // the animation finishes or is cancelled.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.end();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    private ValueAnimator getSmoothAnimator(int target, int duration) {
        // Runs from the current visible height to the target, and each frame goes through
        // setVisibleHeight so min and max clamping still applies.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    private void reset() {
        // The state returns to 0 500 ms later, after the 300 ms collapse animation has had time to
        // finish.
        smoothScrollTo(initHeaderMinHeight());
        mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    public void setState(int state) {
        // 记录状态改变前的状态
        final int preState = mState;
        // Repeating the current state does nothing, so it also leaves isScrollRefreshing as it
        // was.
        if (state == mState) return;
        switch (state) {
            case 0: // 初始状态
                int preState2 = mState;
                break;
            case 1:
                if (preState != 1) {
                    int preState3 = mState;
                }
                break;
            case 2:
                break;
            case 3:// 刷新完成
                break;
        }
        // Any state other than refreshing ends a refresh started by scrollToRefreshing.
        if (state != 2) { // lastState==2 refresh then cancel scrollRefreshing
            isScrollRefreshing = false;
        }

        mState = state;
    }

    public int getHeaderMinHeight() {
        return initHeaderMinHeight();
    }

    /**
     * Subclasses override this to keep part of the header always visible; onMove,
     * setVisibleHeight, releaseAction and reset all treat it as the collapsed height.
     */
    protected int initHeaderMinHeight() {
        return 0;
    }

    /**
     * Zero means no upper limit in setVisibleHeight.
     */
    protected int initHeaderMaxHeight() {
        return 0;
    }

    public void scrollToRefreshing() {
        isScrollRefreshing = true;
        // Opens the header to refresh height at once, with no animation and without changing
        // mState; with no positive refresh height the current height is kept.
        setVisibleHeight(mRefreshHeight <= 0 ? getVisibleHeight() : mRefreshHeight);
    }

    /**
     * Receives a ratio already clamped between SCALE_MIN and SCALE_MAX by onSizeChanged.
     */
    protected abstract void scale(float scale);

    public int getState() {
        return mState;
    }

    public void setScrollStateListener(LRecyclerView.ScrollStateListener scrollStateListener) {
        this.mScrollStateListener = scrollStateListener;
    }
}
