package com.oblefen.zhongtui.user.login.parse;

import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ParseLoginUtil {

    /**
     * 解析退出登录: "status" (Integer), "msg" and the new "idcode" the server may hand out, each only
     * when present. Empty input or a parse error gives the map built so far.
     */
    public static HashMap<String, Object> parseLogoutData(String result) {
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(result) || result.equals("[]")) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("status")) {
                map.put("status", object.optInt("status"));
            }
            if (object.has("msg")) {
                map.put("msg", object.optString("msg"));
            }
            if (object.has("idcode")) {
                map.put("idcode", object.optString("idcode"));
            }
        } catch (Exception e) {
        }
        return map;
    }
}
