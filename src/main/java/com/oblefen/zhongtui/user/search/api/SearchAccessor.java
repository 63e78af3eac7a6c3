/*
 * Builds the server endpoint URLs for the search screens by appending fixed paths to the shared
 * base URL. Two of the paths are String.format templates whose %s slots are filled in argument
 * order. Values are inserted exactly as given, with no URL encoding, so callers must encode
 * keywords themselves before passing them in.
 */
package com.oblefen.zhongtui.user.search.api;

import com.oblefen.zhongtui.user.Constant.CommonApi;

public class SearchAccessor {
    private static final String SEARCH_DEFAULT_MSG_URL = CommonApi.BASE_HEAD_URL + "/search/default/";
    private static final String SEARCH_DETAIL_URL =  CommonApi.BASE_HEAD_URL + "/search/search/?keywords=%s&searchType=%s&page=%s&sort=%s";
    private static final String SEARCH_HOT_AND_CAROUSEL_KEYWORD_URL = CommonApi.BASE_HEAD_URL + "/search_hotkeyword/";
    private static final String SEARCH_ASSOCIATIONAL_WORD_URL = CommonApi.BASE_HEAD_URL + "/search/suggestion/?word=%s";
    private static final String WATCH_FILTER_CONDITIONS_PRODUCT_LIST_URL = CommonApi.BASE_HEAD_URL + "/search_res_data/";




    /**
     * Returns the fixed default-data URL; the keywords argument does not enter the result, just as
     * with getSearchResultProductListUrl.
     */
    public static String getSearchUrl(String keywords){
        return SEARCH_DEFAULT_MSG_URL;
    }

    public static String getSearchDetailUrl(String keywords ,String searchType,String page , String sort){
        return String.format(SEARCH_DETAIL_URL,keywords,searchType,page,sort);
    }

    public static String getHotAndCarouselKeyWord(){
        return SEARCH_HOT_AND_CAROUSEL_KEYWORD_URL;
    }

    public static String getAutoCompleteListString(String word){
        return String.format(SEARCH_ASSOCIATIONAL_WORD_URL,word);
    }

    public static String getSearchResultProductListUrl(String keywords) {
        return WATCH_FILTER_CONDITIONS_PRODUCT_LIST_URL;
    }
}
