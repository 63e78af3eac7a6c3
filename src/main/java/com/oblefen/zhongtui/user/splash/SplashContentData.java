/*
 * Contract for fetching splash content by URL and reporting success, failure or completion.
 */
package com.oblefen.zhongtui.user.splash;

public interface SplashContentData {

    void loadMoreDataString(String url, OnFinishedListener listener);

    interface OnFinishedListener {
        void onSuccess(Object response);

        void onError();

        void onTheEnd();
    }
}
