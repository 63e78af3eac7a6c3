/*
 * Defines the share type codes as the decimal strings 1 through 15, one per kind of shared
 * content. Being strings, they can be passed directly as the type argument of the CommonApi share
 * URL methods. Each code must stay unique, since a repeated value would make two content kinds
 * indistinguishable wherever the code is read.
 */
package com.oblefen.zhongtui.user.Constant;

/**
 * 分享类型
 */
public class ShareTypeConstant {
    //新闻
    public static final String SHARE_TYPE_NEWS_CONTENT = "1";
    public static final String SHARE_TYPE_PRODUCT_WATCH = "2";
    //图库
    public static final String SHARE_TYPE_PRODUCT_PICTURE = "3";
    public static final String SHARE_TYPE_BRAND_DESC = "4";
    //论坛
    public static final String SHARE_TYPE_BBS_CONTENT = "5";
    public static final String SHARE_TYPE_TELLERA_ACCOUNT = "6";
    //图鉴
    public static final String SHARE_TYPE_TUJIAN = "7";
    public static final String SHARE_TYPE_HUAXU = "8";
    //展台
    public static final String SHARE_TYPE_ZHANTAI = "9";
    //专题
    public static final String SHARE_TYPE_ZHUANTI_SHOUGONGWEI = "10";
    //用户
    public static final String SHARE_TYPE_USER = "11";
    //论坛频道
    public static final String SHARE_TYPE_BBS_PLATE = "12";
    //短视频
    public static final String SHARE_TYPE_SHORT_VIDEO = "13";
    public static final String SHARE_TYPE_ZHUBAO_CONTENT = "14";
    //圈子微贴
    public static final String SHARE_TYPE_CIRCLE_WEITIE = "15";
}
