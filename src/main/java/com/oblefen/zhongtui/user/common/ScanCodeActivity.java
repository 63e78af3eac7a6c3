/*
 * Runs a QR scanner screen and acts on the decoded text. If the activity is started with a
 * non-empty "resultContent" extra, it handles that text at once and closes. Otherwise it asks for
 * camera permission, starts mZXingView spotting, and runs a Handler loop that restarts spotting
 * every 2 seconds until scanResult holds a value. Decoded results arrive in
 * onScanQRCodeSuccessList: one code is handled directly, while several codes are shown as tappable
 * points over the frozen frame. A gallery picture can also be picked and decoded, and the pause
 * and resume callbacks stop and restart the camera and reset the flashlight.
 */
package com.oblefen.zhongtui.user.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.utils.FastClickUtils;
import com.oblefen.zhongtui.user.utils.NetUtil;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tellera.lib.view.qrcode.config.ScanResultPointView;
import com.tellera.lib.view.qrcode.core.QRCodeView;
import com.tellera.lib.view.qrcode.core.ScanResult;
import com.tellera.lib.view.qrcode.zxing.ZXingView;
import com.obtavel.permissions.PermissionsStatusListener;
import com.obtavel.permissions.util.PermissionsUtil;

import flyn.Eyes;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：调用扫描相机
 */
public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ZXingView mZXingView;
    private ImageView scan_code_select_pic, scan_code_back;
    private ImageView scan_code_flashlight_icon;
    /**
     * Tracks whether the torch is on. onClick toggles it and onPause resets it, so the icon always
     * matches the camera state.
     */
    private boolean flashlightOpenStatus = false;
    /**
     * Holds the multi-result overlay. Its visibility tells onResume whether the camera was stopped
     * on purpose.
     */
    private FrameLayout mScanResultPointView;
    /**
     * Starts true and is cleared only in onResume, so the LOOPER ticks that run before the first
     * resume, or while the screen is paused, do not touch the camera.
     */
    private boolean isStop = true;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 136;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 137;
    private PermissionsUtil permissionsUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because initData can start the camera on mZXingView.
        super.onCreate(savedInstanceState);
        Eyes.translucentStatusBar(this, true);
        setContentView(R.layout.activity_scan_code_layout);
        initView();
        initData();
    }

    public void initView() {
        // Registers this activity as the scan delegate, so results arrive in
        // onScanQRCodeSuccessList.
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        scan_code_select_pic = findViewById(R.id.scan_code_select_pic);
        scan_code_select_pic.setOnClickListener(this);
        scan_code_flashlight_icon = findViewById(R.id.scan_code_flashlight_icon);
        scan_code_flashlight_icon.setOnClickListener(this);
        scan_code_back = findViewById(R.id.scan_code_back);
        scan_code_back.setOnClickListener(this);
        mScanResultPointView = (FrameLayout) findViewById(R.id.mScanResultPointView);
    }

    public void initData() {
        // A non-empty "resultContent" extra, normally set by startScanCodeActivity, skips scanning
        // entirely: the text is handled and the screen closes without asking for the camera.
        String result = getIntent().getStringExtra("resultContent");
        if (!TextUtils.isEmpty(result)) {
            scanQRCodeResult(result);
            finish();
        } else {
            // The camera starts only from the grant callback, so it never opens without
            // permission. Camera exceptions are printed and dropped.
            permissionsUtil = new PermissionsUtil(this, new PermissionsStatusListener() {
                @Override
                public void permissionSuccessful(String permission) {
                    try {
                        mZXingView.startCamera();
                        mZXingView.startSpotAndShowRect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void permissionFail(String permission) {
                    ToastUtils.showInCenter(ScanCodeActivity.this, "获取相机权限失败");
                }
            });
            permissionsUtil.checkCameraPermissions();
            // Starts the polling loop. scanResult is still "" at this point, so each tick
            // schedules the next one.
            handler.sendEmptyMessageDelayed(LOOPER, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        mZXingView.stopCamera();
        mZXingView.onDestroy();
        // Pending LOOPER messages are dropped so the handler cannot call into mZXingView after it
        // is destroyed.
        handler.removeMessages(LOOPER);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A visible overlay means the user is choosing among several codes with the camera
            // deliberately stopped, so resuming must not restart it.
            if (mScanResultPointView.getVisibility() != View.VISIBLE) {
                mZXingView.startCamera();
                mZXingView.startSpotAndShowRect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the start attempt, which lets the handler loop call startSpotAndShowRect
        // again.
        isStop = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isStop = true;
        mZXingView.stopCamera();
        // A lit torch is closed and the flag flipped back to false, so the screen returns with the
        // torch off and the off icon showing.
        if (flashlightOpenStatus) {
            mZXingView.closeFlashlight();
            scan_code_flashlight_icon.setImageResource(R.drawable.scan_code_flashlight_close);
            flashlightOpenStatus = !flashlightOpenStatus;
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.scan_code_flashlight_icon == v.getId()) {
            // Torch taps need camera permission. Without it the tap is ignored.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                try {
                    if (flashlightOpenStatus) {
                        mZXingView.closeFlashlight();
                        scan_code_flashlight_icon.setImageResource(R.drawable.scan_code_flashlight_close);
                    } else {
                        mZXingView.openFlashlight();
                        scan_code_flashlight_icon.setImageResource(R.drawable.scan_code_flashlight_open);
                    }
                    // This line is reached only when the torch call did not throw, so after an
                    // exception the flag and icon keep their old state.
                    flashlightOpenStatus = !flashlightOpenStatus;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (R.id.scan_code_select_pic == v.getId()) {
            // The user confirms gallery use first, then checkStrongPermissions gates
            // selectPicture.
            new AlertDialog.Builder(ScanCodeActivity.this).setTitle("扫描二维码").setMessage("是否允许用户获取相册内的图片识别二维码")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PermissionsUtil(ScanCodeActivity.this, new PermissionsStatusListener() {
                                @Override
                                public void permissionSuccessful(String permission) {
                                    try {
                                        selectPicture();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void permissionFail(String permission) {
                                    ToastUtils.showInCenter(ScanCodeActivity.this, "获取相册权限失败");
                                }
                            }).checkStrongPermissions();
                        }
                    }).setNegativeButton("取消", null).create().show();
        } else if (R.id.scan_code_back == v.getId()) {
            finish();
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A single 50 ms buzz. API 26 and above use VibrationEffect at amplitude 255, the
            // maximum; older devices use the duration-only call.
            vibrator.vibrate(VibrationEffect.createOneShot(50, 255));
        } else {
            vibrator.vibrate(50);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeSuccessList(final ScanResult[] result, final Bitmap bitmap) {
        // When FastClickUtils.isFastItemClick() returns true, the callback is dropped before any
        // vibration or handling.
        if (FastClickUtils.isFastItemClick()) {
            return;
        }
        vibrate();
        // With no network, a dialog is shown and the result is discarded; scanResult is left as it
        // was.
        if (NetUtil.isNetworkAvailable(ScanCodeActivity.this)) {
            if (result != null && result.length > 0) {
                // Storing a non-empty value also ends the LOOPER polling on its next tick.
                scanResult = result[0].getResult();
                mScanResultPointView.setVisibility(View.GONE);
                scan_code_back.setVisibility(View.VISIBLE);
                // For example, with two codes in the frame, result.length is 2: the camera stops
                // and the overlay lets the user tap one on the captured bitmap. A single code goes
                // straight to scanQRCodeResult and the screen finishes.
                if (result.length > 1) {
                    mZXingView.stopSpotAndHiddenRect();
                    mZXingView.stopCamera();
                    // Clears any earlier overlay so only one point view is present.
                    mScanResultPointView.removeAllViews();
                    List<ScanResult> dataList = Arrays.asList(result);
                    ScanResultPointView pointView = new ScanResultPointView(this);
                    pointView.setZXingView(mZXingView);
                    pointView.setDatas(dataList, bitmap);
                    pointView.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    mScanResultPointView.addView(pointView);
                    pointView.setOnResultPointClickListener(new ScanResultPointView.OnResultPointClickListener() {
                        @Override
                        public void onPointClick(String resText) {
                            if (!TextUtils.isEmpty(resText)) {
                                scanResult = resText;
                                scanQRCodeResult(scanResult);
                                finish();
                            }
                        }

                        @Override
                        public void onCancel() {
                            mScanResultPointView.setVisibility(View.GONE);
                            scan_code_back.setVisibility(View.VISIBLE);
                            mZXingView.startSpotAndShowRect();
                            mZXingView.startSpot();
                            scanResult = "";
                            handler.sendEmptyMessage(LOOPER);
                        }
                    });
                    mScanResultPointView.setVisibility(View.VISIBLE);
                    scan_code_back.setVisibility(View.GONE);
                    // Polling pauses while the user picks a code.
                    handler.removeMessages(LOOPER);
                } else {
                    scanQRCodeResult(scanResult);
                    finish();
                }
            } else {
                // Reached when result is null or empty.
                showAlertDialogTips("未识别到二维码", "");
            }
        } else {
            showAlertDialogTips("网络无连接", "您可以在网络恢复后重试");
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * Shows a non-cancelable dialog built from dialog_scan_code_tips. The message line is shown
     * only when tips is non-empty. The confirm button is the only way to close it, and it restarts
     * spotting.
     */
    private void showAlertDialogTips(String title, String tips) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ScanCodeActivity.this);
        View customerView = LayoutInflater.from(ScanCodeActivity.this).inflate(R.layout.dialog_scan_code_tips, null);
        TextView titleTv = customerView.findViewById(R.id.title);
        titleTv.setText(title);
        TextView messageTv = customerView.findViewById(R.id.message);
        messageTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tips)) {
            messageTv.setText(tips);
            messageTv.setVisibility(View.VISIBLE);
        }
        builder.setView(customerView);
        builder.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = builder.show();
        customerView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZXingView.startSpot();
                dialog.dismiss();
            }
        });
        // The window background is made transparent so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 描述：扫描后执行
     */
    private void scanQRCodeResult(String scanResult) {
        if (!TextUtils.isEmpty(scanResult)) {
            if (scanResult.startsWith("http")) {
                Intent intent = new Intent();
                intent.putExtra("url", scanResult);
                intent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(ScanCodeActivity.this, intent);
            } else {
                ToastUtils.showInCenter(getApplicationContext(), "识别到内容为：" + scanResult);
            }
        }
    }

    private void selectPicture() {
        // Opens a gallery picker that allows exactly one image and has no camera entry. The pick
        // comes back to onActivityResult under request code 188.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .setRecyclerAnimationMode(-1)// RecyclerView 动画效果
                .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .maxVideoSelectNum(1)// 视频最大选择数量 int
                .imageSpanCount(3)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则交换宽高 Android Q版本下有效
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则交换宽高 Android Q版本下无效 = 历史版本依然有效
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isCamera(false)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    if (localMedia != null && localMedia.size() > 0) {
                        LocalMedia media = localMedia.get(0);
                        // Only the first selection is used, and only if it is an image with a
                        // non-empty real path. That path is handed to mZXingView.decodeQRCode.
                        if (media != null && PictureMimeType.isHasImage(media.getMimeType())) {
                            String imagePath = media.getRealPath();
                            if (!TextUtils.isEmpty(imagePath)) {
                                mZXingView.decodeQRCode(imagePath);
                                mZXingView.startSpotAndShowRect();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The message code shared by initData, onDestroy, onScanQRCodeSuccessList, onCancel and the
     * handler below.
     */
    private final int LOOPER = 345;
    // Restarts spotting every 2 seconds until a result has been found
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOOPER:
                    // The loop ends once scanResult is non-empty, and onCancel restarts it by
                    // clearing scanResult and resending LOOPER.
                    if (!TextUtils.isEmpty(scanResult)) {
                        handler.removeMessages(LOOPER);
                    } else {
                        // While paused, the loop keeps ticking but leaves the camera alone.
                        if (!isStop) {
                            mZXingView.startSpotAndShowRect();
                        }
                        handler.sendEmptyMessageDelayed(LOOPER, 2000);
                    }
                    break;
            }
        }
    };

    /**
     * The last chosen decoded text. "" means nothing has been chosen yet.
     */
    private String scanResult = "";

    public static void startScanCodeActivity(Context context, String resultContent) {
        // A null context is ignored. A null or empty resultContent opens the scanner, while
        // non-empty text is handled and the screen closes at once.
        if (context != null) {
            Intent intent = new Intent(context, ScanCodeActivity.class);
            intent.putExtra("resultContent", resultContent);
            context.startActivity(intent);
        }
    }

}
