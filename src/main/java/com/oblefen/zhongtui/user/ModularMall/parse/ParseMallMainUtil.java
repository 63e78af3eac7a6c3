/*
 * Turns mall main page JSON into a map whose "list" entry holds ClassTabItem objects. The outer
 * method walks the top-level "list" array and passes each element to parseClassTabItem, which
 * reads type, id, an HTML-decoded name and nested sub items. Tabs whose name is blank or the text
 * "null" are dropped, and any parse error in the outer method yields null instead of a map.
 */
package com.oblefen.zhongtui.user.ModularMall.parse;

import android.text.Html;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.oblefen.zhongtui.user.common.channel.SubClassItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseMallMainUtil {

    /**
     * 解析电商平台主页
     */
    public static HashMap<String, Object> parseMainMallFragmentData(String s) {

        HashMap<String, Object> map = new HashMap<>();

        // Empty input or "[]" gives an empty map with no "list" key, which callers must tell apart
        // from the null returned on a parse error.
        if (TextUtils.isEmpty(s) || s.equals("[]")) {
            return map;
        }

        try {
            JSONObject object = new JSONObject(s);

            ClassTabItem classTabItem;

            ArrayList<ClassTabItem> classTabItemList = new ArrayList<>();

            if (object.has("list")) {

                JSONArray array = object.getJSONArray("list");

                for (int i = 0; i < array.length(); i++) {

                    // getJSONObject throws if an element is not an object, which sends the whole
                    // call to the catch and returns null.
                    classTabItem = parseClassTabItem(array.getJSONObject(i));

                    // 检验title是否为null字符
                    if (classTabItem != null) {
                        String itemName = classTabItem.getName();
                        if (!TextUtils.isEmpty(itemName)) {
                            // Only this check uses the trimmed text; the item keeps its untrimmed
                            // name, so " Shoes " passes and is stored with its spaces.
                            itemName = itemName.trim();
                            if (!TextUtils.isEmpty(itemName) && !"null".equals(itemName)) {
                                classTabItemList.add(classTabItem);
                            }
                        }
                    }

                }

                map.put("list", classTabItemList);
            }

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public static ClassTabItem parseClassTabItem(JSONObject object) {
        ClassTabItem model = new ClassTabItem();

        if (object.has("type")) {
            model.setType(object.optString("type"));
        }

        if (object.has("id")) {
            model.setId(object.optString("id"));
        }

        if (object.has("name")) {
            // Html.fromHtml decodes entities and strips tags, so "A &amp; B" becomes "A & B".
            model.setName(Html.fromHtml(object.optString("name")).toString());
        }

        if (object.has("list")) {
            try {
                // optJSONArray gives null when "list" is not an array; the length call then throws
                // into the catch below, and the tab is returned without sub items.
                JSONArray array = object.optJSONArray("list");
                List<SubClassItem> lst = new ArrayList<>();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        if (array.getString(i) == null || array.getString(i).length() == 0) {
                            continue;
                        }
                        JSONObject jsonObject = array.optJSONObject(i);

                        if (jsonObject != null) {
                            SubClassItem subClassItem = new SubClassItem();
                            if (jsonObject.has("name")) {
                                subClassItem.setSubName(jsonObject.optString("name"));
                            }
                            if (jsonObject.has("id")) {
                                subClassItem.setSubType(jsonObject.optString("id"));
                            }
                            lst.add(subClassItem);
                        }
                    }
                    // The sub list is set only when at least one object was read, and only after
                    // the loop, so an exception midway discards the partial list.
                    if (lst.size() != 0) {
                        model.setSubClassItemList(lst);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return model;
    }

}
