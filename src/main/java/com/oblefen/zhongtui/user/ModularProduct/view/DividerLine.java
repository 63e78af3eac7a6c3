/*
 * RecyclerView decoration that reserves a gap after each item and paints a bar into it.
 * getItemOffsets adds mSize pixels below each item for a vertical list, or to its right for any
 * other orientation, and onDraw paints a rectangle of that size in the gap for each visible child,
 * spanning the list between its padding. Both steps use isLast, so the final adapter position gets
 * neither a gap nor a bar.
 */
package com.oblefen.zhongtui.user.ModularProduct.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider drawn after every item but the last: under each row for a VERTICAL list, right of each
 * column for a HORIZONTAL one. setSize is in pixels.
 */
public class DividerLine extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;
    /**
     * One paint shared by every bar; its colour stays the default until setColor is called.
     */
    private final Paint mPaint = new Paint();
    /**
     * Defaults to 1 pixel and is read again on every offset and draw pass.
     */
    private int mSize = 1;

    public DividerLine(int orientation) {
        // Any value other than VERTICAL is laid out and drawn as horizontal.
        mOrientation = orientation;
        mPaint.setColor(0xFFE9E9E9);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setSize(int size) {
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            outRect.set(0, 0, mSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // Starts below the child's bottom margin and follows its translation, so the bar
                // moves with animated rows.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize, mPaint);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Compared with the State's item count; a child with NO_POSITION is never treated as last.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
