/*
 * View callbacks for request start and error and for showing or hiding progress.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

public interface BaseView {
    //请求开始
    void onRequestStart();

    //请求错误
    void onRequestError();

    void showProgress();

    void hideProgress();
}
