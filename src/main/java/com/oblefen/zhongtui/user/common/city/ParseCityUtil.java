/*
 * Turns JSON text into city models. parseCityListData reads a status/msg envelope whose data holds
 * a hot-city array and a letter-keyed city map, passes each entry to parseCityListItem, and
 * returns everything in a map keyed by field name. The two wheel parsers read a top-level province
 * array with nested cities and areas into JsonBean trees. One keeps area names as plain strings,
 * and the other builds AreaItem objects with codes. On error the map parser returns null, while
 * the wheel parsers return what they had built before the error.
 */
package com.oblefen.zhongtui.user.common.city;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMine.model.JsonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseCityUtil {

    /**
     * Result keys are status (Integer), msg (String), and hot and list (ArrayList<CityItem>), and
     * each is present only when its JSON key exists. Empty input or the literal "[]" gives an
     * empty map. Any exception, such as a hot or list entry that is not an object, gives null
     * instead, so callers must handle both.
     */
    public static HashMap<String, Object> parseCityListData(String data) {
        HashMap<String, Object> result = new HashMap<>();
        if (TextUtils.isEmpty(data) || data.equals("[]")) return result;
        try {
            JSONObject jsonObjcet = new JSONObject(data);
            // status is read with optInt, so a value that cannot be converted to a number becomes
            // 0.
            if (jsonObjcet.has("status")) {
                result.put("status", jsonObjcet.optInt("status"));
            }
            if (jsonObjcet.has("msg")) {
                result.put("msg", jsonObjcet.optString("msg"));
            }
            if (jsonObjcet.has("data")) {
                JSONObject jsonObjcetData = jsonObjcet.optJSONObject("data");
                if (jsonObjcetData != null) {
                    if (jsonObjcetData.has("hot")) {
                        ArrayList<CityItem> hotList = new ArrayList<>();
                        JSONArray hotArray = jsonObjcetData.optJSONArray("hot");
                        // If hot is present but not an array, hotArray is null and this loop
                        // throws, which turns the whole result into null.
                        for (int i = 0; i < hotArray.length(); i++) {
                            CityItem item = parseCityListItem(hotArray.getJSONObject(i));
                            if (item != null) {
                                hotList.add(item);
                            }
                        }
                        result.put("hot", hotList);
                    }
                    if (jsonObjcetData.has("list")) {
                        ArrayList<CityItem> list = new ArrayList<>();
                        JSONObject jsonListObject = jsonObjcetData.optJSONObject("list");
                        if (jsonListObject != null) {
                            // Groups are read in this fixed order, A to Z then #, so the output is
                            // grouped alphabetically whatever the key order in the JSON, and keys
                            // outside these 27 are ignored. For example, {"B":[x],"A":[y]} yields
                            // [y, x].
                            String indexs[] = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
                            for (int i = 0; i < indexs.length; i++) {
                                String key = indexs[i];
                                if (!TextUtils.isEmpty(key) && jsonListObject.has(key)) {
                                    JSONArray jsonArray = jsonListObject.optJSONArray(key);
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        CityItem item = parseCityListItem(jsonArray.getJSONObject(j));
                                        // The group key is stored on the item, so an entry read
                                        // from "#" carries "#" as its tag.
                                        item.setBaseIndexTag(key);
                                        item.setNeedToPinyin(false);
                                        if (item != null) {
                                            list.add(item);
                                        }
                                    }
                                }
                            }
                        }
                        result.put("list", list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not a partial map, signals failure, and anything added before the error is
            // discarded.
            result = null;
        }
        return result;
    }

    /**
     * Copies only the keys that are present. optString turns numbers into text, so an id of 12
     * becomes "12". A new item is always returned.
     */
    public static CityItem parseCityListItem(JSONObject jsonObject) {
        CityItem item = new CityItem();
        if (jsonObject.has("id")) {
            item.setId(jsonObject.optString("id"));
        }
        if (jsonObject.has("province")) {
            item.setProvince(jsonObject.optString("province"));
        }
        if (jsonObject.has("name")) {
            item.setName(jsonObject.optString("name"));
        }
        if (jsonObject.has("ename")) {
            item.setEname(jsonObject.optString("ename"));
        }
        if (jsonObject.has("weight")) {
            item.setWeight(jsonObject.optString("weight"));
        }
        if (jsonObject.has("status")) {
            item.setStatus(jsonObject.optString("status"));
        }
        return item;
    }

    /**
     * Expects a top-level array of provinces, each with a name and a city array whose entries have
     * a name and an area array of strings. Non-object entries are skipped. A province with a
     * missing or empty city array is still added, just without a city list. Errors are printed and
     * the list built so far is returned, so input that cannot be parsed gives an empty list.
     */
    public static ArrayList<JsonBean> parseWheelCityData(String data) {
        ArrayList<JsonBean> provinceList = new ArrayList<>();
        try {
            JSONArray dataArray = new JSONArray(data);
            if (dataArray.length() <= 0) return provinceList;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                if (jsonObject == null) continue;
                JsonBean provinceBean = new JsonBean();
                if (jsonObject.has("name")) {
                    provinceBean.setName(jsonObject.optString("name"));
                }
                if (jsonObject.has("city")) {
                    JSONArray cityArray = jsonObject.optJSONArray("city");
                    if (cityArray != null && cityArray.length() > 0) {
                        ArrayList<CityItem> cityList = new ArrayList<>();
                        for (int c = 0; c < cityArray.length(); c++) {
                            JSONObject cityObject = cityArray.optJSONObject(c);
                            if (cityObject == null) continue;
                            CityItem cityBean = new CityItem();
                            if (cityObject.has("name")) {
                                cityBean.setName(cityObject.optString("name"));
                            }
                            if (cityObject.has("area")) {
                                JSONArray areaArray = cityObject.optJSONArray("area");
                                if (areaArray != null && areaArray.length() > 0) {
                                    List<String> areaList = new ArrayList<>();
                                    for (int a = 0; a < areaArray.length(); a++) {
                                        // optString converts each element to text, so a numeric
                                        // area 101 becomes "101".
                                        areaList.add(areaArray.optString(a));
                                    }
                                    cityBean.setArea(areaList);
                                }
                            }
                            cityList.add(cityBean);
                        }
                        provinceBean.setCityList(cityList);
                    }
                }
                provinceList.add(provinceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    /**
     * Follows the same traversal as parseWheelCityData, but also copies province and city codes
     * into their ids. Areas are read as objects with name and code into AreaItem entries, stored
     * with setAreaList instead of plain strings. Non-object areas are skipped, and on error the
     * partial list is returned.
     */
    public static ArrayList<JsonBean> parseWheelCityAreaData(String data) {
        ArrayList<JsonBean> provinceList = new ArrayList<>();
        try {
            JSONArray dataArray = new JSONArray(data);
            if (dataArray.length() <= 0) return provinceList;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.optJSONObject(i);
                if (jsonObject == null) continue;
                JsonBean provinceBean = new JsonBean();
                if (jsonObject.has("name")) {
                    provinceBean.setName(jsonObject.optString("name"));
                }
                if (jsonObject.has("code")) {
                    // The JSON key is code but it is stored as the id, and the same mapping is
                    // used for cities and areas.
                    provinceBean.setId(jsonObject.optString("code"));
                }
                if (jsonObject.has("city")) {
                    JSONArray cityArray = jsonObject.optJSONArray("city");
                    if (cityArray != null && cityArray.length() > 0) {
                        ArrayList<CityItem> cityList = new ArrayList<>();
                        for (int c = 0; c < cityArray.length(); c++) {
                            JSONObject cityObject = cityArray.optJSONObject(c);
                            if (cityObject == null) continue;
                            CityItem cityBean = new CityItem();
                            if (cityObject.has("name")) {
                                cityBean.setName(cityObject.optString("name"));
                            }
                            if (cityObject.has("code")) {
                                cityBean.setId(cityObject.optString("code"));
                            }
                            if (cityObject.has("area")) {
                                JSONArray areaArray = cityObject.optJSONArray("area");
                                if (areaArray != null && areaArray.length() > 0) {
                                    List<AreaItem> areaList = new ArrayList<>();
                                    for (int a = 0; a < areaArray.length(); a++) {
                                        JSONObject areaObject = areaArray.optJSONObject(a);
                                        if (areaObject == null) continue;
                                        AreaItem areaItem = new AreaItem();
                                        if (areaObject.has("name")) {
                                            areaItem.setName(areaObject.optString("name"));
                                        }
                                        if (areaObject.has("code")) {
                                            areaItem.setId(areaObject.optString("code"));
                                        }
                                        areaList.add(areaItem);
                                    }
                                    // A missing, empty or non-array area field skips setAreaList
                                    // entirely for that city.
                                    cityBean.setAreaList(areaList);
                                }
                            }
                            cityList.add(cityBean);
                        }
                        provinceBean.setCityList(cityList);
                    }
                }
                provinceList.add(provinceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceList;
    }
}
