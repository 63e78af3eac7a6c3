package com.oblefen.zhongtui.user.umeng.share.component.core;

import com.oblefen.zhongtui.user.umeng.share.component.core.model.ShareItem;

import java.util.ArrayList;

/**
 * The targets each share panel offers. Items carry no icon (resId 0); the adapters show the text.
 */
public class ShareFactory {

    /**
     * Grid of the normal and advanced share panels.
     */
    public static ArrayList<ShareItem> getShareContent() {
        ArrayList<ShareItem> list = getShotShare();
        list.add(item(ShareType.COPY_URL));
        list.add(item(ShareType.SYS_SHARE));
        return list;
    }

    /**
     * Share row of the menu panel.
     */
    public static ArrayList<ShareItem> getMenuShareContent2() {
        ArrayList<ShareItem> list = getShotShare();
        list.add(item(ShareType.COPY_URL));
        return list;
    }

    /**
     * Screenshot panel: only the platforms that take an image.
     */
    public static ArrayList<ShareItem> getShotShare() {
        ArrayList<ShareItem> list = new ArrayList<>();
        list.add(item(ShareType.WEICHAT));
        list.add(item(ShareType.WEICHAT_CYCLE));
        list.add(item(ShareType.QQ));
        list.add(item(ShareType.QQ_ZONE));
        list.add(item(ShareType.SINA_WEIBO));
        return list;
    }

    private static ShareItem item(ShareType type) {
        return new ShareItem(0, name(type), type);
    }

    private static String name(ShareType type) {
        switch (type) {
            case WEICHAT:
                return "微信";
            case WEICHAT_CYCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QQ_ZONE:
                return "QQ空间";
            case SINA_WEIBO:
                return "微博";
            case COPY_URL:
                return "复制链接";
            case SYS_SHARE:
                return "更多";
            default:
                return "";
        }
    }
}
