/*
 * Static helpers that hand out fixed endpoint URLs, read one bundled asset as text, and read or
 * write two browse-history tables through the DBOpenHelper singleton. Each URL getter except
 * getWatchFilterConditionsUrl ignores its argument and returns a constant. History rows are
 * ordered by a millisecond "time" column, newest first. The caller owns each returned Cursor and
 * has to close it.
 */
package com.oblefen.zhongtui.user.ModularProduct.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.db.DBOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Static URL getters for product screens, a reader for a bundled asset and the local browse
 * history (tables of DBOpenHelper).
 */
public class ProductAccessor {

    /**
     * Holds the same "/cat_list/" path as PRODUCT_MAIN_BRANDS, on the HTTPS base.
     */
    private static final String PRICE_MAIN_CATEGORY = CommonApi.BASE_HEAD_URL_HTTPS + "/cat_list/";

    private static final String PRODUCT_MAIN_BRANDS = CommonApi.BASE_HEAD_URL_HTTPS + "/cat_list/";

    /**
     * Unlike the category URLs above, the three watch URLs are built on CommonApi.BASE_HEAD_URL
     * rather than the HTTPS base.
     */
    private static final String WATCH_SIDE_SLIP_FILTER_CONDITIONS_URL = CommonApi.BASE_HEAD_URL+"/search_res/";

    private static final String WATCH_FILTER_CONDITIONS_PRODUCT_LIST_URL = CommonApi.BASE_HEAD_URL+"/search_res_data/";

    /**
     * The %s is filled by getWatchFilterConditionsUrl.
     */
    private static final String WATCH_FILTER_CONDITIONS_URL = CommonApi.BASE_HEAD_URL+"/iWatch/xTags/%s/";


    /**
     * The info argument is not used, so every call returns the same URL.
     */
    public static String getProductMsgUrl(String info) {

        return CommonApi.BASE_HEAD_URL_HTTPS + "/dus/record/list/";
    }

    /**
     * Returns the whole "default_price_cate" asset as a string, or null if opening or reading it
     * throws, for example when the asset is missing. The bytes are decoded with the platform
     * default charset.
     */
    public static String getDefaultCateItems(Context ctx){

        try{

            InputStream in=ctx.getAssets().open("default_price_cate");

            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // Reads one byte at a time until read() returns -1 at end of stream.
                for (int ch = in.read(); ch != -1; ch = in.read())

                    byteArrayOutputStream.write(ch);

                return byteArrayOutputStream.toString();
            } finally {
                // Closing in finally releases the stream even when a read or write throws; that
                // exception then reaches the outer catch and the method returns null.
                in.close();
            }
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

        // All columns, no filter, newest first by the time column.
        return DBOpenHelper.getinstance(ctx).getReadableDatabase().query(DBOpenHelper.TABLE_PRODUCT_CLASSIFY_HISTORY,
                null, null, null, null, null, "time desc");
    }

    /**
     * Callers pass the child menu item's id, name, picture and search value, in that order. An
     * entry with the same name is replaced, so it moves to the front.
     */
    public static void insertProductClassify(Context context, String categoryName,
                                             String topId, String subName, String tableName) {

        SQLiteDatabase db = DBOpenHelper.getinstance(context).getWritableDatabase();
        // Deleting by the second argument before inserting means a repeated entry gets a fresh
        // time and no duplicate row is left behind.
        db.delete(DBOpenHelper.TABLE_PRODUCT_CLASSIFY_HISTORY, "name = ?", new String[]{topId});
        ContentValues values = new ContentValues();
        values.put("id", categoryName);
        values.put("name", topId);
        values.put("pic", subName);
        // Milliseconds since the epoch; this is the key that the "time desc" ordering sorts on.
        values.put("time", System.currentTimeMillis());
        values.put("param", tableName);
        db.insert(DBOpenHelper.TABLE_PRODUCT_CLASSIFY_HISTORY, null, values);
    }

    /**
     * Newest first; a limit of 0 or less returns every row.
     */
    public static Cursor getLastHistory(Context context, int limit) {

        return DBOpenHelper.getinstance(context).getReadableDatabase().query(DBOpenHelper.TABLE_PRODUCT_HISTORY,
                null, null, null, null, null, "time desc", limit > 0 ? String.valueOf(limit) : null);
    }

    public static void clearClassifyHistory(Context context) {

        // A null where clause deletes every row in the classify history table.
        DBOpenHelper.getinstance(context).getWritableDatabase().delete(DBOpenHelper.TABLE_PRODUCT_CLASSIFY_HISTORY, null, null);
    }

    public static void clearHistory(Context context) {

        // Empties the product history table that getLastHistory reads.
        DBOpenHelper.getinstance(context).getWritableDatabase().delete(DBOpenHelper.TABLE_PRODUCT_HISTORY, null, null);
    }

    public static String getWatchProductListUrl(String param){

        // The param argument is not used.
        return WATCH_FILTER_CONDITIONS_PRODUCT_LIST_URL;
    }

    public static String getWatchSideSlipUrl(String info) {

        // The info argument is not used.
        return WATCH_SIDE_SLIP_FILTER_CONDITIONS_URL;
    }

    public static String getWatchFilterConditionsUrl(String param) {

        // For example, param "12" gives BASE_HEAD_URL + "/iWatch/xTags/12/"; a null param is
        // formatted as the text "null".
        return String.format(WATCH_FILTER_CONDITIONS_URL,param);
    }
}
