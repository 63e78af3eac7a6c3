/*
 * Reads a paged list response, copying code, msg, uptime and data.total into a map and reading
 * each entry of data.rows; empty input or "[]" gives an empty map, and any exception gives null.
 */
package com.oblefen.zhongtui.user.ModularMall.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析
 */
public class ParseMallUtil {

    //解析 ------------------全部商品列表数据-------------------------------------------
    public static HashMap<String, Object> parseMallAllListData(String s) {

        HashMap<String, Object> paramMap = new HashMap<>();

        if (TextUtils.isEmpty(s) || s.equals("[]")) {
            return paramMap;
        }

        try {
            JSONObject o = new JSONObject(s);

            if (o.has("code")) {
                paramMap.put("code", o.optInt("code"));
            }

            if (o.has("msg")) {
                paramMap.put("msg", o.optString("msg"));
            }

            if (o.has("uptime")) {
                paramMap.put("uptime", o.optString("uptime"));
            }

            ArrayList<Object> lst = new ArrayList<>();

            if (o.has("data")) {
                // optJSONObject yields null when "data" is not an object; the has call then throws
                // and the method returns null.
                JSONObject obj = o.optJSONObject("data");
                if (obj.has("total")) {
                    paramMap.put("total", obj.optInt("total"));
                }
                if (obj.has("rows")) {
                    JSONArray rows = obj.optJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {

                        // getJSONObject throws when a row is not an object, so one malformed row
                        // turns the whole result into null.
                        rows.getJSONObject(i);

                    }
                }

                paramMap.put("list", lst);
            }
        } catch (Exception e) {
            e.printStackTrace();
            paramMap = null;
        }

        return paramMap;
    }


}
