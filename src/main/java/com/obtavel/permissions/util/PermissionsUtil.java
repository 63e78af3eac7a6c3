/*
 * Requests groups of runtime permissions for one activity. Each public check method calls check.
 * Permissions already held are reported at once, and the rest go to one request launcher
 * registered for this call, while a hint dialog is shown. The launcher's callback goes through
 * onRequestResult, which closes the hint, drops the launcher and reports every requested
 * permission. At most one launcher is live per instance. Call dispose when the activity goes away.
 */
package com.obtavel.permissions.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obtavel.permissions.PermissionsStatusListener;
import com.obtavel.permissions.view.ConfirmDialog;
import com.obtavel.permissions.view.HintMessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks and requests runtime permissions of an activity. Each permission is reported to the
 * listener on its own: permissionSuccessful when held or granted, permissionFail when refused.
 * While the system asks, a hint says what the permission is for; a permission refused for good
 * brings a dialog that leads to the app's settings.
 */
public class PermissionsUtil {

    /**
     * Static, so every registration from any instance gets a new key and never reuses an earlier
     * launcher's key.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final ComponentActivity mActivity;
    /**
     * May be null; every callback site checks for null first.
     */
    private PermissionsStatusListener mListener;
    private ActivityResultLauncher<String[]> mLauncher;
    private HintMessageDialog mHintDialog;
    private ConfirmDialog mConfirmDialog;

    public PermissionsUtil(ComponentActivity activity) {
        this(activity, null);
    }

    public PermissionsUtil(ComponentActivity activity, PermissionsStatusListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setPermissionsStatus(PermissionsStatusListener listener) {
        mListener = listener;
    }

    public void checkCameraPermissions() {
        check("相机", "用于扫描二维码和拍摄照片", Manifest.permission.CAMERA);
    }

    public void checkRecordAudio() {
        check("麦克风", "用于录制视频时录音", Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The storage permissions, needed to read pictures and save them.
     */
    public void checkStrongPermissions() {
        check("存储", "用于读取相册图片和保存图片", Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void check(final String name, String usage, String... permissions) {
        final List<String> missing = new ArrayList<>();
        List<String> held = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own, so a group can be partly held and partly
            // missing.
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                held.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // Held permissions are reported before any request starts, so the listener can get
        // successes for a group that is still being asked.
        for (String permission : held) {
            if (mListener != null) {
                mListener.permissionSuccessful(permission);
            }
        }
        // When the activity is finishing, nothing is requested, so the missing permissions get no
        // callback at all.
        if (missing.isEmpty() || mActivity.isFinishing()) {
            return;
        }
        // Replaces any pending launcher, so results of an earlier request that is still waiting
        // are never delivered.
        unregister();
        // Registering with the registry directly works at any lifecycle state, but the launcher
        // then stays registered until unregister is called. onRequestResult and dispose do that.
        mLauncher = mActivity.getActivityResultRegistry().register("PermissionsUtil#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        onRequestResult(name, missing, result);
                    }
                });
        dismissHint();
        mHintDialog = new HintMessageDialog(mActivity);
        mHintDialog.setTitle(name + "权限使用说明").setMessage(usage);
        mHintDialog.show();
        mLauncher.launch(missing.toArray(new String[0]));
    }

    private void onRequestResult(String name, List<String> requested, Map<String, Boolean> result) {
        dismissHint();
        unregister();
        boolean refusedForGood = false;
        for (String permission : requested) {
            // A missing entry or a null value counts as not granted. A cancelled request can give
            // an empty map, so every permission is then reported as failed.
            boolean granted = Boolean.TRUE.equals(result.get(permission));
            // Example: CAMERA denied while shouldShowRequestPermissionRationale returns false is
            // treated as refused for good. A permission absent from the result is never treated
            // that way.
            if (!granted && result.containsKey(permission)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                refusedForGood = true;
            }
            if (mListener != null) {
                if (granted) {
                    mListener.permissionSuccessful(permission);
                } else {
                    mListener.permissionFail(permission);
                }
            }
        }
        // One settings dialog is shown per result, however many of the permissions were refused
        // for good.
        if (refusedForGood && !mActivity.isFinishing()) {
            showSettingsDialog(name);
        }
    }

    private void showSettingsDialog(String name) {
        // Keeps a second settings dialog from stacking on one that is already visible.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            return;
        }
        mConfirmDialog = new ConfirmDialog(mActivity);
        mConfirmDialog.setTip("未获得" + name + "权限，相关功能无法使用，请在设置中开启");
        mConfirmDialog.setBtnOkText("去设置");
        mConfirmDialog.setBtnCancelText("取消");
        mConfirmDialog.setDialogOnclickListener(new ConfirmDialog.DialogOnclickListener() {
            @Override
            public void onClick(ConfirmDialog.ClickType clickType) {
                if (clickType == ConfirmDialog.ClickType.OK) {
                    // The package Uri makes the settings screen open on this app's own details
                    // page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", mActivity.getPackageName(), null));
                    mActivity.startActivity(intent);
                }
                // Both buttons close the dialog; only OK also opens the settings.
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.show();
    }

    private void dismissHint() {
        if (mHintDialog != null && mHintDialog.isShowing()) {
            mHintDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so check always builds a new hint.
        mHintDialog = null;
    }

    /**
     * An unregistered launcher cannot be launched again, so the field is cleared and the next
     * check registers a new one.
     */
    private void unregister() {
        if (mLauncher != null) {
            mLauncher.unregister();
            mLauncher = null;
        }
    }

    /**
     * Closes the dialogs, drops a pending request and the listener.
     */
    public void dispose() {
        dismissHint();
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        unregister();
        mListener = null;
    }
}
