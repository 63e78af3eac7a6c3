package com.oblefen.zhongtui.user.ModularMine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * List area of a ScrollParentView panel. It tells the panel whether a downward drag that starts
 * on it may move the whole panel: never while setNeedScroll(false) and it holds rows
 * (setDateSize), and never while something inside can still scroll up.
 */
public class ScrollChildView extends LinearLayout {

    private int mDateSize;
    private boolean mNeedScroll = true;

    public ScrollChildView(Context context) {
        this(context, null);
    }

    public ScrollChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScrollParentView.verticalByDefault(this, attrs);
    }

    /**
     * Number of rows the list shows.
     */
    public void setDateSize(int size) {
        mDateSize = size;
    }

    public void setNeedScroll(boolean needScroll) {
        mNeedScroll = needScroll;
    }

    public boolean canDragPanel() {
        if (!mNeedScroll && mDateSize > 0) {
            return false;
        }
        return !canScrollUp(this);
    }

    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }
}
