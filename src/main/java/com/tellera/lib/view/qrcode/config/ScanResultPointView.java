/*
 * Draws a still picture scaled to fit and centred on a black background, with a two-ring mark at
 * the centre of each decoded code, and turns a tap near a mark into a listener call. setDatas
 * supplies the results and picture and asks for a redraw. onDraw and onTouchEvent map each
 * result's centre through the same fitted rectangle, so marks and hit tests line up. Once
 * setZXingView has been called and that view has been laid out, measuring copies its size so the
 * picture covers the same area as the camera preview. The cancel label sits in the top-start
 * corner and only forwards to the listener.
 */
package com.tellera.lib.view.qrcode.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellera.lib.view.qrcode.core.ScanResult;
import com.tellera.lib.view.qrcode.zxing.ZXingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the frame or picture in which several codes were found, with a round mark on each code.
 * Tapping a mark picks that code; the cancel button goes back to scanning. It takes the size of
 * the scanner view it is given.
 */
public class ScanResultPointView extends FrameLayout {

    /**
     * Used for the bitmap and for both circles; onDraw changes its colour before each circle.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ScanResult> mResults = new ArrayList<>();
    /**
     * Mark radius in pixels, 14dp: for example 42 px at density 3. It is also the cancel label's
     * padding and half the tap radius.
     */
    private final float mRadius;
    private Bitmap mBitmap;
    private ZXingView mZXingView;
    private OnResultPointClickListener mListener;

    public ScanResultPointView(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; clearing the flag lets the picture and marks be
        // drawn.
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        mRadius = 14 * getResources().getDisplayMetrics().density;
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) mRadius;
        // The top padding is three times the radius, which pushes the label down from the top
        // edge.
        cancel.setPadding(padding, padding * 3, padding, padding);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        addView(cancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setZXingView(ZXingView zxingView) {
        mZXingView = zxingView;
        // Measuring depends on the scanner view's size, so a new one needs a new layout pass.
        requestLayout();
    }

    public void setDatas(List<ScanResult> results, Bitmap bitmap) {
        // The result references are copied into this view's own list. A null list just leaves no
        // marks.
        mResults.clear();
        if (results != null) {
            mResults.addAll(results);
        }
        mBitmap = bitmap;
        invalidate();
    }

    public void setOnResultPointClickListener(OnResultPointClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // getWidth() is zero until the scanner view has been laid out, and then the size given by
        // the parent is used. resolveSize lets an exact parent spec win and caps the copied size
        // under AT_MOST.
        if (mZXingView != null && mZXingView.getWidth() > 0) {
            width = resolveSize(mZXingView.getWidth(), widthMeasureSpec);
            height = resolveSize(mZXingView.getHeight(), heightMeasureSpec);
        }
        // Children are measured against the chosen size as an exact one.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Where the picture is drawn: scaled to fit and centred.
     */
    private RectF pictureRect() {
        // The smaller ratio makes the whole picture fit. Example: a 400x300 view and a 1000x500
        // bitmap give scale min(0.4, 0.6) = 0.4, so the picture is 400x200 at left 0, top 50.
        // Callers reach this only when mBitmap is set.
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float width = mBitmap.getWidth() * scale;
        float height = mBitmap.getHeight() * scale;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * Maps a result's centre from bitmap pixels to view pixels, because picture.width() divided by
     * the bitmap width equals the fit scale. In the example above, centre (500, 250) becomes (200,
     * 150). Returns null when the result has no points or there is no bitmap, and callers skip
     * such results.
     */
    private PointF markOf(ScanResult result, RectF picture) {
        PointF center = result.getCenter();
        if (center == null || mBitmap == null) {
            return null;
        }
        float scale = picture.width() / mBitmap.getWidth();
        return new PointF(picture.left + center.x * scale, picture.top + center.y * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setDatas gives a bitmap or before the view has a size, since
        // pictureRect needs both.
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        RectF picture = pictureRect();
        canvas.drawBitmap(mBitmap, null, picture, mPaint);
        for (ScanResult result : mResults) {
            PointF mark = markOf(result, picture);
            if (mark == null) {
                continue;
            }
            // A white disc of full radius, then a smaller disc of a fixed colour at three quarters
            // of the radius, which leaves a white ring.
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mark.x, mark.y, mRadius, mPaint);
            mPaint.setColor(0xFF22C55E);
            canvas.drawCircle(mark.x, mark.y, mRadius * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of a finger counts as a tap. With no bitmap or no listener, touches are
        // consumed but do nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mBitmap != null && mListener != null) {
            RectF picture = pictureRect();
            for (ScanResult result : mResults) {
                PointF mark = markOf(result, picture);
                // The hit area is twice the drawn radius (28dp). When marks overlap, the first
                // result in list order wins.
                if (mark != null && Math.hypot(event.getX() - mark.x, event.getY() - mark.y) <= mRadius * 2) {
                    mListener.onPointClick(result.getResult());
                    break;
                }
            }
        }
        // Returning true for every event keeps ACTION_DOWN here, so the later ACTION_UP also
        // arrives here and touches don't pass to views below.
        return true;
    }

    /**
     * Receives the text of the tapped code, or a cancel when the label is tapped.
     */
    public interface OnResultPointClickListener {

        void onPointClick(String result);

        void onCancel();
    }
}
