/*
 * Callbacks for an OkHttp call: progress against a total with a done flag, failure, or response
 * text.
 */
package com.oblefen.zhongtui.user.utils.net;

import java.io.IOException;

import okhttp3.Call;

public interface ProgressListener {

    void onProgress(long progress, long total, boolean done);

    void onFailure(Call call, IOException e);

    void onResponse(Call call, String response);

}
