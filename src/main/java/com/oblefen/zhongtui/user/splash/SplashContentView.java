/*
 * Receives parsed splash content as a map, or an error signal.
 */
package com.oblefen.zhongtui.user.splash;

import java.util.HashMap;

public interface SplashContentView {

    void showSplashContent(HashMap data);

    void onError();
}
