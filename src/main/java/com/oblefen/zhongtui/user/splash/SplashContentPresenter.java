/*
 * Connects the network loader to the splash view. loadData starts a request with the presenter
 * itself as listener, and onSuccess parses the response string with ParseSplashUtil before passing
 * the map to the view. An empty response or a null parse result reaches the view as onError, and
 * after onDestory detaches the view, late callbacks return without effect.
 */
package com.oblefen.zhongtui.user.splash;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class SplashContentPresenter implements SplashPresenter, SplashContentData.OnFinishedListener {

    private SplashContentView priceOperationView;
    private SplashContentDataImp productMainData;

    public SplashContentPresenter(SplashContentView priceOperationView) {
        this.priceOperationView = priceOperationView;
        productMainData = new SplashContentDataImp();
    }

    @Override
    public void onDestory() {
        priceOperationView = null;
        productMainData = null;
    }

    @Override
    public void loadData(int actionType, String url) {
        // actionType is not used; only the url reaches the loader.
        productMainData.loadMoreDataString(url, this);
    }

    @Override
    public void onError() {
        if (priceOperationView == null) {
            return;
        }
        priceOperationView.onError();
    }

    @Override
    public void onSuccess(Object response) {
        if (priceOperationView == null) {
            return;
        }
        // SplashContentDataImp delivers the response as a String, so this cast holds for responses
        // coming from it.
        String res = (String) response;
        Log.i("SplashLog", "response:" + res);
        if (!TextUtils.isEmpty(res)) {
            HashMap map = ParseSplashUtil.parseSplashData(res);
            if (null != map) {
                priceOperationView.showSplashContent(map);
            } else {
                priceOperationView.onError();
            }
        } else {
            priceOperationView.onError();
        }
    }

    @Override
    public void onTheEnd() {

    }
}
