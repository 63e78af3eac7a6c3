/*
 * Turns the JSON text of the find list response into a HashMap keyed by the response's own field
 * names. Top-level numbers and the message are copied when present. Each element of list becomes a
 * GoodsItem built by parseGoodsItem.
 */
package com.oblefen.zhongtui.user.ModularFind.parse;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.common.GoodsItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseFindUtil {

    public static HashMap<String, Object> parseFindAllListData(String findAllListData) {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        // Null input, empty input or the literal "[]" skips parsing and returns an empty map, not
        // null. Callers must therefore handle both an empty map and the null that parse failures
        // give.
        if (!TextUtils.isEmpty(findAllListData) && !findAllListData.equals("[]")) {
            try {
                JSONObject data = new JSONObject(findAllListData);
                if (data.has("status")) {
                    dataMap.put("status", data.optInt("status"));
                }
                if (data.has("msg")) {
                    dataMap.put("msg", data.optString("msg"));
                }
                if (data.has("totalPage")) {
                    dataMap.put("totalPage", data.optInt("totalPage"));
                }
                if (data.has("currentPage")) {
                    dataMap.put("currentPage", data.optInt("currentPage"));
                }
                if (data.has("list") && data.has("list")) {
                    ArrayList<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
                    // If list exists but is not an array, optJSONArray gives null and length()
                    // throws. The catch below then turns the whole result into null.
                    JSONArray jsonArray = data.optJSONArray("list");
                    int length = jsonArray.length();
                    for (int index = 0; index < length; index++) {
                        // Every element must be a JSON object. getJSONObject throws otherwise, so
                        // a single bad element discards the whole page rather than just that item.
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        GoodsItem goodsItem = parseGoodsItem(jsonObject);
                        if (goodsItem != null) {
                            goodsItemList.add(goodsItem);
                        }
                    }
                    dataMap.put("list", goodsItemList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure throws away the partly filled map, so callers never see half-parsed
                // data, only null.
                dataMap = null;
            }
        }
        return dataMap;
    }

    /**
     * Creates a GoodsItem and copies each known key into it as a string, so prices and view counts
     * stay text. Keys absent from the object leave the item's defaults untouched. The JSON keys
     * (goodCode, minpri, seenum) differ from the setter names, so renaming either side breaks the
     * mapping.
     */
    public static GoodsItem parseGoodsItem(JSONObject data) {
        GoodsItem goodsItem = new GoodsItem();
        if (data.has("goodCode"))
            goodsItem.setGoodsCode(data.optString("goodCode"));
        if (data.has("goodTitle"))
            goodsItem.setGoodsTitle(data.optString("goodTitle"));
        if (data.has("goodTag"))
            goodsItem.setGoodsTag(data.optString("goodTag"));
        if (data.has("goodAdword"))
            goodsItem.setGoodsAdWord(data.optString("goodAdword"));
        if (data.has("minpri"))
            goodsItem.setMinPrice(data.optString("minpri"));
        if (data.has("maxpri"))
            goodsItem.setMaxPrice(data.optString("maxpri"));
        if (data.has("seenum"))
            goodsItem.setSeeNum(data.optString("seenum"));
        if (data.has("imgurl"))
            goodsItem.setImgUrl(data.optString("imgurl"));
        if (data.has("aitui"))
            goodsItem.setAitui(data.optString("aitui"));
        if (data.has("cu"))
            goodsItem.setCu(data.optString("cu"));
        if (data.has("lable"))
            goodsItem.setLable(data.optString("lable"));
        if (data.has("lableinfo"))
            goodsItem.setLableinfo(data.optString("lableinfo"));
        return goodsItem;
    }

}
