/*
 * Lays out its first non-bar child as content, with a header bar just above it and a footer bar
 * just below, both outside this view's bounds. Touch handling detects a vertical pull at the
 * content's top or end and moves content and bars together by translation. On release the layout
 * either settles back or holds at one bar height while the listener refreshes or loads. mState
 * goes from IDLE to PULL_DOWN or PULL_UP while dragging, then to REFRESHING, LOADING or back to
 * IDLE; finishRefresh, finishLoadMore and setNoMoreData(true) return a busy state to IDLE. While
 * busy, this layout takes no touches.
 */
package com.tellera.lib.view.smartrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;

import com.tellera.lib.view.smartrefreshlayout.layout.api.RefreshLayout;
import com.tellera.lib.view.smartrefreshlayout.layout.listener.OnRefreshLoadMoreListener;

/**
 * Wraps one content view (its child from the layout). Pulling down while the content is at its
 * top shows a header and, released far enough, starts a refresh; pulling up at the content's end
 * shows a footer and starts loading more. Each stays open until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int REFRESHING = 2;
    private static final int PULL_UP = 3;
    private static final int LOADING = 4;

    private final int mTouchSlop;
    /**
     * Height of each bar, 60dp. It is also the pull distance needed to start work and the offset
     * held while busy.
     */
    private final int mBarHeight;
    private final LinearLayout mHeader;
    private final LinearLayout mFooter;
    private View mContent;

    private int mState = IDLE;
    /**
     * Current translation of the content and bars in pixels: positive shows the header, negative
     * the footer.
     */
    private float mOffset;
    private float mDownX;
    private float mDownY;
    /**
     * Y of the last handled move, used for drag steps once dragging.
     */
    private float mLastY;
    private boolean mDragging;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private OnRefreshLoadMoreListener mListener;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = createBar(context);
        mFooter = createBar(context);
        // Header and footer are the first two children; the content is found later by skipping
        // them.
        addView(mHeader);
        addView(mFooter);
        updateTexts();
    }

    private LinearLayout createBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        // A bar's first child is the spinner and its second the text; setBar relies on this order.
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        bar.addView(progress);
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(0xFF666666);
        text.setPadding(mBarHeight / 6, 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    /**
     * Takes the first child that isn't a bar and caches it; later children are ignored. Stays null
     * while there is none, and callers check for that first.
     */
    private View getContent() {
        if (mContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeader && child != mFooter) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = getContent();
        if (content != null) {
            // The measured size comes from the content plus its margins and this view's padding;
            // the bars don't add to it.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Bars are measured at the full width and exactly mBarHeight tall.
        int barHeight = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        mHeader.measure(barWidth, barHeight);
        mFooter.measure(barWidth, barHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = getContent();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int contentTop = top + lp.topMargin;
            content.layout(left, contentTop, left + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
        // The header ends where the padded top begins and the footer starts at the padded bottom,
        // so both sit outside the bounds until translated.
        mHeader.layout(0, top - mBarHeight, getMeasuredWidth(), top);
        mFooter.layout(0, bottom, getMeasuredWidth(), bottom + mBarHeight);
    }

    /**
     * Margins are read in measuring and layout, so these overrides make every child carry
     * MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, touches go to the content.
        if (!isEnabled() || getContent() == null || mState == REFRESHING || mState == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Intercepts only once a pull has begun, then takes the rest of the gesture from the
        // content.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getContent() == null || mState == REFRESHING || mState == LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Returning true on DOWN keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev);
                } else {
                    // The content follows the finger at half speed, up to 2.5 bar heights.
                    float offset = mOffset + (ev.getY() - mLastY) / 2;
                    mLastY = ev.getY();
                    float max = mBarHeight * 2.5f;
                    // Each pull is clamped to its own side of 0. Example: mBarHeight 180 allows
                    // 0..450 for a pull down, and a 300 px finger move from 0 gives 150.
                    if (mState == PULL_DOWN) {
                        offset = Math.max(0, Math.min(offset, max));
                    } else {
                        offset = Math.min(0, Math.max(offset, -max));
                    }
                    applyOffset(offset);
                    updateTexts();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
        }
        return true;
    }

    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        // A pull begins only after passing the touch slop and moving more vertically than
        // horizontally.
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        // A pull down needs the content at its top, with nothing able to scroll up, and a pull up
        // needs it at its end. Otherwise the gesture stays with the content.
        if (dy > 0 && mEnableRefresh && !canScroll(getContent(), -1)) {
            mState = PULL_DOWN;
        } else if (dy < 0 && mEnableLoadMore && !canScroll(getContent(), 1)) {
            mState = PULL_UP;
        } else {
            return;
        }
        // A running settle animation is stopped, so the drag continues from the current offset.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mDragging = true;
        // mLastY starts here rather than at the down point, so the slop distance isn't added to
        // the offset.
        mLastY = ev.getY();
    }

    /**
     * Whether the view, or a visible scrolling view inside it, can still scroll in direction
     * (negative: towards its top).
     */
    private static boolean canScroll(View view, int direction) {
        // Hidden views don't count as scrollable.
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // Searches inside plain groups only; list, scroll and ScrollingView containers answer for
        // themselves through canScrollVertically.
        if (view instanceof ViewGroup && !(view instanceof ScrollingView)
                && !(view instanceof AbsListView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void release() {
        // Work starts only when the pull reached at least one bar height and a listener is set,
        // and the content then holds at one bar height. Otherwise it slides back to 0 and the
        // state returns to IDLE.
        if (mState == PULL_DOWN && mOffset >= mBarHeight && mListener != null) {
            mState = REFRESHING;
            updateTexts();
            animateTo(mBarHeight);
            // State and animation are set before the listener call, so a finish called from inside
            // it finds the busy state and closes it.
            mListener.onRefresh(this);
        } else if (mState == PULL_UP && -mOffset >= mBarHeight && !mNoMoreData && mListener != null) {
            mState = LOADING;
            updateTexts();
            animateTo(-mBarHeight);
            mListener.onLoadMore(this);
        } else {
            mState = IDLE;
            animateTo(0);
        }
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        // Content and both bars move by the same amount, so a bar slides in next to the content's
        // edge.
        getContent().setTranslationY(offset);
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Runs from the current offset over 250 ms, so an interrupted move continues from where it
        // is.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (getContent() != null) {
                    applyOffset((Float) animation.getAnimatedValue());
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Header text depends on the state and on whether the offset has passed one bar height. The
     * footer shows the no-more-data text whatever the state, and each spinner shows only while its
     * bar is busy.
     */
    private void updateTexts() {
        setBar(mHeader, mState == REFRESHING, mState == REFRESHING ? "正在刷新..."
                : mOffset >= mBarHeight ? "释放立即刷新" : "下拉刷新");
        setBar(mFooter, mState == LOADING, mNoMoreData ? "没有更多数据了" : mState == LOADING ? "正在加载..."
                : -mOffset >= mBarHeight ? "释放立即加载" : "上拉加载更多");
    }

    private static void setBar(LinearLayout bar, boolean busy, String text) {
        bar.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
        ((TextView) bar.getChildAt(1)).setText(text);
    }

    private RefreshLayout finish(int state) {
        // Only closes the given busy state; a finishRefresh during loading, or with nothing in
        // progress, does nothing.
        if (mState == state) {
            mState = IDLE;
            updateTexts();
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * With no more data, the footer says so and a pull up no longer loads.
     */
    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (noMoreData) {
            // Any load in progress is closed at once.
            finish(LOADING);
        }
        updateTexts();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finish(REFRESHING);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finish(LOADING);
    }
}
