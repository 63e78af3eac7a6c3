/*
 * Turns server JSON strings for the search screens into HashMaps keyed by field name, which
 * presenters then read back by key. Each parser copies only the fields present in the JSON, so a
 * missing field is absent from the map rather than given a default. Any parse exception is
 * swallowed and leaves whatever was filled in so far. Hot keywords and autocomplete entries go
 * under "keyword" as lists of model items, and result products go under "data" as GoodsItem lists
 * built by parseGoodsItem. Callers cast the values back to these types.
 */
package com.oblefen.zhongtui.user.search.parse;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.search.model.SearchAutoItem;
import com.oblefen.zhongtui.user.search.model.SearchHotItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseSearchUtil {
    /**
     * Returns an empty map for null, empty or "[]" input. "data" is kept through optString, so a
     * nested object or array is stored as its JSON text and the receiver parses it further.
     */
    public static HashMap<String, Object> parseSearchDefaultInfoData(String jsonStr){
        HashMap<String, Object> defaultInfoData = new HashMap<>();
        if(TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]")){
            return defaultInfoData;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("status")) {
                // optInt gives 0 when status is non-numeric text, so a stored 0 can be a real 0 or
                // an unreadable value.
                defaultInfoData.put("status", jsonObj.optInt("status"));
            }
            // 获取错误消息
            if (jsonObj.has("message")) {
                defaultInfoData.put("message", jsonObj.optString("message"));
            }

            if (jsonObj.has("data")) {
                defaultInfoData.put("data", jsonObj.optString("data"));

            }
        } catch (Exception e) {
        }
        return defaultInfoData;
    }

    /**
     * Unlike parseSearchDefaultInfoData, returns null rather than an empty map for null or empty
     * input, so callers must null-check. "[]" still yields an empty map.
     */
    public static Map<String, Object> parserHotAndCarouselKeys(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]")) {
            return map;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("status")) {
                map.put("status", json.optInt("status"));
            }
            if (json.has("msg")) {
                map.put("msg", json.optString("msg"));
            }
            if (json.has("list")) {
                // optJSONArray gives null when "list" is not an array, and an empty array is
                // skipped, so "keyword" is put only when there is at least one element.
                JSONArray jsonList = json.optJSONArray("list");
                if (jsonList != null && jsonList.length() > 0) {
                    List<SearchHotItem> items = new ArrayList<>();
                    for(int i=0;i<jsonList.length();i++){
                        SearchHotItem mSearchHotItem = new SearchHotItem();
                        // Every element becomes an item, blank ones included, and a blank keyword
                        // only leaves the name unset. For example, ["a","","b"] gives three items
                        // with the middle one unnamed, so positions match the JSON array.
                        String keyword = jsonList.optString(i);
                        if(!TextUtils.isEmpty(keyword)){
                            mSearchHotItem.setName(keyword);
                        }
                        items.add(mSearchHotItem);

                    }
                    map.put("keyword", items);
                }
            }
            // On success the map returns here; the return below runs only after a swallowed
            // exception, with the map partly filled.
            return map;
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * Same null and "[]" contract as parserHotAndCarouselKeys, but reads "message" instead of
     * "msg" and expects each list element to be an object.
     */
    public static HashMap<String, Object> parserAutoCompleteKeys(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]")) {
            return map;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);

            if (json.has("status")) {
                map.put("status", json.optInt("status"));
            }
            if (json.has("message")) {
                map.put("message", json.optString("message"));
            }
            if (json.has("list")) {
                JSONArray jsonList = json.optJSONArray("list");
                if (jsonList != null && jsonList.length() > 0) {
                    List<SearchAutoItem> items = new ArrayList<>();
                    for(int i=0;i<jsonList.length();i++){
                        // Non-object elements give null and are dropped, so unlike the hot-keyword
                        // parser the list can be shorter than the JSON array. For example, [{...},
                        // "x"] yields one item.
                        JSONObject jsonObject = jsonList.optJSONObject(i);
                        if (jsonObject != null) {
                            SearchAutoItem item = new SearchAutoItem();
                            if (jsonObject.has("brand_id")) {
                                item.setBrand_id(jsonObject.optString("brand_id"));
                            }
                            if (jsonObject.has("image")) {
                                item.setImage(jsonObject.optString("image"));
                            }
                            if (jsonObject.has("keywords")) {
                                item.setKeywords(jsonObject.optString("keywords"));
                            }
                            if (jsonObject.has("type")) {
                                item.setType(jsonObject.optString("type"));
                            }
                            items.add(item);
                        }
                    }
                    map.put("keyword", items);
                }
            }
            return map;
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * "currentPage" is stored under the key "page", and "total" is kept as a string while
     * "totalPage" is stored as an int.
     */
    public static HashMap<String, Object> parseSearchResultProductListData(String jsonStr){
        HashMap<String, Object> defaultInfoData = new HashMap<>();
        if(TextUtils.isEmpty(jsonStr) || jsonStr.equals("[]")){
            return defaultInfoData;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("status")) {
                defaultInfoData.put("status", jsonObj.optInt("status"));
            }
            // 获取错误消息
            if (jsonObj.has("msg")) {
                defaultInfoData.put("msg", jsonObj.optString("msg"));
            }

            if (jsonObj.has("total")) {
                defaultInfoData.put("total", jsonObj.optString("total"));
            }
            if (jsonObj.has("currentPage")) {
                defaultInfoData.put("page", jsonObj.optInt("currentPage"));
            }
            if (jsonObj.has("totalPage")) {
                defaultInfoData.put("totalPage", jsonObj.optInt("totalPage"));
            }

            if (jsonObj.has("data")) {
                ArrayList<GoodsItem> goodsList = new ArrayList();
                // If "data" is not an array, the loop throws and the catch leaves the "data" key
                // out of the map, while the paging fields already put remain.
                JSONArray jsonArray = jsonObj.optJSONArray("data");
                for(int i=0;i<jsonArray.length();i++) {
                    // getJSONObject throws on a non-object element, which abandons the whole
                    // product list instead of skipping that one element.
                    JSONObject itemObject = jsonArray.getJSONObject(i);
                    GoodsItem item = parseGoodsItem(itemObject);
                    if (item != null) {
                        goodsList.add(item);
                    }
                }
                defaultInfoData.put("data", goodsList);
            }
        } catch (Exception e) {
        }
        return defaultInfoData;
    }

    /**
     * Builds one GoodsItem from a product object, mapping the server's short keys (goodCode,
     * minpri, seenum, imgurl…) to the item's setters. Every value, prices included, is copied as a
     * string, and absent keys leave the item's defaults. A null object throws on the first has
     * call.
     */
    public static GoodsItem parseGoodsItem(JSONObject object){
        GoodsItem item = new GoodsItem();
        if (object.has("goodCode")) {
            item.setGoodsCode(object.optString("goodCode"));
        }
        if (object.has("goodTitle")) {
            item.setGoodsTitle(object.optString("goodTitle"));
        }
        if (object.has("goodTag")) {
            item.setGoodsTag(object.optString("goodTag"));
        }
        if (object.has("goodAdword")) {
            item.setGoodsAdWord(object.optString("goodAdword"));
        }
        if (object.has("minpri")) {
            item.setMinPrice(object.optString("minpri"));
        }
        if (object.has("maxpri")) {
            item.setMaxPrice(object.optString("maxpri"));
        }
        if (object.has("seenum")) {
            item.setSeeNum(object.optString("seenum"));
        }
        if (object.has("imgurl")) {
            item.setImgUrl(object.optString("imgurl"));
        }

        return item;
    }
}
