/*
 * Parses the splash response and copies status, msg, infoimg and url as strings, each only when
 * present. Here status is stored as a string, unlike the int status in the search parsers.
 */
package com.oblefen.zhongtui.user.splash;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ParseSplashUtil {
    public static HashMap<String, Object> parseSplashData(String jsonStr){
        HashMap<String, Object> map = new HashMap<>();
        // Null, empty or "[]" input gives an empty map, but malformed JSON gives null, so callers
        // must handle both.
        if(TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]")){
            return map;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);

            if(json.has("status")){
                map.put("status", json.optString("status"));
            }

            if(json.has("msg")){
                map.put("msg", json.optString("msg"));
            }

            if(json.has("infoimg")){
                map.put("infoimg", json.optString("infoimg"));
            }

            if(json.has("url")){
                map.put("url", json.optString("url"));
            }

            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
