// Stand-in for the GeTui one-tap login SDK's GyCallBack (not served): the end of an SDK call.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
