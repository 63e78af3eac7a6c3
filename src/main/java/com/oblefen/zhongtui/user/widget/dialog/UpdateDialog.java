/*
 * show() builds and displays a BaseDialog in one step: a title (a default when none is set), an
 * optional version line, the update notes and a button row, and then it applies the forced-update
 * rules. The update button calls update(). That does nothing without a jump url; otherwise it
 * either enqueues a DownloadManager request into the app's external Downloads folder or starts an
 * ACTION_VIEW intent, and it shows a toast when anything throws. For a forced update the later
 * button is left out, the dialog stays open after update, and the back key and outside touches do
 * not close it.
 */
package com.oblefen.zhongtui.user.widget.dialog;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * New-version prompt: title, version, update notes and an update button. Update opens the jump
 * url in the browser, or with setIsDownLoad(true) downloads it through the system download
 * manager. A forced update has no "later" button and cannot be dismissed.
 */
public final class UpdateDialog {

    private UpdateDialog() {
    }

    /**
     * Values set here are read by show() and later by update() when the button is pressed.
     */
    public static final class Builder {
        private final Context mContext;
        private String mTitleName;
        private String mVersionName;
        private boolean mForceUpdate;
        private CharSequence mUpdateLog;
        private String mJumpUrl;
        private boolean mIsDownLoad;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitleName(String titleName) {
            mTitleName = titleName;
            return this;
        }

        public Builder setVersionName(String versionName) {
            mVersionName = versionName;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            mForceUpdate = forceUpdate;
            return this;
        }

        public Builder setUpdateLog(CharSequence updateLog) {
            mUpdateLog = updateLog;
            return this;
        }

        public Builder setJumpUrl(String jumpUrl) {
            mJumpUrl = jumpUrl;
            return this;
        }

        public Builder setIsDownLoad(boolean isDownLoad) {
            mIsDownLoad = isDownLoad;
            return this;
        }

        public BaseDialog show() {
            final BaseDialog dialog = new BaseDialog(mContext);
            // An empty or null title falls back to the fixed default text.
            dialog.addText(TextUtils.isEmpty(mTitleName) ? "发现新版本" : mTitleName, 17, Color.parseColor("#333333"), true);
            if (!TextUtils.isEmpty(mVersionName)) {
                dialog.addText("版本：" + mVersionName, 14, Color.parseColor("#999999"), false);
            }
            // Null or empty notes add no text view.
            dialog.addText(mUpdateLog, 14, Color.parseColor("#666666"), false);
            // A null cancel text makes addButtons leave the later button out.
            dialog.addButtons(mForceUpdate ? null : "以后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, "立即更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update();
                    // A forced update keeps the dialog open, so tapping update does not get the
                    // user past it.
                    if (!mForceUpdate) {
                        dialog.dismiss();
                    }
                }
            });
            // Neither the back key nor outside touches close a forced-update dialog.
            dialog.setCancelable(!mForceUpdate);
            dialog.setCanceledOnTouchOutside(!mForceUpdate);
            dialog.show();
            return dialog;
        }

        private void update() {
            // With no url, the click does nothing and no toast is shown.
            if (TextUtils.isEmpty(mJumpUrl)) return;
            try {
                Uri uri = Uri.parse(mJumpUrl);
                if (mIsDownLoad) {
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The system notification stays visible while downloading and after
                    // completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The file is named after the url's last path segment and goes in the app's
                    // own external Downloads folder.
                    request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
                    ((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    Toast.makeText(mContext, "正在下载新版本", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets startActivity work when mContext is not an Activity, such as
                    // an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                // Any exception from building the request, enqueueing it or starting the activity
                // ends here, for example when no app can open the url.
                Toast.makeText(mContext, "无法打开更新地址", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
