/*
 * Builds the request addresses for the home screens by appending fixed paths to base addresses
 * from CommonApi. The coach list, coach filter options and coach detail use the HTTPS base; the ad
 * images and the shop list use the other base.
 */
package com.oblefen.zhongtui.user.ModularHome.api;

import com.oblefen.zhongtui.user.Constant.CommonApi;

public class HomeAccessor {
    /**
     * Page template; the %s slot takes the page value when the string is formatted.
     */
    private static final String FIND_BRAND_LIST_URL = CommonApi.BASE_HEAD_URL + "/brand/list/?page=%s";

    public static String getArticleNewsListUrl(String type,String idCode,String page,String pageSize,String order) {
        return CommonApi.BASE_HEAD_URL_HTTPS+"/dus/coach/list/";
    }
    public static String getWatchFilterConditionsUrl(String type) {
        return CommonApi.BASE_HEAD_URL_HTTPS+"/dus/coach/select/list/";

    }
    public static String getHomeCoachInfoUrl(String coachId,String idCode) {
        return CommonApi.BASE_HEAD_URL_HTTPS + "/dus/coach/info/";
    }
    public static String getFocusAndChannelUrl(String type) {
        return CommonApi.BASE_HEAD_URL+"/other_adimg";
    }
    public static String getHomeShopListUrl(String type,String idCode,String page) {
        return CommonApi.BASE_HEAD_URL+"/shoplist/";
    }
}
