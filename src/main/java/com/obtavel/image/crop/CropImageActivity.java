/*
 * onCreate decodes the picture upright at most 2048 px a side, then lays out a CropView with a
 * two-button bar over its bottom edge. CropView holds both the drawn picture and the frame in view
 * coordinates, and moves or resizes the frame on touch. On Done, saveCrop asks CropView for the
 * frame in bitmap pixels, cuts that part from the same bitmap and writes it to mOutput. Every exit
 * sets a result first: RESULT_CANCELED, RESULT_OK, or Crop.RESULT_ERROR with the Throwable.
 */
package com.obtavel.image.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the picture of the intent's data with a crop frame the user moves (drag inside) and
 * resizes (drag a corner). Done writes the framed part as a JPEG to the EXTRA_OUTPUT uri.
 * Started through Crop; must be declared in the manifest.
 */
public class CropImageActivity extends Activity {

    /**
     * Upright and at most 2048 px a side; getCropRect's pixel rect refers to this bitmap, not to
     * the file behind the uri.
     */
    private Bitmap mBitmap;
    private CropView mCropView;
    private Uri mOutput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mOutput = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A missing data uri and an unreadable picture both leave mBitmap null and end with
        // RESULT_ERROR.
        mBitmap = intent.getData() == null ? null : CropUtil.decode(this, intent.getData(), 2048);
        if (mBitmap == null || mOutput == null) {
            finishWithError(new IOException("Cannot read the picture"));
            return;
        }
        // The aspect is x over y, e.g. asSquare's 1 and 1 give 1.0. If either extra is missing or
        // not positive, the aspect is 0 and the frame is free.
        int aspectX = intent.getIntExtra(Crop.EXTRA_ASPECT_X, 0);
        int aspectY = intent.getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
        mCropView = new CropView(this, mBitmap, aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(mCropView);
        LinearLayout bar = new LinearLayout(this);
        // Each button has zero width and weight 1, so the two buttons share the bar's width
        // equally.
        bar.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // In a FrameLayout the bar overlaps the CropView, which fills the root, so the bar covers
        // the bottom of the view.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    private void saveCrop() {
        Rect rect = mCropView.getCropRect();
        // An empty rect makes Done do nothing: the activity stays open and no result is set.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }
        // The rect is in mBitmap's pixels and is clipped to the bitmap by getCropRect, as
        // createBitmap requires.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
        // A null stream and a false from compress are turned into IOExceptions. They then take the
        // same error path as a failed open, and try-with-resources still closes the stream.
        try (OutputStream out = getContentResolver().openOutputStream(mOutput)) {
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + mOutput);
            }
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        // Without asReturnData the result intent stays null, so the caller gets only RESULT_OK and
        // must already know the destination.
        Intent result = null;
        if (getIntent().getBooleanExtra(Crop.EXTRA_RETURN_DATA, false)) {
            result = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, mOutput);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(Throwable error) {
        // The Throwable travels as a Serializable extra, which Crop.getError casts back.
        setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
        finish();
    }

    /**
     * The picture fitted into the view, dimmed outside the crop frame.
     */
    static class CropView extends View {

        private final Bitmap mBitmap;
        /**
         * Frame width over height; 0 leaves both free.
         */
        private final float mAspect;
        /**
         * 24dp. A touch within this distance of a corner on both axes grabs that corner, and the
         * frame may not shrink below twice this on either side.
         */
        private final float mTouchArea;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Where the bitmap is drawn, in view coordinates; set in onSizeChanged and empty before
         * the first layout.
         */
        private final RectF mImageRect = new RectF();
        /**
         * The frame in view coordinates. Touch handling takes a new frame only if it lies inside
         * mImageRect.
         */
        private final RectF mCropRect = new RectF();
        /**
         * Point of the previous event, used for the drag delta of a move.
         */
        private float mLastX;
        private float mLastY;
        /**
         * Index of the held corner from cornerAt, or -1 while no corner is held.
         */
        private int mCorner = -1;
        private boolean mMoving;

        CropView(Context context, Bitmap bitmap, float aspect) {
            super(context);
            mBitmap = bitmap;
            mAspect = aspect;
            mTouchArea = 24 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fit-inside scale. A 2000x1000 bitmap in a 1080x1920 view gives min(0.54, 1.92) =
            // 0.54, so it is drawn 1080x540 with 690 px above and below.
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float width = mBitmap.getWidth() * scale;
            float height = mBitmap.getHeight() * scale;
            mImageRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            // The frame starts at 80% of the drawn picture, centered. With aspect 1, for example,
            // 864x432 becomes 432x432.
            float cropWidth = width * 0.8f;
            float cropHeight = height * 0.8f;
            if (mAspect > 0) {
                cropWidth = Math.min(cropWidth, cropHeight * mAspect);
                cropHeight = cropWidth / mAspect;
            }
            // Any size change resets the frame, so earlier moves and resizes are lost.
            mCropRect.set(mImageRect.centerX() - cropWidth / 2, mImageRect.centerY() - cropHeight / 2,
                    mImageRect.centerX() + cropWidth / 2, mImageRect.centerY() + cropHeight / 2);
        }

        /**
         * The crop frame in the picture's pixels.
         */
        Rect getCropRect() {
            // Before the first layout mImageRect is empty, so the whole bitmap is returned.
            if (mImageRect.width() <= 0) {
                return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            }
            // One scale serves both axes because the picture keeps its proportions on screen. For
            // example, 2000/1080 ≈ 1.85, so a frame edge 100 px right of the drawn left edge maps
            // to column 185.
            float scale = mBitmap.getWidth() / mImageRect.width();
            Rect rect = new Rect(Math.round((mCropRect.left - mImageRect.left) * scale),
                    Math.round((mCropRect.top - mImageRect.top) * scale),
                    Math.round((mCropRect.right - mImageRect.left) * scale),
                    Math.round((mCropRect.bottom - mImageRect.top) * scale));
            // Rounding can push an edge past the bitmap; the intersect pulls the rect back to the
            // bitmap's bounds.
            rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            return rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, null, mImageRect, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            // Four bands above, below, left and right of the frame dim only the picture outside
            // it. They do not overlap, so the dimming stays even.
            mPaint.setColor(0x99000000);
            canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mPaint);
            canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mPaint);
            canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mPaint);
            canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mCropRect, mPaint);
            // FILL is restored so that each onDraw starts from the same paint state.
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A corner wins over the inside: a touch near a corner resizes even when it is
                    // inside the frame. A touch on neither does nothing until the next down.
                    mCorner = cornerAt(x, y);
                    mMoving = mCorner < 0 && mCropRect.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    RectF next = new RectF(mCropRect);
                    if (mCorner >= 0) {
                        resize(next, x, y);
                    } else if (mMoving) {
                        // The drag is clamped so the frame stops at the picture's edge rather than
                        // being refused. With 10 px left of the frame, a drag of -30 moves it by
                        // -10.
                        float dx = Math.max(mImageRect.left - next.left, Math.min(x - mLastX, mImageRect.right - next.right));
                        float dy = Math.max(mImageRect.top - next.top, Math.min(y - mLastY, mImageRect.bottom - next.bottom));
                        next.offset(dx, dy);
                    }
                    // A frame that would leave the picture or get smaller than a corner's touch
                    // area is not taken.
                    if (mImageRect.contains(next) && next.width() >= mTouchArea * 2 && next.height() >= mTouchArea * 2) {
                        mCropRect.set(next);
                        invalidate();
                    }
                    break;
                // Up, cancel, and with getActionMasked also a second finger's down or up, all end
                // the gesture.
                default:
                    mCorner = -1;
                    mMoving = false;
                    break;
            }
            // Updated on every event, so the first move after a down measures from the down point.
            mLastX = x;
            mLastY = y;
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        /**
         * 0 top left, 1 top right, 2 bottom right, 3 bottom left; -1 when no corner is near.
         */
        private int cornerAt(float x, float y) {
            float[] xs = {mCropRect.left, mCropRect.right, mCropRect.right, mCropRect.left};
            float[] ys = {mCropRect.top, mCropRect.top, mCropRect.bottom, mCropRect.bottom};
            for (int i = 0; i < 4; i++) {
                // Each corner is tested inside a square 2 × mTouchArea wide. Corners are tried in
                // order 0 to 3, so the first match wins.
                if (Math.abs(x - xs[i]) <= mTouchArea && Math.abs(y - ys[i]) <= mTouchArea) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Moves the held corner to (x, y), the opposite corner staying put, keeping the aspect.
         */
        private void resize(RectF rect, float x, float y) {
            // The anchor is the corner opposite the held one, e.g. holding 0 (top left) pins the
            // bottom right.
            float anchorX = mCorner == 0 || mCorner == 3 ? rect.right : rect.left;
            float anchorY = mCorner == 0 || mCorner == 1 ? rect.bottom : rect.top;
            // abs lets the finger cross the anchor; the rect is still rebuilt on the held corner's
            // side, so the frame never flips.
            float width = Math.abs(x - anchorX);
            float height = Math.abs(y - anchorY);
            if (mAspect > 0) {
                // The longer side is shortened to fit the aspect, e.g. aspect 1 with a 300x200
                // drag gives 200x200.
                if (width / height > mAspect) {
                    width = height * mAspect;
                } else {
                    height = width / mAspect;
                }
            }
            float left = mCorner == 0 || mCorner == 3 ? anchorX - width : anchorX;
            float top = mCorner == 0 || mCorner == 1 ? anchorY - height : anchorY;
            rect.set(left, top, left + width, top + height);
        }
    }
}
