/*
 * Asks the user to confirm a phone number in a dialog and, on confirm, opens the dialer with that
 * number filled in.
 */
package com.oblefen.zhongtui.user.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

public class CallPhoneUtil {


    /**
     * 拨打电话
     * @param activity
     * @param phoneNum 电话号码
     */
    public static void showCallView(final FragmentActivity activity,final  String phoneNum) {

        // A null activity or an empty number does nothing.
        if(!TextUtils.isEmpty(phoneNum) && activity != null) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("拨打电话")
                        .setMessage("确定拨打电话:" + phoneNum)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Uri uri = Uri.parse("tel:" + phoneNum);
                                // ACTION_DIAL only opens the dialer; the user still places the
                                // call, so no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                activity.startActivity(intent);
                            }
                        }).setNegativeButton("取消", null).create();
                // Any exception while building or showing the dialog is swallowed, so on failure
                // nothing appears.
                dialog.show();
            }catch (Exception e){
            }
        }
    }

}
