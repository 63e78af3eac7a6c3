/*
 * Keeps a comma-separated list of compared product IDs under one key, product_compare_ids, in the
 * product_spf_name preferences file. The add and remove methods read the list through
 * getCompareProductIDSFromSP, which strips one leading comma and writes the value back. They then
 * edit the string and commit it synchronously.
 */
package com.oblefen.zhongtui.user.utils.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;

public class SharedPreferencesCompareProductUtil {
    public static final String CONFIG = "product_spf_name";
    /**
     * Taken once from MAppliction.getInstance() when the class is initialized; every method opens
     * preferences through it.
     */
    public static Context context = MAppliction.getInstance();

    public static void setCompareProductIDIntoSP(String compareProductID) {
        if(!TextUtils.isEmpty(compareProductID)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_MULTI_PROCESS);
            String compareProductIDsString = getCompareProductIDSFromSP();
            if(!TextUtils.isEmpty(compareProductIDsString)) {
                // Whole IDs are compared between commas, so "12" is not counted as present when only
                // "123" is stored.
                if(!("," + compareProductIDsString + ",").contains("," + compareProductID + ",")){
                    // Example: with "12," stored, adding "34" gives "12,,34", which the collapse
                    // below turns into "12,34"; adding "12" again leaves it unchanged.
                    compareProductIDsString = compareProductIDsString + "," + compareProductID;
                }
                compareProductIDsString = compareProductIDsString.replaceAll(",,",",");
                Editor editor = sharedPreferences.edit();
                editor.putString("product_compare_ids", compareProductIDsString.trim());
                editor.commit();
            }else {
                Editor editor = sharedPreferences.edit();
                // The first ID is stored with a trailing comma, e.g. "12,".
                editor.putString("product_compare_ids", compareProductID + ",");
                editor.commit();
            }
        }
    }

    public static void removeCompareProductIDIntoSP(String compareProductID) {
        if(!TextUtils.isEmpty(compareProductID)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG,Context.MODE_MULTI_PROCESS);
            String compareProductIDsString = getCompareProductIDSFromSP();
            if(!TextUtils.isEmpty(compareProductIDsString)) {
                // This pre-check is a plain substring test, so "12" passes it when only "123" is
                // stored, and the replace below then changes nothing.
                if(compareProductIDsString.contains(compareProductID)){
                    // Only the whole ID between commas is removed; longer IDs containing it are kept.
                    compareProductIDsString = ("," + compareProductIDsString + ",").replace("," + compareProductID + ",", ",");
                }
                // Example: removing "34" from "12,34" turns ",12,34," into ",12,", stored as is;
                // the next read strips the leading comma, leaving "12,".
                compareProductIDsString = compareProductIDsString.replaceAll(",,",",");
                Editor editor = sharedPreferences.edit();
                editor.putString("product_compare_ids", compareProductIDsString.trim());
                editor.commit();
            }else {
                Editor editor = sharedPreferences.edit();
                editor.putString("product_compare_ids", "");
                editor.commit();
            }
        }
    }

    /**
     * 从SharePreference获取商品ID
     * @return
     */

    public static String getCompareProductIDSFromSP() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG, 0);
        String productIds = sharedPreferences.getString("product_compare_ids", "");
        if(!TextUtils.isEmpty(productIds)){
            // Only one leading comma is removed; trailing commas stay.
            if(productIds .startsWith(",")){
                productIds  = productIds .replaceFirst(",","");
            }
            // Writes back on every non-empty read, even when nothing changed.
            Editor editor = sharedPreferences.edit();
            editor.putString("product_compare_ids", productIds);
            editor.commit();
        }
        return productIds;
    }
}
