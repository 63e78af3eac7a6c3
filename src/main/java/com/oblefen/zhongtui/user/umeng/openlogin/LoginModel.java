/*
 * A mutable holder filled through its setters. Gender and expireIn can be set but have no getter
 * here, so only uid, name, iconUrl and accessToken can be read back. Every value is a string as
 * received, and it stays null until it is set.
 */
package com.oblefen.zhongtui.user.umeng.openlogin;

/**
 * User data from a third-party login.
 */
public class LoginModel {

    private String uid;
    private String name;
    private String gender;
    private String iconUrl;
    /**
     * The token and its expiry (expireIn) are kept as plain strings and are not parsed.
     */
    private String accessToken;
    private String expireIn;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }
}
