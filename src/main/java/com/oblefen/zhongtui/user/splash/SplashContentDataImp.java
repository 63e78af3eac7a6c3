/*
 * Sends the device identifier through NetContent's Rx POST call and delivers the outcome to the
 * listener on Android's main thread.
 */
package com.oblefen.zhongtui.user.splash;

import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * Posts to url with the idcode parameter. The response string or the failure goes to the listener.
 */
public class SplashContentDataImp implements SplashContentData {

    @Override
    public void loadMoreDataString(String url, final OnFinishedListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The imei field of AppInfoManager is sent under the parameter name idcode.
        hashMap.put("idcode", AppInfoManager.getInstance().imei);
        Parameter parameter = new Parameter();
        parameter.putAll(hashMap);
        // observeOn moves both callbacks onto the main thread, so listeners may update views
        // directly.
        NetContent.httpPostRX(url, parameter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        listener.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The Throwable is dropped, so listeners only learn that the call failed;
                        // onTheEnd is never called here.
                        listener.onError();
                    }
                });
    }
}
