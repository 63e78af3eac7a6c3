// Stand-in for the GeTui one-tap login SDK's GYManager (not served; sign-in service): init succeeds, pre-login and login fail.
package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;

/**
 * There is no operator network to ask for the phone number, so no pre-login result is ever held;
 * every answer comes through the callback on the main thread.
 */
public class GYManager {

    private static final int CODE_SUCCESS = 30000;
    private static final int CODE_FAILED = 30001;
    private static final GYManager INSTANCE = new GYManager();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    public void init(GyConfig config) {
        report(config.callBack, true, "init ok");
    }

    public void ePreLogin(int timeout, GyCallBack callBack) {
        report(callBack, false, "pre-login failed: one-tap login is not available");
    }

    public boolean isPreLoginResultValid() {
        return false;
    }

    public GyPreloginResult getPreLoginResult() {
        return null;
    }

    public void eAccountLogin(EloginActivityParam param, int timeout, GyCallBack callBack) {
        report(callBack, false, "login failed: no valid pre-login");
    }

    private static void report(final GyCallBack callBack, final boolean success, String msg) {
        if (callBack == null) {
            return;
        }
        final GYResponse response = new GYResponse(success ? CODE_SUCCESS : CODE_FAILED, null, msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFailed(response);
                }
            }
        });
    }
}
