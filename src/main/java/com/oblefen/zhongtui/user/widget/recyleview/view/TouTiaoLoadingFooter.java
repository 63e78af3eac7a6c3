/*
 * A loading footer that inflates its own layout and wires a tap on a refresh-time tip, inside a
 * lazily inflated end view, to one listener shared by every instance. The chain runs in order: the
 * stub's inflate listener fires only when the stub is inflated, a touch on that view then attaches
 * the click listener, and the click reports true to the static listener.
 */
package com.oblefen.zhongtui.user.widget.recyleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.oblefen.zhongtui.user.R;

public class TouTiaoLoadingFooter extends LoadingFooter {

    public TouTiaoLoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public TouTiaoLoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouTiaoLoadingFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void init(Context context) {
        View view = inflate(context, R.layout.layout_recyclerview_list_footer_toutiao, this);
        ViewStub bStub = view.findViewById(R.id.end_viewstub);

        // Nothing in this listener runs until the stub is inflated elsewhere; view is the layout
        // that replaces the stub.
        bStub.setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub inf, View view) {
                // The click listener is attached only once the end view is touched, and returning
                // false leaves the touch unconsumed so it can still reach the tip as a click.
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.findViewById(R.id.refresh_time_tips).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshStateListener.refreshStateListener(true);
                            }
                        });
                        return false;
                    }
                });

            }
        });

        setState(State.Normal, true);

    }

    /**
     * Static, so all footers share one listener and each call to the setter replaces it for all of
     * them.
     */
    public static RefreshStateListener refreshStateListener;

    public static void setRefreshStateListener(RefreshStateListener refreshStateListener) {
        TouTiaoLoadingFooter.refreshStateListener = refreshStateListener;
    }

    public interface RefreshStateListener {
        public void refreshStateListener(boolean onRefresh);
    }

}
