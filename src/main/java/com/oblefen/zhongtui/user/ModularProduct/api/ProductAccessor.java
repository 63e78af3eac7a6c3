package com.oblefen.zhongtui.user.ModularProduct.api;

import android.content.Context;
import android.database.Cursor;

import com.oblefen.zhongtui.user.Constant.CommonApi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Static URL getters for product screens plus a reader for a bundled asset. The class keeps no
 * state.
 */
public class ProductAccessor {

    private static final String PRICE_MAIN_CATEGORY = CommonApi.BASE_HEAD_URL_HTTPS + "/cat_list/";

    private static final String PRODUCT_MAIN_BRANDS = CommonApi.BASE_HEAD_URL_HTTPS + "/cat_list/";

    private static final String WATCH_SIDE_SLIP_FILTER_CONDITIONS_URL = CommonApi.BASE_HEAD_URL+"/search_res/";

    private static final String WATCH_FILTER_CONDITIONS_PRODUCT_LIST_URL = CommonApi.BASE_HEAD_URL+"/search_res_data/";

    /**
     * The %s placeholder is filled by getWatchFilterConditionsUrl as one path segment.
     */
    private static final String WATCH_FILTER_CONDITIONS_URL = CommonApi.BASE_HEAD_URL+"/iWatch/xTags/%s/";


    public static String getProductMsgUrl(String info) {

        return CommonApi.BASE_HEAD_URL_HTTPS + "/dus/record/list/";
    }

    public static String getDefaultCateItems(Context ctx){

        try{

            // Reads the asset "default_price_cate" one byte at a time. toString() decodes the
            // bytes with the platform default charset. Returns null if the asset cannot be opened
            // or read.
            InputStream in=ctx.getAssets().open("default_price_cate");

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            for (int ch = in.read(); ch != -1; ch = in.read())

                byteArrayOutputStream.write(ch);

            return byteArrayOutputStream.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;

    }

    public static String getPriceMainCategoryItems() {

        return PRICE_MAIN_CATEGORY;
    }

    public static String getProductChildCateItems(String info) {

        return PRODUCT_MAIN_BRANDS;
    }

    public static Cursor getProductClassifyHistory(Context ctx) {

        return null;
    }

    public static void insertProductClassify(Context context, String categoryName,
                                             String topId, String subName, String tableName) {

    }

    public static Cursor getLastHistory(Context context, int limit) {

        return null;
    }

    public static void clearClassifyHistory(Context context) {

    }

    public static void clearHistory(Context context) {

    }

    public static String getWatchProductListUrl(String param){

        return WATCH_FILTER_CONDITIONS_PRODUCT_LIST_URL;
    }

    public static String getWatchSideSlipUrl(String info) {

        return WATCH_SIDE_SLIP_FILTER_CONDITIONS_URL;
    }

    public static String getWatchFilterConditionsUrl(String param) {

        // Example: param "12" gives BASE_HEAD_URL + "/iWatch/xTags/12/". A null param becomes the
        // literal text "null".
        return String.format(WATCH_FILTER_CONDITIONS_URL,param);
    }
}
