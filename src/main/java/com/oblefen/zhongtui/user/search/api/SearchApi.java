/*
 * Stores and reads the local search history in the search_history table, and turns the current
 * SearchTag selection into tab labels, tab indexes and ids. addHistory writes one row per keyword
 * with a millisecond timestamp, then deleteMoreData trims the table; getHistoryDataFormDisk reads
 * rows newest first. The tab helpers all read the shared SearchTag singleton, so their results
 * depend on whichever tag was set last. setTextColor highlights matched keywords in a TextView
 * using spans at positions supplied by each SearchKey.
 */
package com.oblefen.zhongtui.user.search.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.db.DBOpenHelper;
import com.oblefen.zhongtui.user.search.model.SearchItem;
import com.oblefen.zhongtui.user.search.model.SearchKey;
import com.oblefen.zhongtui.user.search.model.SearchTag;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchApi {
    public static String getSearchUrl(String type, String keywords, int page) {
        String url;
        try {
            // Keywords are percent-encoded as UTF-8; if encoding throws, the stack trace is
            // printed and the unencoded value is kept.
            keywords = URLEncoder.encode(keywords, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = String.format("url", type, keywords, page);

        url = url + "&and=vs=and";
        return url;
    }

    /**
     * Returns null only for a null context; otherwise it returns a list, which is empty if the
     * table has no rows or the query fails, ordered by the time column descending.
     */
    public static List<SearchItem> getHistoryDataFormDisk(Context context) {
        if (context == null) return null;
        List<SearchItem> list = new ArrayList<>();
        DBOpenHelper db = DBOpenHelper.getinstance(context);
        // Locks on the shared helper instance, so this read cannot interleave with other code that
        // synchronizes on the same object.
        synchronized (db) {
            try {
                Cursor cursor = db.getReadableDatabase().query("search_history"
                        , null, null, null
                        , null, null, "time desc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        SearchItem searchItem = new SearchItem();
                        searchItem.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
                        // The attribute comes from the current tag, not from the stored attribute
                        // column, so every item in one call gets the same label.
                        searchItem.setAttribute(getTab());
                        list.add(searchItem);
                    }
                }
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static void clearHistory(Context context) {
        if (context == null) return;
        DBOpenHelper db = DBOpenHelper.getinstance(context);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        sqLiteDatabase.delete("search_history", null, null);
    }

    public static void addHistory(Context context, SearchItem item) {
        if (item == null || context == null) return;
        DBOpenHelper dbOpenHelper = DBOpenHelper.getinstance(context);
        Cursor cursor = null;
        SQLiteDatabase sDB = null;
        try {
            sDB = dbOpenHelper.getWritableDatabase();
            // Look-up and write share one transaction, so this path keeps at most one row per
            // keyword: searching "a" twice leaves one row whose attribute and time come from the
            // second search.
            sDB.beginTransaction();
            cursor = sDB.query("search_history", null
                    , "keywords = ?"
                    , new String[]{item.getKeywords()}, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("keywords", item.getKeywords());
            contentValues.put("attribute", item.getAttribute());
            // Time is stored as the epoch millisecond count rendered as a string.
            contentValues.put("time", Calendar.getInstance().getTimeInMillis() + "");
            if (cursor.getCount() > 0) {
                sDB.update("search_history", contentValues
                        , "keywords = ?"
                        , new String[]{item.getKeywords()});
            } else {
                sDB.insert("search_history", null, contentValues);
            }
            sDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (sDB != null) {
                sDB.endTransaction();
            }
            // Trimming runs in finally, so it happens even when the insert or update failed.
            deleteMoreData();
        }
    }


    // Keeps only the five most recent history entries.
    private static void deleteMoreData() {
        DBOpenHelper dbOpenHelper = DBOpenHelper.getinstance(MAppliction.getInstance());
        SQLiteDatabase sDB = null;
        try {
            sDB = dbOpenHelper.getWritableDatabase();
            sDB.beginTransaction();
            // With 7 rows the count check passes, the inner select orders newest first, skips 5
            // and returns the 2 oldest keywords, which are then deleted; with 5 or fewer rows the
            // count check makes the statement delete nothing.
            sDB.execSQL("delete from search_history where (select count(keywords) from search_history)> 5 and keywords in (select keywords from search_history order by time desc limit (select count(keywords) from search_history) offset 5)");
            sDB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != sDB) {
                    sDB.endTransaction();
                    // The database is closed after every trim, including one that failed.
                    sDB.close();
                }
            } catch (Exception e) {
            }
        }
    }



    /**
     * Maps the current tag to its display label; an unset or unmatched tag falls back to the same
     * label as ALL.
     */
    public static String getTab() {
        String tab;
        if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.NEWS) {
            tab = "资讯";
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.PRODUCT) {
            tab = "产品";
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.BBS) {
            tab = "帖子";
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.SHOP) {
            tab = "商铺";
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.OTHER) {
            tab = "其他";
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.ALL) {
            tab = "全部";
        } else {
            tab = "全部";
        }
        return tab;
    }

    /**
     * Maps the current tag to a numeric id, e.g. PRODUCT gives 2, SHOP gives 6, and ALL or any
     * unmatched tag gives 1, so the initial -1 is always overwritten.
     */
    private static int getselectID() {
        int selectID = -1;
        if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.PRODUCT) {
            selectID = 2;
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.NEWS) {
            selectID = 3;
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.BBS) {
            selectID = 5;
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.OTHER) {
            selectID = 4;
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.ALL) {
            selectID = 1;
        } else if (SearchTag.getInstance().getSearchTag() == SearchTag.SearcTAG.SHOP) {
            selectID = 6;
        } else {
            selectID = 1;
        }
        return selectID;
    }

    /**
     * Returns the position of the first element equal to the current tab label, or 0 if the array
     * is null or nothing matches, so an unknown label selects the first tab.
     */
    public static int getTabindex(String[] tab) {
        int index = 0;
        String tabstr = getTab();
        if (tab != null) {
            for (int i = 0; i < tab.length; i++) {
                if (!TextUtils.isEmpty(tabstr) && tabstr.equals(tab[i])) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    /**
     * Same search as getTabindex but with a caller-supplied label; a null or empty label always
     * yields 0.
     */
    public static int getDetailTabindex(String[] tab, String tabstr) {
        int index = 0;
        if (tab != null) {
            for (int i = 0; i < tab.length; i++) {
                if (!TextUtils.isEmpty(tabstr) && tabstr.equals(tab[i])) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    /**
     * Leaves the TextView untouched when content is empty or keylist is null.
     */
    public static void setTextColor(ArrayList<SearchKey> keylist, TextView tv, String content) {
        if (!TextUtils.isEmpty(content) && keylist != null) {
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append(content);
            setTextColor(keylist, style, tv);
        }
    }

    public static void setTextColor(ArrayList<SearchKey> keylist, SpannableStringBuilder style, TextView tv) {
        if (tv != null && style != null) {
            if (keylist != null && keylist.size() > 0) {
                for (int i = 0; i < keylist.size(); i++) {
                    SearchKey searchKey = keylist.get(i);
                    String keys = searchKey.getKey();
                    int portion = searchKey.getPosition();
                    // Each key is marked from its position up to position plus key length at 17dp
                    // in a fixed color; e.g. key "ab" at position 3 covers characters 3 and 4. The
                    // range must lie inside the text, or setSpan throws.
                    style.setSpan(new AbsoluteSizeSpan(17, true), portion, keys.length() + portion, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#f92919")), portion, portion + keys.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // The text is set even when keylist is empty, so the plain content still shows.
            tv.setText(style);
        }
    }
}
