/*
 * Builds request URLs for the find module on top of CommonApi.BASE_HEAD_URL.
 */
package com.oblefen.zhongtui.user.ModularFind.api;

import com.oblefen.zhongtui.user.Constant.CommonApi;

public class FindAccessor {

    private static final String FIND_BRAND_LIST_URL = CommonApi.BASE_HEAD_URL + "/brand/list/?page=%s"; //查询品牌馆下品牌列表


    /**
     * Returns the base URL plus "/shoplist/"; the province, city and page arguments are not added
     * to it.
     */
    public static String getFindAllListUrl(String provinceName, String cityName, String page) {
        StringBuilder getFindAllListUrl = new StringBuilder(CommonApi.BASE_HEAD_URL + "/shoplist/");

        return getFindAllListUrl.toString();
    }
}
