/*
 * NormalShareModel implements this by returning its share title, description and image URL.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

/**
 * 分享界面展示用的文字和图片
 */

public interface INormalShareShowText {
    String showTitle();
    String showDescrible();
    String showImgUrl();
}
