/*
 * Carries a login flag and, optionally, the user's info. The one-argument constructor leaves
 * userInfo null, so receivers must null-check it, e.g. on a logout event.
 */
package com.oblefen.zhongtui.user.login.model.eventbus;

import com.oblefen.zhongtui.user.login.model.LoginUserInfo;

/**
 * The user logged in (with the user's info) or out.
 */
public class LoginStateEventBus {

    private boolean login;
    private LoginUserInfo userInfo;

    public LoginStateEventBus(boolean login) {
        this.login = login;
    }

    public LoginStateEventBus(boolean login, LoginUserInfo userInfo) {
        this.login = login;
        this.userInfo = userInfo;
    }

    public boolean isLogin() {
        return login;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }
}
