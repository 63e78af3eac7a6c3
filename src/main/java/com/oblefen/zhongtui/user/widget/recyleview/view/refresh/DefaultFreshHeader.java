/*
 * Drives a pull-to-refresh header whose look follows its own height. The base header changes the
 * visible height, and each resulting size change starts or stops a frame animation on the image
 * and picks the tip text. The minimum height comes from a listener if one is set, else from two
 * summed dimensions when the flag is on, else from the base default. The refresh height is a
 * dimension added on top of that minimum. Changing the flag recomputes both heights at once, while
 * a new listener only takes effect after resetRefreshHeight.
 */
package com.oblefen.zhongtui.user.widget.recyleview.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.LHeaderHeightListener;

public class DefaultFreshHeader extends BaseFreshHeader {

    private ImageView mImage;
    private TextView mRefeshTips;
    /**
     * When true and no listener is set, the minimum height becomes the sum of two dimension
     * resources.
     */
    private boolean isNeedSetHeaderMinHeight;//是否需要设置一个初始高度
    /**
     * Takes precedence over isNeedSetHeaderMinHeight whenever it is set.
     */
    private LHeaderHeightListener iHeaderHeightListener;

    public DefaultFreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public DefaultFreshHeader(Context context, int height) {
        super(context);
        initView(context);
        // Overrides the minimum height that initView has just applied.
        setVisibleHeight(height);
    }

    public DefaultFreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DefaultFreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DefaultFreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every size change, so a listener or flag change is seen here at once; a
        // height equal to the minimum counts as idle.
        int minHeight = initHeaderMinHeight();
        if (h <= minHeight) {
            //初始状态
            stopRefreshAni();
        } else if (h > minHeight) {
            startRefreshAni();
            // The tip switches at 2.8 times the minimum height, but the release tip never shows at
            // or below the refresh height, where releaseAction does not refresh. With a 100 px
            // minimum and a lower refresh height, heights from 101 to 279 show the pull tip and 280
            // or more show the release tip.
            double _2_8 = minHeight * 2.8;
            if (h < _2_8 || h <= getRefreshHeight()) {
                if (mRefeshTips != null) {
                    mRefeshTips.setText("下拉可以刷新");
                }
            } else {
                if (mRefeshTips != null) {
                    mRefeshTips.setText("松开刷新");
                }
            }
        }
        // Runs after the height checks, so in state 3 the refreshing tip replaces whatever tip
        // they set.
        if (isEnd()) {
            mRefeshTips.setText("正在刷新数据中...");
        }
    }

    private boolean isEnd() {
        return getState() == 3;
    }

    @Override
    protected void scale(float percent) {
        // Scales the image evenly on both axes; 1 is full size, and initView starts it at 0.2.
        mImage.setScaleX(percent);
        mImage.setScaleY(percent);
    }

    /**
     * Refresh triggers at the minimum height plus the refresh_header_height dimension; with a 100
     * px minimum and a 60 px dimension it is 160 px, truncated to int.
     */
    @Override
    protected int initRefreshHeight() {
        //触发刷新的高度
        return (int) getContext().getResources().getDimension(R.dimen.refresh_header_height) + initHeaderMinHeight();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.layout_recyclerview_refresh_default_layout;
    }

    @Override
    protected int initHeaderMinHeight() {
        // The base default survives only when there is no listener and the flag is off.
        int height = super.initHeaderMinHeight();
        //优先使用监听器提供的高度
        if (iHeaderHeightListener != null) {
            // The listener's value wins even when the flag is set.
            height = iHeaderHeightListener.headerHeight();
        } else {
            if (isNeedSetHeaderMinHeight) {//需要将高度设置为（页面标题栏+导航标题栏的高度）
                height = getResources().getDimensionPixelOffset(R.dimen.page_layout_top_height) + getResources().getDimensionPixelOffset(R.dimen.news_top_bar_height);
            }
        }
        return height;
    }

    private void initView(Context context) {
        mImage = findViewById(R.id.refresh_img);
        mRefeshTips = findViewById(R.id.refresh_img_tips);
        mImage.setScaleX(0.2f);
        mImage.setScaleY(0.2f);
        // Runs from the constructors, before a listener or the flag can be set, so this applies
        // the base default minimum.
        setVisibleHeight(initHeaderMinHeight());//设置默认刷新头像高度
    }

    private void startRefreshAni() {
        if (mImage != null) {
            try {
                Drawable drawable = mImage.getDrawable();
                if (drawable != null) {
                    // Only an AnimationDrawable is started, and only if it is not already running,
                    // so repeated size changes don't restart it.
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable draw = (AnimationDrawable) drawable;
                        if (!draw.isRunning()) {
                            draw.start();
                        }
                    }
                }
            } catch (Exception e) {
                // On any exception the image falls back to a static drawable.
                mImage.setImageResource(R.drawable.icon_refresh_header_img1);
            }
        }
    }

    private void stopRefreshAni() {
        if (mImage != null) {
            try {
                Drawable drawable = mImage.getDrawable();
                if (drawable != null) {
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable draw = (AnimationDrawable) drawable;
                        // The refreshing tip is set only when a running animation is actually
                        // stopped.
                        if (draw.isRunning()) {
                            draw.stop();
                            mRefeshTips.setText("正在刷新数据中...");
                        }
                    }
                }
            } catch (Exception e) {
                mImage.setImageResource(R.drawable.icon_refresh_header_img1);
            }
        }
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // Entering state 2 shows the image at full size, whatever scale the pull left it at.
        if (state == 2) {
            if(mImage.getScaleX()!=1){
                mImage.setScaleX(1);
                mImage.setScaleY(1);
            }
        }
    }

    /**
     * Applies both heights straight away, unlike setHeaderHeightListener.
     */
    public void setIsNeedSetHeaderMinHeight(boolean isNeedSetHeaderMinHeight) {
        this.isNeedSetHeaderMinHeight = isNeedSetHeaderMinHeight;
        //重新设置头部视图高度
        setVisibleHeight(initHeaderMinHeight());//设置默认刷新头像高度
        setRefreshHeight(initRefreshHeight());
    }

    /**
     * Call after setHeaderHeightListener to apply the listener's height to the visible and refresh
     * heights.
     */
    public void resetRefreshHeight() {
        setVisibleHeight(initHeaderMinHeight());
        setRefreshHeight(initRefreshHeight());
    }

    public void setHeaderHeightListener(LHeaderHeightListener headerHeightListener) {
        // Only stores the listener; heights change at the next resetRefreshHeight or
        // setIsNeedSetHeaderMinHeight call.
        iHeaderHeightListener = headerHeightListener;
    }
}
