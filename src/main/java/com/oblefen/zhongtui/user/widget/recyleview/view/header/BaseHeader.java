/*
 * An abstract RelativeLayout that fills itself from a subclass-chosen layout: every constructor
 * inflates inflateLayoutId() into this view, so a subclass supplies only the layout id.
 */
package com.oblefen.zhongtui.user.widget.recyleview.view.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 刷新头部基类
 */

public abstract class BaseHeader extends RelativeLayout {

    public BaseHeader(Context context) {
        super(context);
        init(context);
    }

    public BaseHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public BaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public BaseHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, inflateLayoutId(), this);
    }

    /**
     * Called from the superclass constructor before subclass fields are initialized, so it should
     * return a constant id and not read instance state.
     */
    protected abstract int inflateLayoutId();

}
