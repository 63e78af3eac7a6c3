/*
 * Declares a loader that takes a URL string and reports back through a listener with three
 * outcomes: success with an untyped result, error, or end.
 */
package com.oblefen.zhongtui.user.ModularProduct.model.imp;

public interface ProductOperationData {
    void loadMoreDataString(String urlString, OnFinishedListener onFinishedListener);

    interface OnFinishedListener {
        void onSuccess(Object obj);

        void onError();

        void onTheEnd();
    }
}
