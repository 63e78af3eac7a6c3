/*
 * Presenter contract that loads data from a URL and has a teardown call.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

public interface ShowInfoPresenter {
    void loadData(String url);

    void onDestory();
}
