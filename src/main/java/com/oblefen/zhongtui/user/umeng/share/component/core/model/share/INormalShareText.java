package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

/**
 * 普通分享的字段
 */

public interface INormalShareText {
    /**
     * 分享标题
     */
    String toShareTitle();
    /**
     * 微信朋友圈标题
     */
    String toWQShareTitle();
    /**
     * 分享内容
     */
    String toShareDescribe();
    /**
     * 分享图片
     */
    String toShareImgUrl();

    /**
     * 分享地址
     */
    String toShareUrl();

}
