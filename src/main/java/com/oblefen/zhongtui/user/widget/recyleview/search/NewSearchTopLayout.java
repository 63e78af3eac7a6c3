package com.oblefen.zhongtui.user.widget.recyleview.search;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Search top bar over a scrolling page; the page fades its background in as it scrolls. Keeps
 * touches from falling through to the page like TopLayout.
 */
public class NewSearchTopLayout extends TopLayout {

    public NewSearchTopLayout(Context context) {
        super(context);
    }

    public NewSearchTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSearchTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
