/*
 * Clips the image's drawing to a rounded-rectangle path, which is rebuilt whenever the view's size
 * changes so the corners stay round at any size.
 */
package com.oblefen.zhongtui.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose four corners are rounded with a 5 dp radius (goods pictures).
 */
public class RoundAngleImageView extends ImageView {

    /**
     * Reused across draws, so onDraw allocates nothing.
     */
    private final Path mClip = new Path();
    private float mRadius;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 5 dp to pixels; for example, 15 px at density 3.
        mRadius = 5 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        // The path covers the whole view, 0 to w by 0 to h, not only the padded area.
        mClip.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the clip from reaching anything drawn on this canvas after onDraw.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
