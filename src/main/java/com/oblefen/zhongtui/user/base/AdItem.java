package com.oblefen.zhongtui.user.base;

/**
 * A splash advert: the web page it shows.
 */
public class AdItem {

    private String mediaWebUrl;

    public String getMediaWebUrl() {
        return mediaWebUrl;
    }

    public void setMediaWebUrl(String mediaWebUrl) {
        this.mediaWebUrl = mediaWebUrl;
    }
}
