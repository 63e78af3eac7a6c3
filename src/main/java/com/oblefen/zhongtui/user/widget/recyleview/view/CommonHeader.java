/*
 * A RelativeLayout header that fills itself by inflating a layout: the fixed recycler header
 * layout when built from XML, or any layout resource id passed to the code-only constructor.
 */
package com.oblefen.zhongtui.user.widget.recyleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblefen.zhongtui.user.R;

public class CommonHeader extends RelativeLayout {
    /**
     * Never assigned here; the constructor hands its id straight to init instead.
     */
    int resId;
    public CommonHeader(Context context, int resid) {
        super(context);
        init(context,resid);

    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        inflate(context, R.layout.layout_recyclerview_header, this);
    }
    public void init(Context context,int id) {
        inflate(context,id, this);
    }

}
