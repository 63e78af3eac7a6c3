/*
 * Holds fixed string names and keys shared across the app, such as city and location fields,
 * refresh times, picture quality, payment tips, compared product ids, web text size and
 * do-not-disturb state. Code that writes a value and code that reads it back must use the same
 * constant, so changing a value here changes what both sides look up.
 */
package com.oblefen.zhongtui.user.Constant;

/**
 * 常用的常量
 */
public class Constant {
    public static final String SETTINGS_NAME = "Settings";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_ID = "city_id";
    public static final String CITY_ADDRESS = "city_address";
    public static final String LONGITUDE = "longitude";//城市经度
    public static final String LATITUDE = "latitude";//城市纬度

    public static final String NEWS_SPF_NAME = "news_spf_name";
    public static final String PRODUCT_SPF_NAME = "product_spf_name";

    //最后一次下拉刷新的时间
    public static final String LAST_RESRESH_TIME = "last_refresh_time";
    //当前下拉刷新的时间
    public static final String CURRENT_RESRESH_TIME = "current_refresh_time";

    public static final String SP_KEY_PICTURE_QUALITY = "picture_quality";


    public static final String PAY_TIPS_DATE = "pay_tips_date";
    public static final String PAY_TIPS_INFO = "pay_tips_info";


    public static final String PRODUCT_COMPARE_IDS = "product_compare_ids";
    //设置字体大小
    public static final String SP_KEY_WEB_TEXT_SIZE = "web_text_size";
    //设置勿扰模式
    public static final String SP_KEY_TROUBLE_NIGHT_STATE = "trouble_night_state";


}
