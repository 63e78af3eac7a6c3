/*
 * Callback contract for loading a string from a URL; implementations pass the raw response to
 * onSuccess or signal a failure through onError.
 */
package com.oblefen.zhongtui.user.search.model;

public interface SearchOperationData {

    void loadMoreDataString(String url, OnFinishedListener mOnFinishedListener);

    interface OnFinishedListener {
        void onSuccess(String str);
        void onError();
    }

}
