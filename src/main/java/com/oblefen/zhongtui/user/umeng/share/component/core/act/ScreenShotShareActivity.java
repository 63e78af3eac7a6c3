/*
 * Shows a saved screenshot with a five-column grid of share targets below it. The image at the
 * path passed under IMAGE_PATH is downscaled and decoded on an IO thread and set on the main
 * thread; a failed load closes the screen. Tapping a target checks that QQ or WeChat is installed
 * when needed, then shares the loaded bitmap through ScreenShotShareUtil. A ShareEndEvent on
 * EventBus reports the result and closes the screen.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ScreenShotShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareFactory;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareState;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShowUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.adapter.ScreenShotShareAdapter;
import com.oblefen.zhongtui.user.umeng.share.component.core.event.ShareEndEvent;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.ScreenShotClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.BitmapAdvanceShareModel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenShotShareActivity extends AppCompatActivity {
    /**
     * Intent extra key holding the file path of the image to share.
     */
    public static final  String IMAGE_PATH="image_path";
    public static final  String QRCODE="qrcode";
    private String imagePath;
    /**
     * Null until the background load delivers a bitmap; each share click wraps whatever it holds
     * at that moment.
     */
    private Bitmap mBitmap;
    private ImageView shareImage;
    private RecyclerView sharePlateView;
    private long openTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_shot_share_layout);
        initDara();
        initView();
        this.openTime=System.currentTimeMillis();
        // Registered here and unregistered in onDestroy, so ShareEndEvent is received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
    }

    private void initDara(){
        imagePath=getIntent().getStringExtra(IMAGE_PATH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.openTime=System.currentTimeMillis();
    }

    private void initView(){
        //加载图片
        shareImage=findViewById(R.id.share_image);
        // Decoding runs on Schedulers.io and the result is delivered on the main thread, where the
        // ImageView may be touched.
        Flowable.create(new FlowableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(FlowableEmitter<Bitmap> e) throws Exception {
                Bitmap bitmap = compressPixel(imagePath);
                // A cancelled subscription gets nothing. If compressPixel returns null, RxJava 2
                // turns the null onNext into a NullPointerException error, so the error consumer
                // finishes the screen.
                if(!e.isCancelled()){
                    e.onNext(bitmap);
                    e.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        mBitmap=bitmap;
                        shareImage.setImageBitmap(mBitmap);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finish();
                    }
                });

        //分享渠道
        sharePlateView=findViewById(R.id.screen_shot_share_plate);
        // Five columns of targets laid out vertically, taken from ShareFactory.getShotShare.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        sharePlateView.setLayoutManager(staggeredGridLayoutManager);
        sharePlateView.setItemAnimator(new DefaultItemAnimator());
        ScreenShotShareAdapter shotShareAdapter = new ScreenShotShareAdapter(ShareFactory.getShotShare());
        sharePlateView.setAdapter(shotShareAdapter);

        shotShareAdapter.setItemClickListener(new ScreenShotClickListener() {
            @Override
            public void itemClick(ShareType type) {
                try {
                    // QQ and Qzone need QQ installed, WeChat chat and Moments need WeChat
                    // installed; a missing app shows a toast and cancels the share, other targets
                    // go straight on.
                    if((type==ShareType.QQ||type==ShareType.QQ_ZONE)&&!ShareUtil.isQQInstalled(ScreenShotShareActivity.this)){
                        Toast.makeText(ScreenShotShareActivity.this, "请先安装qq", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if((type==ShareType.WEICHAT||type==ShareType.WEICHAT_CYCLE)&& !ShareUtil.isWeiXinInstalled(ScreenShotShareActivity.this)){
                        Toast.makeText(ScreenShotShareActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BitmapAdvanceShareModel advanceShareModel=new BitmapAdvanceShareModel(mBitmap);
                    ScreenShotShareUtil.share(ScreenShotShareActivity.this,type,advanceShareModel);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(ScreenShotShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * 分享是否成功的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareEnd(ShareEndEvent shareEndEvent) {
        try {
            // A rejected event is printed and ignored, leaving the screen open.
            Util.check(shareEndEvent);
            ShowUtil.show(shareEndEvent.getShareState());
            // Only SUCCESS releases ScreenShotShareUtil; every state that passes the check shows
            // its message and finishes the screen.
            if (shareEndEvent.getShareState() == ShareState.SUCCESS) {
                close();
            }
            finish();
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen here and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void close() {
        ScreenShotShareUtil.release();
    }
    /**
     * Reads only the image bounds first (inJustDecodeBounds), picks a sample size from them, then
     * decodes for real. Out-of-memory returns null, and any other Throwable is swallowed and the
     * null start value is returned.
     */
    private Bitmap compressPixel(String path) {
        Bitmap mpBitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int srcWidth = opts.outWidth;// 获取图片的原始宽度
        int srcHeight = opts.outHeight;// 获取图片原始高度
        opts.inJustDecodeBounds = false;

        try {
            try {
                int desSAmple = computeSize(srcWidth, srcHeight);
                opts.inSampleSize = desSAmple;
                mpBitmap = BitmapFactory.decodeFile(path, opts);
                return mpBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }
        } catch (Throwable e) {
        }

        return mpBitmap;
    }
    /**
     * Picks the BitmapFactory sample size from the image's aspect ratio (short side over long
     * side, never above 1). Example: 3000x4000 gives scale 0.75 and long side 4000, which lies in
     * [1664, 4990), so 2. Example: 1080x1920 gives scale exactly 0.5625, which falls into the
     * second branch: 1920 / 1280 = 1.
     */
    private int computeSize(int srcWidth, int srcHeight) {
        // Odd sizes are rounded up to even first, for example 1081 becomes 1082.
        srcWidth = (srcWidth % 2) == 1 ? srcWidth + 1 : srcWidth;
        srcHeight = (srcHeight % 2) == 1 ? srcHeight + 1 : srcHeight;
        int longSide = Math.max(srcWidth, srcHeight);
        int shortSide = Math.min(srcWidth, srcHeight);
        float scale = ((float) shortSide / longSide);
        int scaleNum = 1;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) {
                scaleNum = 1;
            } else if (longSide >= 1664 && longSide < 4990) {
                scaleNum = 2;
            } else if (longSide >= 4990 && longSide < 10240) {
                scaleNum = 4;
            } else {
                // Near-square images with a long side of 10240 or more use integer division by
                // 1280, and a quotient of 0 falls back to 1.
                scaleNum = longSide / 1280 == 0 ? 1 : longSide / 1280;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            scaleNum = longSide / 1280 == 0 ? 1 : longSide / 1280;
        } else {
            // Long, narrow images (scale at most 0.5): for 1000x3000, scale is 0.333, 1280 / 0.333
            // is about 3840, and ceil(3000 / 3840) = 1.
            scaleNum = (int) Math.ceil(longSide / (1280.0 / scale));
        }
        return scaleNum;
    }
}
