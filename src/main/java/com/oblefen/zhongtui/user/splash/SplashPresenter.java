/*
 * Presenter contract: start a load by type and URL, and detach on destroy.
 */
package com.oblefen.zhongtui.user.splash;

public interface SplashPresenter {
    void onDestory();

    void loadData(int type, String url);
}
