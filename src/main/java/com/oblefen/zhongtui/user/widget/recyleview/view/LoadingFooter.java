package com.oblefen.zhongtui.user.widget.recyleview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblefen.zhongtui.user.R;

/**
 * Load-more footer of an LRecyclerView. Normal shows nothing, Loading a spinner with a tip, TheEnd
 * the no-more line: the layout's end_viewstub when a subclass layout has one, else a text line.
 * Subclasses inflate their own layout in init(Context) and call it from their constructors.
 */
public class LoadingFooter extends RelativeLayout {

    public enum State {
        Normal, TheEnd, Loading
    }

    protected State mState = State.Normal;
    private View mLoadingView;
    private View mTheEndView;

    public LoadingFooter(Context context) {
        super(context);
        initSelf(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelf(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelf(context);
    }

    /**
     * Subclass constructors call their own init after super, so it is run here only for this class.
     */
    private void initSelf(Context context) {
        if (getClass() == LoadingFooter.class) {
            init(context);
        }
    }

    public void init(Context context) {
        setState(State.Normal, true);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        setState(state, true);
    }

    /**
     * showView false keeps the state's view hidden while the state is recorded.
     */
    public void setState(State state, boolean showView) {
        mState = state;
        if (mLoadingView != null) mLoadingView.setVisibility(GONE);
        if (mTheEndView != null) mTheEndView.setVisibility(GONE);
        View shown = null;
        if (state == State.Loading) {
            if (mLoadingView == null) mLoadingView = buildLine(true, "正在加载...");
            shown = mLoadingView;
        } else if (state == State.TheEnd) {
            if (mTheEndView == null) {
                View stub = findViewById(R.id.end_viewstub);
                mTheEndView = stub instanceof ViewStub ? ((ViewStub) stub).inflate() : buildLine(false, "没有更多了");
            }
            shown = mTheEndView;
        }
        if (shown != null) {
            shown.setVisibility(showView ? VISIBLE : GONE);
        }
    }

    private View buildLine(boolean progress, String text) {
        Context context = getContext();
        int pad = dp(12);
        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER);
        line.setPadding(pad, pad, pad, pad);
        if (progress) {
            ProgressBar bar = new ProgressBar(context);
            line.addView(bar, new LinearLayout.LayoutParams(dp(18), dp(18)));
        }
        TextView tip = new TextView(context);
        tip.setText(text);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tip.setTextColor(Color.parseColor("#999999"));
        tip.setPadding(progress ? dp(8) : 0, 0, 0, 0);
        line.addView(tip);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(line, lp);
        return line;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
