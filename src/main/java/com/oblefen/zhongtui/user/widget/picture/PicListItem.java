package com.oblefen.zhongtui.user.widget.picture;

/**
 * One picture of a goods detail picture list.
 */
public class PicListItem {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
