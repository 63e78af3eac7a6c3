/*
 * A RelativeLayout that shows an ad image across the full screen width inside a share menu.
 * loadPlugin adds this view to the given root and then calls requestAd. saveData stores a MenuAd,
 * and fillData loads its image through Glide. Taps on the image pass through onClick to
 * startWebViewAct. When the view is detached, release disposes any live network subscription and
 * removes the image's click listener.
 */
package com.oblefen.zhongtui.user.umeng.share.component.plugin.menu;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.plugin.IPlugin;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.disposables.Disposable;

public class MenuAdPlugin<S extends ViewGroup> extends RelativeLayout implements IPlugin<S>, View.OnClickListener {
    private ImageView mAdImg;
    private MenuAd mMenuAd;
    /**
     * Holds the ad request subscription so that release can dispose it when the view leaves the
     * window.
     */
    private Disposable mNetDisposable;

    public MenuAdPlugin(Context context) {
        super(context);
        initView();
    }

    public MenuAdPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuAdPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MenuAdPlugin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }


    @Override
    public void onClick(View v) {
        // Only mAdImg has this class as its click listener, and the id check confirms that the tap
        // came from it.
        if (v.getId() == R.id.img) {
            startWebViewAct();
        }

    }

    @Override
    public void loadPlugin(S root) {
        // A null root is ignored: the view is not added and no request is made.
        if (root != null) {
            root.addView(this);
            requestAd();
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_share_menu_ad_layout, this);
        mAdImg = findViewById(R.id.img);
        // 广告图按屏幕宽度以 960:150 的比例显示
        ViewGroup.LayoutParams lps = mAdImg.getLayoutParams();
        lps.width = ScreenUtil.getResolution()[0];
        // The ratio is computed in float. Example: a 1080-pixel-wide screen gives 1080 * 150 / 960
        // = 168.75, which is truncated to a height of 168.
        lps.height = (int) (lps.width * 150 / 960f);
        mAdImg.setLayoutParams(lps);
        mAdImg.setOnClickListener(this);
    }


    private void fillData() {
        // Nothing is loaded until saveData has stored an ad.
        if (mMenuAd != null) {
            RequestOptions options = new RequestOptions()
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.ps_image_placeholder)
                    .error(R.drawable.ps_image_placeholder);
            // thumbnail(0.5f) shows a half-resolution version first, while the full image loads.
            Glide.with(getContext())
                    .load(mMenuAd.getImgUrl())
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(mAdImg);
        }
    }

    private void requestAd() {
    }


    private void hide() {
        setVisibility(GONE);
    }


    private void saveData(MenuAd menuAd) {
        mMenuAd = menuAd;
    }

    private void startWebViewAct() {
    }

    private void release() {
        // Setting the field to null after disposal lets a later release skip this block.
        if (mNetDisposable != null && !mNetDisposable.isDisposed()) {
            mNetDisposable.dispose();
            mNetDisposable = null;
        }
        // Removes the image's click listener once the view has left the window, so clicks no
        // longer reach onClick.
        mAdImg.setOnClickListener(null);
    }
}
