/*
 * Builds a share card for an article from a parcelled ArticalAdvanceShareModel, and reports
 * through the base fragment's sendLoadComplateEvent(boolean) once its tracked images have loaded.
 * preInit reads the arguments, sizes flagMap and reads the corner radius; initView binds the
 * views. fillData sets the texts, marks each tracked image URL as pending in flagMap, then starts
 * Glide loads whose listeners record success or failure and check again whether anything is still
 * pending. Separately, a background source image is loaded, blurred after a short delay on the
 * main thread, and set as the root background. screenBefor swaps QR images by share channel, and
 * releaseActual clears the map and recycles the blurred bitmap.
 */
package com.oblefen.zhongtui.user.umeng.share.bussiness.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.bussiness.view.ITime;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.fragment.ShareAdvancedFragment;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ArticalAdvanceShareModel;
import com.oblefen.zhongtui.user.utils.BlurImageUtil;
import com.oblefen.zhongtui.user.utils.HtmlUtil;
import com.oblefen.zhongtui.user.utils.glide_image.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 文章分享高级模式
 */
public class ArticAdvanceFragment extends ShareAdvancedFragment {

    private TextView mTitleView;
    private TextView mDescribleView;
    private TextView mUserNameView;
    private TextView mGuideText;
    private TextView mSlogan;
    private ViewStub mTime;
    private ImageView mUserImg;
    private ImageView mBacImg;
    //微信二维码
    private ImageView mWXQrCodeImg;

    //默认二维码
    private ImageView mDeafultQrCodeImg;
    private View mRootBg;
    private ImageView mVideoImg;
    private ViewGroup mContentLayout;

    /**
     * Keyed by image URL (the Glide model), and each value records whether that load succeeded,
     * or is null while that load is still pending. Two images with the same URL share one entry.
     */
    private HashMap<String, Boolean> flagMap;

    /**
     * Corner radius in pixels, read from dp_15 in preInit and applied to the content background
     * only when the main image fails to load.
     */
    private float BG_CORNOR = 0.0f;
    /**
     * Read from the "key_share" argument; each method guards it with Util.check and skips its
     * remaining steps on CheckParamsException.
     */
    private ArticalAdvanceShareModel articalShare;

    @Override
    protected int shareLayoutId() {
        return R.layout.fragment_artic_advance_layout;
    }

    @Override
    protected void initShareLayout(View rootView) {
        // preInit sets articalShare, flagMap and BG_CORNOR, which fillData and resetBg read later.
        preInit();
        initView(rootView);
    }

    @Override
    protected void fillData() {

        try {
            Util.check(articalShare);
            Util.check(flagMap);

            mDescribleView.setText(HtmlUtil.getLocalShowTextFromHtmlText(articalShare.getDescribe()));
            mUserNameView.setText(articalShare.getNickName());
            mGuideText.setText(articalShare.getGuideTxt());
            mSlogan.setText(articalShare.getSlogan());

            CommonRequestListener commonAdvancedFragemntRequestListener = new CommonRequestListener(this);

            // With no WeChat QR URL the listener is null, so that image is neither marked pending
            // nor waited for.
            CommonRequestListener tmpQrRequestListener = TextUtils.isEmpty(articalShare.getWxQrCodeUrl())
                    ? null
                    : commonAdvancedFragemntRequestListener;

            // Every pending entry is added before any load starts, because Glide can answer from
            // its memory cache at once; a first result arriving early would otherwise find no null
            // entry and report completion too soon.
            markPending(articalShare.getImgSrc(), commonAdvancedFragemntRequestListener);
            markPending(articalShare.getUserPic(), commonAdvancedFragemntRequestListener);
            markPending(articalShare.getQrCode(), commonAdvancedFragemntRequestListener);
            markPending(articalShare.getWxQrCodeUrl(), tmpQrRequestListener);


            // BgRequestListener records the main image's result like the others, and on failure
            // first rounds the content layout's corners.
            loadImg(mBacImg, articalShare.getImgSrc(), false, new BgRequestListener(this));
            loadImg(mUserImg, articalShare.getUserPic(), true, commonAdvancedFragemntRequestListener);
            loadImg(mDeafultQrCodeImg, articalShare.getQrCode(), false, commonAdvancedFragemntRequestListener);
            loadImg(mWXQrCodeImg, articalShare.getWxQrCodeUrl(), false, tmpQrRequestListener);

            // A second load of a separate URL into a custom target; its result never touches
            // flagMap, so it does not delay the completion event.
            loadMFImg(articalShare.getImgBackgSrc());
            showTitle();
            showTime();

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void screenBefor(ShareType shareType) {
        //微信分享时显示微信二维码，其余显示默认二维码
        if (shareType == ShareType.WEICHAT || shareType == ShareType.WEICHAT_CYCLE) {
            // If no WeChat QR has loaded, the default QR is left showing.
            if (mWXQrCodeImg.getDrawable() == null) return;
            mDeafultQrCodeImg.setVisibility(View.INVISIBLE);
            mWXQrCodeImg.setVisibility(View.VISIBLE);

        } else {
            mWXQrCodeImg.setVisibility(View.INVISIBLE);
            mDeafultQrCodeImg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 释放一些资源
     */
    @Override
    protected void releaseActual() {
        // Once nulled, late Glide callbacks no longer record results, and sendLoadComplateEvent no
        // longer waits on pending entries.
        if (flagMap != null) {
            flagMap.clear();
            flagMap = null;
        }

        if (mRootBg != null) {
            Drawable drawable = mRootBg.getBackground();
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Recycles the blurred bitmap set by loadBg; a recycled bitmap cannot be drawn, so
                // this must run only once the card is no longer shown.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }


    /**
     * 参数預检
     * 包涵了一些参数的配置
     */
    private void preInit() {

        Bundle bundle = getArguments();
        articalShare = bundle.getParcelable("key_share");
        try {
            Util.check(articalShare);
            // Sized for the number of tracked images: three, or four when a WeChat QR URL is
            // present.
            if (TextUtils.isEmpty(articalShare.getWxQrCodeUrl())) {
                flagMap = new HashMap<String, Boolean>(3);
            } else {
                flagMap = new HashMap<String, Boolean>(4);
            }

        } catch (CheckParamsException e) {
            e.printStackTrace();
        }

        this.BG_CORNOR = getResources().getDimension(R.dimen.dp_15);

    }

    /**
     * view 容器
     *
     * @param rootView
     */
    private void initView(View rootView) {
        mTitleView= rootView.findViewById(R.id.title);
        mDescribleView = rootView.findViewById(R.id.describle);
        mUserNameView = rootView.findViewById(R.id.name);
        mUserImg = rootView.findViewById(R.id.head);
        mBacImg = rootView.findViewById(R.id.img);
        mWXQrCodeImg = rootView.findViewById(R.id.qr_code_wx);
        mDeafultQrCodeImg = rootView.findViewById(R.id.qr_code_default);
        mRootBg = rootView.findViewById(R.id.root_bg);
        mTime = rootView.findViewById(R.id.time);
        mGuideText = rootView.findViewById(R.id.guide_text);
        mSlogan = rootView.findViewById(R.id.slogan);
        mVideoImg = rootView.findViewById(R.id.video);
        mContentLayout = rootView.findViewById(R.id.content_layout);
    }

    /**
     * 设置标题
     */
    private void showTitle() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(articalShare.getTitle());
        mTitleView.setText(spannableStringBuilder);
    }

    /**
     * 展示发布时间
     */
    private void showTime() {
        // A ViewStub can be inflated only once, so showTime, and with it fillData, may run at most
        // once per created view.
        View tmpTimeView = mTime.inflate();

        // The inflated layout shows the timestamp only if its root implements ITime.
        if (tmpTimeView instanceof ITime) {
            ((ITime) tmpTimeView).showTime(articalShare.getTimeStap());
        }

    }

    /**
     * 加载图片
     *
     * @param imgTarget
     */
    private void loadImg(ImageView imgTarget, String imgUrl, boolean isCrlcl, RequestListener listener) {
        try {
            Util.check(imgTarget);
            Util.check(imgUrl);
            // The circle transform is built on every call but applied only when isCrlcl is true,
            // as it is for the user avatar.
            RequestOptions opt = new RequestOptions()
                    .transform(new CircleTransform(MAppliction.getInstance()));

            // Glide hands the listener this URL string as its model, and recordFlag uses that
            // string as its key.
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap().load(imgUrl).listener(listener);

            if (isCrlcl) bitmapRequestBuilder.apply(opt);
            bitmapRequestBuilder.into(imgTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载背景原图，加载完成后生成模糊背景
     *
     * @param imgUrlSrc
     */

    private void loadMFImg(String imgUrlSrc) {
        try {
            Util.check(imgUrlSrc);
            Glide.with(this).asBitmap().load(imgUrlSrc).into(new MySimpleTarget(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载背景;主线程去操作
     *
     * @param bitmapSrc
     */

    private void loadBg(Bitmap bitmapSrc) {

        // A null bitmap leaves the current background as it is.
        if (bitmapSrc == null) return;
        try {
            Context context = MAppliction.getInstance();
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int layoutHeight = mRootBg.getHeight();

            int width = displayMetrics.widthPixels;
            // Blurs to the screen width and the root's laid-out height, falling back to the screen
            // height before layout; for example, a root 0 px tall on a 1080x2340 screen gives a
            // 1080x2340 blur.
            int height = layoutHeight > 0 ? layoutHeight : displayMetrics.heightPixels;

            BlurImageUtil blurImageUtil = BlurImageUtil.newInstance();
            Bitmap bitmap = blurImageUtil.size(width, height).src(bitmapSrc).create();
            // releaseActual later recycles the bitmap inside this drawable.
            mRootBg.setBackgroundDrawable(new BitmapDrawable(resources, bitmap));

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (com.oblefen.zhongtui.user.utils.CheckParamsException e) {
            e.printStackTrace();
        }
    }


    /**
     * 背景图加载失败时的处理
     */
    private void resetBg() {
        Drawable drawable = mContentLayout.getBackground();
        if (drawable != null && (drawable instanceof GradientDrawable)) {
            // mutate gives this layout its own drawable state, so the corner radius does not
            // spread to other views that share the same resource.
            GradientDrawable bgDrawble = (GradientDrawable) drawable.mutate();
            bgDrawble.setCornerRadius(BG_CORNOR);
            mContentLayout.setBackgroundDrawable(bgDrawble);
        }
    }

    /**
     * Draws an image span centred on the middle of text at a given size, rather than on the line's
     * bottom.
     */
    private class MyImageSpan extends ImageSpan {

        private float textSize = 0f;

        public MyImageSpan(Context context, int resourceId, float size) {
            super(context, resourceId);
            this.textSize = size;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            Rect bounds = new Rect();

            p.setTextSize(textSize);
            //用于调整居中的参考文字
            p.getTextBounds("测Tj9", 0, 4, bounds);

            //以Drawable和文字的中线对齐
            int t = -(bounds.top + bounds.bottom) / 2;
            // bounds.top is negative above the baseline; for example, top -30 and bottom 8 give t
            // = 11, so the drawable's bottom edge is lifted 11 px.
            int b = bottom - t;
            super.draw(canvas, text, start, end, x, top, y, b, paint);
        }
    }

    /**
     * 通知数据请求完毕
     */
    private void sendLoadComplateEvent() {
        // Called after every single load result; sends only once no load is pending, passing
        // whether all recorded results succeeded.
        if (flagMap != null && flagMap.containsValue(null)) return;
        sendLoadComplateEvent(isSendLoadComplateEvent());
    }

    /**
     * 记录加载图片结果
     *
     * @param key
     * @param flag
     */
    private void recordFlag(String key, boolean flag) {
        // Called from Glide callbacks with the loaded URL, replacing that URL's pending null with
        // the result.
        if (flagMap != null) flagMap.put(key, flag);
    }

    private void markPending(String imgUrl, RequestListener listener) {
        try {
            Util.check(imgUrl);
            // Skipped when there is no listener, since nothing would ever resolve that entry and
            // completion would never be reported.
            if (listener != null && flagMap != null && !flagMap.containsKey(imgUrl)) {
                flagMap.put(imgUrl, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否发送加载图片成功的消息
     *
     * @return
     */
    private boolean isSendLoadComplateEvent() {
        try {
            Util.check(flagMap);

            for (Map.Entry<String, Boolean> entry : flagMap.entrySet()) {
                // Unboxing is safe here because the only caller returns early while any value is
                // still null; an empty map yields true.
                if (!entry.getValue()) return false;
            }
            return true;
        } catch (CheckParamsException e) {
            e.printStackTrace();
            return false;
        }


    }


    /*================================================================
                                    内部接口的实现类
     ===============================================================*/

    private static class CommonRequestListener implements RequestListener<Bitmap> {
        /**
         * Weak, so a Glide request that outlives the fragment does not keep it alive; callbacks
         * that arrive after the fragment is collected do nothing.
         */
        protected WeakReference<ArticAdvanceFragment> weak;

        public CommonRequestListener(ArticAdvanceFragment fragment) {
            this.weak = new WeakReference<>(fragment);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            if (weak != null && weak.get() != null) {
                weak.get().recordFlag((String) model, false);
                weak.get().sendLoadComplateEvent();
            }
            // Returning false lets Glide go on to put the bitmap or the error state into the
            // target.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            if (weak != null && weak.get() != null) {
                weak.get().recordFlag((String) model, true);
                weak.get().sendLoadComplateEvent();
            }
            return false;
        }
    }

    private static class BgRequestListener extends CommonRequestListener {

        public BgRequestListener(ArticAdvanceFragment fragment) {
            super(fragment);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            if (weak != null && weak.get() != null) {
                weak.get().resetBg();
            }

            // resetBg runs before the shared handling, so the corners are rounded before any
            // completion event is sent.
            return super.onLoadFailed(e, model, target, isFirstResource);
        }
    }

    /**
     * Receives the source bitmap for the blurred background, holding the fragment only weakly
     * while the load runs.
     */
    private static class MySimpleTarget extends SimpleTarget<Bitmap> {
        private WeakReference<ArticAdvanceFragment> weak;

        public MySimpleTarget(ArticAdvanceFragment fragment) {
            this.weak = new WeakReference<>(fragment);
        }

        @Override
        public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            if (weak != null) {
                final ArticAdvanceFragment tmpFragment = weak.get();
                if (tmpFragment != null) {
                    // Waits 100 ms on the single scheduler, then calls loadBg on the main thread,
                    // where views may be touched; the error consumer drops any failure.
                    Single.just("")
                            .delay(100, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.single())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String o) throws Exception {
                                    // loadBg reads mRootBg's height, which is 0 until layout and
                                    // then falls back to the screen height; the closure holds the
                                    // fragment strongly during the delay.
                                    tmpFragment.loadBg(resource);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                }
                            });
                }
            }
        }
    }

}
