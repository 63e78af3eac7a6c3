package com.oblefen.zhongtui.user.umeng.share.component.plugin.menu;

/**
 * Ad shown above the share menu.
 */
public class MenuAd {
    private final String imgUrl;

    public MenuAd(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
