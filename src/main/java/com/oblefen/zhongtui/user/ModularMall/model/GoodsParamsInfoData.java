/*
 * Fetches a URL with an empty GET request and reports the outcome through a callback instead of
 * returning a Flowable. The response string goes to listener.onSuccess and any error to
 * listener.onError, and both calls are delivered on the Android main thread.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import com.oblefen.zhongtui.user.ModularMall.control.GoodsParamsInfoControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class GoodsParamsInfoData implements GoodsParamsInfoControl {

    public GoodsParamsInfoData() {
    }

    @Override
    public void loadMoreDataString(String url, OnFinishedListener listener) {
        Parameter params = new Parameter();
        // observeOn switches delivery to the main thread, so listener code runs there and can
        // touch views.
        NetContent.httpGetRX(url, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   listener.onSuccess(s);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // The throwable is dropped here, so the listener learns only that
                                // the load failed and not why.
                                listener.onError();
                            }
                        });
    }

}
