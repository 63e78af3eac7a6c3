/*
 * Base for bottom popups: a dimmed backdrop view plus a content frame into which the subclass
 * layout from layoutId is inflated. onCreate builds the views and fixes portrait orientation, then
 * inflates and initialises the child content only when Util.checkLayout accepts the id. It turns
 * off the system enter transition and plays 400 ms fade-in and slide-up animations. The back key
 * always calls close, and a tap on the backdrop does too unless clickGrayViewCanClose is false.
 * close plays the reverse animations and finishes the activity once the content's exit animation
 * ends.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.act;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;

import flyn.Eyes;

public abstract class BasePopuleActivity extends Activity {

    private View mGrayView;
    private FrameLayout mContentLayout;
    /**
     * Set by the first close so repeated back presses or taps neither restart the exit animation
     * nor finish twice.
     */
    private boolean isClose;
    private int type;

    /**
     * Subclasses set this to false to keep the popup open on backdrop taps.
     */
    protected boolean clickGrayViewCanClose = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_base_layout);
        initStatueBarColor();
        initView();
        if (Util.checkLayout(layoutId())) {
            addChildContent();
            initChildContent();
        }
        setListener();
        closeEnterAni();
        show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the exit animation runs before finish, instead of the default
        // immediate finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract int layoutId();

    protected abstract void initChildContent();

    private void initStatueBarColor() {
        Eyes.translucentStatusBar(this, true);

    }

    private void initView() {
        mGrayView = findViewById(R.id.gray_view);
        mContentLayout = findViewById(R.id.content_layout);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {}
    }

    private void addChildContent() {
        try {
            LayoutInflater.from(this)
                    .inflate(layoutId(), mContentLayout, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setListener() {
        mGrayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickGrayViewCanClose) {
                    close();
                }
            }
        });
    }

    private void closeEnterAni() {
        try {
            // Zero ids disable the window enter transition so only the view animations below are
            // seen.
            overridePendingTransition(0, 0);
        } catch (Exception e) {

        }

    }

    private void createAni(int aniId, final int duration, final View view, Animation.AnimationListener listener) {
        if (view != null) {
            try {
                final Animation animation = AnimationUtils.loadAnimation(this, aniId);
                // Fill-after keeps each view at its final frame, so after the exit slide the
                // content stays off screen until finish.
                animation.setFillAfter(true);
                animation.setDuration(duration);
                animation.setAnimationListener(listener);
                view.startAnimation(animation);
            } catch (Exception ex) {

            }
        }
    }

    private void show() {
        createAni(R.anim.renew_in_alpha, 400, mGrayView, null);
        createAni(R.anim.news_setting_dialog_pop_bottom, 400, mContentLayout, null);
    }

    protected void close() {
        if (!isClose) {
            isClose = true;
            createAni(R.anim.renew_out_alpha, 400, mGrayView, null);
            createAni(R.anim.news_setting_dialog_exit_bottom, 400, mContentLayout, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
