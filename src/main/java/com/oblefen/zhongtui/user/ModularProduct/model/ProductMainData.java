/*
 * Posts a request to a given url with a timestamp and a signature, then hands the raw response
 * text, or a failure, to a listener on the Android main thread.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularProduct.model.imp.ProductOperationData;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.UrlParamsUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class ProductMainData implements ProductOperationData {

    public ProductMainData() {

    }

    @Override
    public void loadMoreDataString(String productMoreUrl, final OnFinishedListener productMoreDataListener) {
        // 封装请求信息
        HashMap<String, String> data = new HashMap<String, String>();
        StringBuffer sb = new StringBuffer();
        // One timestamp is used both for the tms field and inside the signed text, so the two
        // always agree.
        long currentTimeMillis = System.currentTimeMillis();
        data.put("tms", currentTimeMillis + "");

        // The signed text is the device UUID, then the timestamp, then a fixed suffix, joined
        // without separators.
        sb.append(AppInfoManager.getInstance().getUUID()).append(currentTimeMillis).append("SIGN_SALT_PLACEHOLDER");
        // 根据拼接内容生成签名值
        String urlSignInfo = UrlParamsUtil.getUrlSignInfo(sb.toString());
        // If signing yields an empty value, the request goes out without a sign field.
        if (!TextUtils.isEmpty(urlSignInfo)) {
            data.put("sign", urlSignInfo);
        }
        Parameter parameter = new Parameter();
        parameter.putAll(data);
        Flowable<String> stringFlowable = NetContent.httpPostRX(productMoreUrl, parameter);
        // Subscribing here starts the request. Results are delivered to the listener on the main
        // thread, and any error calls onError without passing the cause.
        stringFlowable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                productMoreDataListener.onSuccess(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                productMoreDataListener.onError();
            }
        });
    }
}
