/*
 * A RelativeLayout footer that fills itself by inflating a layout: XML-built instances get the
 * fixed recycler footer layout, while the code-only constructor passes any layout resource id
 * through.
 */
package com.oblefen.zhongtui.user.widget.recyleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.oblefen.zhongtui.user.R;

public class CommonFooter extends RelativeLayout {

    public CommonFooter(Context context, int ll) {
        super(context);

        init(context,ll);
    }

    public CommonFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public void init(Context context) {
        inflate(context, R.layout.layout_recyclerview_footer, this);

    }

    /**
     * Inflates the given layout as children of this view, so the id must name a layout resource.
     */
    public void init(Context context,int id) {
        inflate(context, id, this);

    }
}
