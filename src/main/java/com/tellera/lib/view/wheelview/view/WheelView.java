/*
 * Draws the items around a middle row and turns them with touch drags, flings and snaps. The
 * scroll amount is shared between the main thread and one static executor thread. Flings and snaps
 * run as repeating tasks on that thread and post redraw and selection messages back to a
 * main-thread Handler. Only one task per wheel is tracked in mFuture. Each new task first cancels
 * the old one, and setCurrentItem, a new touch and detaching also cancel it.
 */
package com.tellera.lib.view.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tellera.lib.view.wheelview.adapter.WheelAdapter;
import com.tellera.lib.view.wheelview.interfaces.IPickerViewData;
import com.tellera.lib.view.wheelview.listener.OnItemSelectedListener;
import com.tellera.lib.view.wheelview.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of texts; the item in the middle row is the selected one. totalScrollY is how
 * far the wheel has turned from initPosition, in pixels (one item = itemHeight). Flings run an
 * InertiaTimerTask and every stop snaps to the nearest item, then reports it on the main thread.
 */
public class WheelView extends View {

    /**
     * Message codes handled by mHandler: redraw, start a snap, report the selection. The handler
     * is also exposed through getHandler.
     */
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_SNAP = 2000;
    private static final int MSG_SELECTED = 3000;
    /**
     * The measured height is 7 rows. onDraw paints 4 rows on each side of the centre, so rows
     * partly scrolled into view at the edges are drawn too.
     */
    private static final int VISIBLE_ITEMS = 7;

    /**
     * One daemon thread shared by all wheels, so tasks from different wheels run one after another
     * and never block the process from exiting.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WheelView");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Bound to the main looper so that messages sent from the executor thread touch the view on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SNAP) {
                smoothScroll();
            } else if (msg.what == MSG_SELECTED && mListener != null) {
                // The selection is read when the message is handled, not when it was sent.
                mListener.onItemSelected(getCurrentItem());
            }
        }
    };

    private final GestureDetector mGestureDetector;
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint();

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    /**
     * Both are volatile because the executor thread writes them and the main thread reads them.
     */
    private volatile ScheduledFuture<?> mFuture;
    private volatile float mTotalScrollY;
    /**
     * The item index at scroll 0; the selection is mInitPosition plus the scroll rounded to whole
     * rows.
     */
    private int mInitPosition;
    private float mItemHeight;
    private boolean mLoop;
    private String mLabel = "";
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Replaces any running snap or inertia task. Returning true sets flung in
                // onTouchEvent, so the finger-up snap is skipped.
                cancelFuture();
                mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY),
                        0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        mPaintOuter.setColor(0xFFA8A8A8);
        mPaintDivider.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(18);
        setTextColorCenter(0xFF2A2A2A);
        setDividerColor(0xFFD5D5D5);
    }

    /**
     * Text size in sp; an item row is 2.4 text sizes high.
     */
    public void setTextSize(float size) {
        // Converts sp to pixels; e.g. 18 sp at scaledDensity 2 gives 36 px text and 86.4 px rows.
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        mPaintCenter.setTextSize(px);
        mPaintOuter.setTextSize(px);
        mItemHeight = px * 2.4f;
        // The measured size depends on the row height, so a new layout pass is needed.
        requestLayout();
    }

    public void setTextColorCenter(int color) {
        mPaintCenter.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        mPaintDivider.setColor(color);
        invalidate();
    }

    /**
     * Text shown after every item, e.g. a unit.
     */
    public void setLabel(String label) {
        mLabel = label == null ? "" : label;
        invalidate();
    }

    /**
     * When looping, indexes wrap around, and drags and snaps are not clamped to the first and last
     * item.
     */
    public void setCyclic(boolean loop) {
        mLoop = loop;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Sets the items; the selection keeps its index when it still exists, else moves to the last
     * item.
     */
    public void setAdapter(WheelAdapter adapter) {
        // The index is read against the old adapter, then clamped to the new count; the scroll
        // resets to 0.
        int current = getCurrentItem();
        mAdapter = adapter;
        setCurrentItem(current);
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int index) {
        // Stops a running fling or snap that would otherwise keep moving the scroll that is reset
        // below.
        cancelFuture();
        int count = getItemsCount();
        // Negative indexes become 0. With no items, min gives -1 and max lifts it to 0.
        mInitPosition = Math.max(0, Math.min(index, count - 1));
        mTotalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // For example, init 3, row height 50 and scroll 120 give round(2.4) = 2, so index 5. A
        // scroll of -80 gives round(-1.6) = -2, so index 1.
        int index = mInitPosition + Math.round(mTotalScrollY / mItemHeight);
        if (mLoop) {
            // The double modulo keeps negative indexes in range: -1 with 5 items becomes 4.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public float getItemHeight() {
        return mItemHeight;
    }

    public float getTotalScrollY() {
        return mTotalScrollY;
    }

    /**
     * Only stores the value and requests no redraw; a caller must invalidate, for example by
     * sending 1000 to getHandler.
     */
    public void setTotalScrollY(float totalScrollY) {
        mTotalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return mLoop;
    }

    /**
     * The handler of the main thread that redraws (1000) and snaps (2000) the wheel.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    public void cancelFuture() {
        // Reads the field once because another thread may change it. cancel(false) lets a pass
        // already running finish but stops later runs.
        ScheduledFuture<?> future = mFuture;
        if (future != null) {
            future.cancel(false);
            mFuture = null;
        }
    }

    /**
     * Turns the wheel to the nearest whole item and then reports the selection.
     */
    private synchronized void smoothScroll() {
        cancelFuture();
        // Rounds to the nearest whole row: with row height 50, scroll 130 targets 150.
        float target = Math.round(mTotalScrollY / mItemHeight) * mItemHeight;
        if (!mLoop) {
            float top = -mInitPosition * mItemHeight;
            float bottom = (getItemsCount() - 1 - mInitPosition) * mItemHeight;
            // top and bottom are the scrolls that put item 0 and the last item in the middle. The
            // inner Math.max keeps bottom from going below top when there are no items (bottom =
            // -rowHeight), so the target stays 0.
            target = Math.max(top, Math.min(target, Math.max(top, bottom)));
        }
        final float end = target;
        mFuture = EXECUTOR.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Each 10 ms pass moves 20% of the remaining distance, and at least 1 px. A rest
                // of 20 moves 4; a rest of 3 moves 1. Within 1 px it lands exactly on the target.
                float rest = end - mTotalScrollY;
                if (Math.abs(rest) <= 1) {
                    mTotalScrollY = end;
                    // Uses the same lock as smoothScroll, so cancelling here and assigning mFuture
                    // there do not interleave.
                    synchronized (WheelView.this) {
                        cancelFuture();
                    }
                    mHandler.sendEmptyMessage(MSG_INVALIDATE);
                    // The selection is reported only after the snap has landed.
                    mHandler.sendEmptyMessage(MSG_SELECTED);
                    return;
                }
                float step = rest * 0.2f;
                mTotalScrollY += Math.abs(step) < 1 ? Math.signum(rest) : step;
                mHandler.sendEmptyMessage(MSG_INVALIDATE);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a width of 3 rows and a height of 7 rows; resolveSize lets the parent's spec
        // override either.
        int width = resolveSize((int) (mItemHeight * 3), widthMeasureSpec);
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private String itemText(int index) {
        Object item = mAdapter.getItem(index);
        // IPickerViewData items show their picker text, null shows as empty text, and the label is
        // appended to every item.
        String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                : item == null ? "" : item.toString();
        return text + mLabel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        int count = getItemsCount();
        if (count > 0) {
            float scroll = mTotalScrollY;
            // change is the number of whole rows scrolled, truncated toward 0, and offset is the
            // remainder. Scroll 130 with rows of 50 gives change 2 and offset 30.
            int change = (int) (scroll / mItemHeight);
            float offset = scroll - change * mItemHeight;
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = mInitPosition + change + i;
                if (mLoop) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                // Rows are spaced one row height from the centre and shifted up by the partial
                // scroll.
                float y = centerY + i * mItemHeight - offset;
                float distance = Math.abs(y - centerY);
                // Rows within half a row of the centre use the centre paint. Others fade with
                // distance: at 2 rows with half = 4, alpha is 255 × 0.5 = 127.
                Paint paint = distance < mItemHeight / 2 ? mPaintCenter : mPaintOuter;
                if (paint == mPaintOuter) {
                    paint.setAlpha((int) (255 * Math.max(0, 1 - distance / (half * mItemHeight))));
                }
                String text = fit(itemText(index), paint);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Moves the baseline by half of ascent plus descent so the text is vertically
                // centred on y.
                canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
            }
        }
        // The dividers frame the middle row and are drawn even when there are no items.
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaintDivider);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaintDivider);
    }

    /**
     * Shortens text that is wider than the wheel, ending it with an ellipsis.
     */
    private String fit(String text, Paint paint) {
        // Before layout the width is 0, and the text is left whole.
        if (getWidth() <= 0 || paint.measureText(text) <= getWidth()) {
            return text;
        }
        int end = text.length();
        // Drops one character at a time until the text with the ellipsis fits, but always keeps at
        // least one character.
        while (end > 1 && paint.measureText(text.substring(0, end) + "…") > getWidth()) {
            end--;
        }
        return text.substring(0, end) + "…";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty wheel consumes touches without scrolling.
        if (getItemsCount() == 0) {
            return true;
        }
        // Every event goes to the detector first, so at finger-up it is known whether a fling took
        // over.
        boolean flung = mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                mLastY = event.getY();
                // Keeps the parent from intercepting the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the scroll and moves toward later items.
                float scroll = mTotalScrollY + mLastY - event.getY();
                mLastY = event.getY();
                if (!mLoop) {
                    float top = -mInitPosition * mItemHeight;
                    float bottom = (getItemsCount() - 1 - mInitPosition) * mItemHeight;
                    // Here there is at least one item, so bottom is never below top.
                    scroll = Math.max(top, Math.min(scroll, bottom));
                }
                mTotalScrollY = scroll;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a fling, its inertia task is already running and no snap is started here.
                if (!flung) {
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating task so the shared executor does not keep running it for a detached
        // view.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
