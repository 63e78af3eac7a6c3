package com.oblefen.zhongtui.user.umeng.share.component.core;

/**
 * App ids registered with the share platforms (placeholders: no real app is registered) and the
 * image used when a share has none.
 */
public class ShareConstant {
    public static final String WEIXIN_ID = "wx_placeholder_app_id";
    public static final String QQ_ID = "qq_placeholder_app_id";
    public static final String SHARE_DEFAULT_URL = "https://share.placeholder.example/default.png";
}
