package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

/**
 * 分享至其他应用的字段
 */

public interface ISysExplorerShare {
    /**
     * 分享链接
     */
    String shareExplorerUrl();

    /**
     * 系统分享内容
     */
    String shareSystemContent();
}
