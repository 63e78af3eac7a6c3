/*
 * Callback-style loader: loadMoreDataString takes params and reports through the listener's
 * success, error and end callbacks.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

public interface GoodsParamsInfoControl {

    interface OnFinishedListener {

        void onSuccess(Object showBean);

        void onError();

        void onTheEnd();

    }

    void loadMoreDataString(String params, OnFinishedListener onFinishedListener);
}
