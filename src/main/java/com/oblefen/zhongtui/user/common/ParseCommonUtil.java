/*
 * Turns JSON response strings into HashMaps keyed by the response field names, with one static
 * parser per response shape. Each parser returns an empty map for null, empty or "[]" input and
 * copies only the keys that are present. Any exception is swallowed, and the parser returns
 * whatever it had put into the map before the failure. Values keep the type they were read as:
 * Integer for status and code, String for text, Boolean for login state, an UpdateItem for update
 * data, and lists of Strings for tips. Callers must check containsKey and cast the Object values
 * themselves.
 */
package com.oblefen.zhongtui.user.common;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularHome.model.UpdateItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseCommonUtil {

    /**
     * 解析获取Host参数
     * @return
     */
    public static HashMap<String,Object> parseHostInitData(String resultJson)
    {
        HashMap<String,Object>  map = new HashMap<>();

        // "[]" is treated like empty input. Other non-object text, such as an array with items,
        // makes the JSONObject constructor throw, and the empty map is returned from the catch.
        if (TextUtils.isEmpty(resultJson) || resultJson.equals("[]")) {
            return  map;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(resultJson);

            // status
            if (object.has("status"))
            {
                // optInt coerces its value: a status sent as the string "1" gives 1, while a
                // non-numeric value gives 0.
                int status = object.optInt("status");
                map.put("status", status);
            }

            // msg 消息
            if (object.has("msg"))
            {
                String msg = object.optString("msg");
                map.put("msg", msg);
            }

            // dynamic 查看动态包开关
            if (object.has("dynamic"))
            {
                int dynamic = object.optInt("dynamic");
                map.put("dynamic", dynamic);
            }

            // vinfo 最新版本信息
            if (object.has("vinfo"))
            {
                // If vinfo holds a nested object, optString returns that object's JSON text, and
                // callers must parse it again.
                String vinfo = object.optString("vinfo");
                map.put("vinfo", vinfo);
            }

            // host
            if (object.has("host"))
            {
                String host = object.optString("host");
                map.put("host", host);
            }

            // staimg 欢迎图
            if (object.has("staimg"))
            {
                String staimg = object.optString("staimg");
                map.put("staimg", staimg);
            }

        } catch (Exception e) {
        }

        return map;
    }

    /**
     * 解析初始化参数
     * @return
     */
    public static HashMap<String,Object> parseCommonInitData(String resultJson)
    {
        // A missing key stays absent from the map rather than being given a default, so callers
        // can tell an omitted status apart from 0.
        HashMap<String,Object>  map = new HashMap<>();

        if (TextUtils.isEmpty(resultJson) || resultJson.equals("[]")) {
            return  map;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(resultJson);

            // status
            if (object.has("status"))
            {
                int status = object.optInt("status");
                map.put("status", status);
            }

            // msg 消息
            if (object.has("msg"))
            {
                String msg = object.optString("msg");
                map.put("msg", msg);
            }

             // idcode
            if (object.has("idcode"))
            {
                String idcode = object.optString("idcode");
                map.put("idcode", idcode);
            }

            // mcode
            if (object.has("mcode"))
            {
                String mcode = object.optString("mcode");
                map.put("mcode", mcode);
            }

            ///  logins_tatus 登陆状态
            if (object.has("logins_tatus"))
            {
                // optBoolean accepts true or the string "true" in any letter case. Any other
                // present value is stored as false.
                boolean logins_tatus = object.optBoolean("logins_tatus");
                map.put("logins_tatus", logins_tatus);
            }
        } catch (Exception e) {
        }

        return map;
    }


    /**
     * Reads only code and msg; every other field of the response is ignored.
     */
    public static HashMap<String,Object> parseCommonData(String resultJson)
    {
        HashMap<String,Object>  map = new HashMap<>();

        if (TextUtils.isEmpty(resultJson) || resultJson.equals("[]")) {
            return  map;
        }
        JSONObject object = null;

        try {
            object = new JSONObject(resultJson);

            // code
            if (object.has("code"))
            {
                // The value is stored under "code" even though the local variable is named status,
                // so callers must read it with the key code.
                int status = object.optInt("code");

                map.put("code", status);
            }

            // msg 消息
            if (object.has("msg"))
            {
                String msg = object.optString("msg");
                map.put("msg", msg);
            }

        } catch (Exception e) {
        }

        return map;
    }


    public static HashMap<String,Object> parseUpdateData(String resultJson)
    {
        HashMap<String,Object>  map = new HashMap<>();

        if (TextUtils.isEmpty(resultJson) || resultJson.equals("[]")) {
            return  map;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(resultJson);

            // code
            if (object.has("code"))
            {
                int status = object.optInt("code");
                map.put("code", status);
            }

            // msg 消息
            if (object.has("msg"))
            {
                String msg = object.optString("msg");
                map.put("msg", msg);
            }

            // The UpdateItem is put into the map even when none of the update keys exist, so
            // "updateinfo" is present whenever parsing reaches the end. Fields that were never set
            // keep their defaults.
            UpdateItem updateItem = new UpdateItem();

            if (object.has("update"))
            {
                String update = object.optString("update");
                updateItem.setType(update);
            }

            if (object.has("updateurl"))
            {
                String updateurl = object.optString("updateurl");
                updateItem.setUrl(updateurl);
            }

            // updateinfo
            if (object.has("updateinfo"))
            {
                // optJSONObject returns null when updateinfo is not an object, such as a plain
                // string. The null check then skips the title, the version and the list.
                JSONObject updateinfo = object.optJSONObject("updateinfo");

                if(updateinfo!=null) {

                    if (updateinfo.has("title")) {
                        String title = updateinfo.optString("title");
                        updateItem.setTitle(title);
                    }

                    if (updateinfo.has("v")) {
                        String v = updateinfo.optString("v");
                        updateItem.setV(v);
                    }

                    if (updateinfo.has("list")) {
                        JSONArray list = updateinfo.optJSONArray("list");
                        // A missing or empty list leaves setList uncalled. Blank entries are
                        // dropped, so ["a", "", "b"] becomes ["a", "b"].
                        if (list != null && list.length() > 0) {
                            ArrayList<String> listArray = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                String item = list.optString(i);
                                if (!TextUtils.isEmpty(item))
                                    listArray.add(item);
                            }
                            updateItem.setList(listArray);
                        }
                    }

                }
            }

            map.put("updateinfo", updateItem);

        } catch (Exception e) {
        }

        return map;
    }

    public static HashMap<String, Object> parseHomeTipsData(String resultJson) {
        HashMap<String, Object> map = new HashMap<>();

        if (TextUtils.isEmpty(resultJson) || resultJson.equals("[]")) {
            return map;
        }

        try {
            JSONObject jsonObject = new JSONObject(resultJson);

            if (jsonObject.has("code")) {
                int code = jsonObject.optInt("code");
                map.put("code", code);
            }

            if (jsonObject.has("msg")) {
                String msg = jsonObject.optString("msg");
                map.put("msg", msg);
            }

            ArrayList<String> tempUserList = new ArrayList<>();
            // If temp_user is present but not an array, or one of its entries is not a string, the
            // exception ends parsing here. The map then keeps only code and msg, and temp_action
            // is never read.
            if (jsonObject.has("temp_user")) {
                JSONArray temp_user = jsonObject.optJSONArray("temp_user");
                for (int i = 0; i < temp_user.length(); i++) {
                    String item = (String) temp_user.opt(i);
                    tempUserList.add(item);
                }
                // The list is added only when the key exists, so an empty JSON array yields an
                // empty list under tempUserList.
                map.put("tempUserList", tempUserList);
            }

            ArrayList<String> tempActionList = new ArrayList<>();
            if (jsonObject.has("temp_action")) {
                JSONArray temp_action = jsonObject.optJSONArray("temp_action");
                for (int i = 0; i < temp_action.length(); i++) {
                    String item = (String) temp_action.opt(i);
                    tempActionList.add(item);
                }
                map.put("tempActionList", tempActionList);
            }
        } catch (Exception e) {
        }

        return map;
    }

}
