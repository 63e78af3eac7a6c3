/*
 * Turns a push payload, given as a JSON string, into an activity launch run on a new background
 * thread. An optional "type" selects the switch branch, defaulting to 0, and an optional "uid" is
 * passed on as a string extra. Each branch of the switch opens MainActivity. Malformed JSON is
 * printed, and nothing is started.
 */
package com.oblefen.zhongtui.user.umeng.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushJumpUtil {
    public static void pushJumpTarget(final Context context, final String pushContent) {
        if (TextUtils.isEmpty(pushContent)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    int typeNum = 0; //默认启动app
                    Intent intent = new Intent();
                    // Needed because startActivity is called from a plain Context, which may be an
                    // application or service context rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    JSONObject json = new JSONObject(pushContent);
                    if (!json.isNull("type")) {
                        typeNum = json.optInt("type");
                    }
                    if (!json.isNull("uid")) {
                        // optInt coerces the value, so a uid of "42" or 42.7 becomes "42", and a
                        // non-numeric uid becomes "0".
                        intent.putExtra("uid", "" + json.optInt("uid"));
                    }
                    switch (typeNum) {
                        case 0:
                            intent.setClass(context, MainActivity.class);
                            context.startActivity(intent);
                            break;
                        case 1:
                            intent.setClass(context, MainActivity.class);
                            context.startActivity(intent);
                            break;
                        default:
                            intent.setClass(context, MainActivity.class);
                            context.startActivity(intent);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
