/*
 * List footer that inflates its own layout into itself and lets callers set its height, with
 * regainView restoring a 60 dp height.
 */
package com.oblefen.zhongtui.user.widget.recyleview.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;

/**
 * 自定义刷新FOOTER视图
 */
public class EleFooter extends LoadingFooter {


    /**
     * Kept so updateView can inflate again if view is null.
     */
    private Context context;
    private View view;

    public EleFooter(Context context) {
        super(context);
        init(context);
    }

    public EleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EleFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * 初始化视图
     *
     * @param context
     */
    @Override
    public void init(Context context) {
        this.context = context;
        // With this as root the layout is attached and the returned view is this footer itself, so
        // later height changes resize the whole footer.
        view = inflate(context, R.layout.layout_recyclerview_list_footer, this);
        setState(State.Normal, true);
    }

    public void updateView(int height) {
        if (view == null) {
            view = inflate(context, R.layout.layout_recyclerview_list_footer, this);
        }
        try {
            // Layout params are null until the footer is added to a parent; the resulting
            // exception is swallowed and the call then has no effect.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        } catch (Exception e) {

        }
    }

    public void regainView() {
        // 60 dp, converted to pixels.
        updateView(DensityUtil.dp2px(60f));
    }

}
