/*
 * Keeps one SQLite helper for the app's local database, which holds the search, product category
 * and product browsing history tables. getinstance builds that helper lazily under the class lock.
 * onCreate makes the three tables through initDB and then runs onUpgrade, so a first install and a
 * later upgrade go through the same version switch. onUpgrade visits every version from old to
 * new, both ends included, and runs the step that matches each one.
 */
package com.oblefen.zhongtui.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblefen.zhongtui.user.MAppliction;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "zhongtuiUser.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_SEARCH_HISTORY = "search_history";
    public static final String TABLE_PRODUCT_CLASSIFY_HISTORY = "product_classify_history";
    public static final String TABLE_PRODUCT_HISTORY = "product_history";

    private static DBOpenHelper dbOpenHelper = null;

    private DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public synchronized static DBOpenHelper getinstance(Context context) {
        if (dbOpenHelper == null) {
            // The context argument is not used. The helper is always built on the application
            // object, so the same instance is returned whichever caller asks first.
            dbOpenHelper = new DBOpenHelper(MAppliction.getInstance());
        }
        return dbOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 首次创建数据库，此时版本是 1
        initDB(db);
        // Old and new are both DB_VERSION, so the loop runs once, for the current version only; at
        // version 1 no case matches and nothing runs. Were DB_VERSION 2, a fresh install would run
        // upToDbVersion2 right after the tables are created.
        onUpgrade(db, DB_VERSION, DB_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升级数据库的时候，由于用户跳过了版本，需要执行之后的所有升级版本的命令
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
                case 2:
                    upToDbVersion2(db);
                    break;
                case 99:
                    upToDbVersion99(db);
                    break;
                case 100:
                    upToDbVersion100(db);
                    break;
            }
        }
    }

    private final static String SQL_CREATE_SEARCH_HISTORY = "CREATE TABLE " + TABLE_SEARCH_HISTORY + " (" +
            "keywords TEXT," +
            "attribute TEXT," +
            "time TEXT);";

    private final static String SQL_CREATE_PRODUCT_CLASSIFY_HISTORY = "CREATE TABLE " + TABLE_PRODUCT_CLASSIFY_HISTORY
            + " (id TEXT, name TEXT, pic TEXT, time INTEGER, param TEXT);";

    private final static String SQL_CREATE_PRODUCT_HISTORY = "CREATE TABLE " + TABLE_PRODUCT_HISTORY
            + " (pro_id TEXT, time INTEGER, subcate_id TEXT, manu_id TEXT, manu_name TEXT, name TEXT, pic TEXT, series_id TEXT);";

    /**
     * 初始化数据库
     *
     * @param db
     */
    public static void initDB(SQLiteDatabase db) {
        // 创建搜索历史表
        db.execSQL(SQL_CREATE_SEARCH_HISTORY);
        // 产品分类、产品浏览历史表: ProductHistoryFragment reads their columns by index
        db.execSQL(SQL_CREATE_PRODUCT_CLASSIFY_HISTORY);
        db.execSQL(SQL_CREATE_PRODUCT_HISTORY);
    }

    public static void upToDbVersion100(SQLiteDatabase db) {
        ContentValues userValues = new ContentValues();
        userValues.put("store", 100);
    }


    /**
     * 升级到2版
     *
     * @param db
     */
    public static void upToDbVersion2(SQLiteDatabase db) {
    }

    /**
     * 升级到99版
     */
    public static void upToDbVersion99(SQLiteDatabase db) {
    }

}
