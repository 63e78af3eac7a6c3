/*
 * Parses watch-list JSON. The quick-filter response becomes a map of title, selected URLs and up
 * to four filter groups; the brand-switch list response becomes a map of header fields.
 * parseWatchProductSearchQuickParam passes each group object to
 * parseProductSearchProductFilterItem, which builds the group's option list through
 * parseProductSearchParamItem. Unlike most parsers in ParseProductUtil, bad JSON here gives an
 * empty or partly filled map, never null.
 */
package com.oblefen.zhongtui.user.ModularProduct.parse;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductFilterItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseWatchUtil {

    /*手表列表/快捷参数筛选参数*/
    public static Map parseWatchProductSearchQuickParam(String jsonString, String jsonString_api) {
        Map map = new HashMap();
        //1.参数为空
        if (TextUtils.isEmpty(jsonString)) {
            return map;
        }
        //2.开始解析数据
        JSONObject jsonObject = null;
        // A parse failure is only printed. jsonObject stays null, so the method returns the empty
        // map, the same result as for empty input.
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            //3.参数code msg
            if (jsonObject.has("code")) {
                map.put("code", jsonObject.optInt("code"));
            }
            if (jsonObject.has("msg")) {
                map.put("msg", jsonObject.optString("msg"));
            }
            //4.start
            if (jsonObject.has("title")) {
                map.put("title", jsonObject.optString("title"));
            }
            if (jsonObject.has("selected")) {
                JSONArray selectArray = jsonObject.optJSONArray("selected");
                if (selectArray != null && selectArray.length() > 0) {
                    // Empty strings are skipped, so positions in selectedList can differ from the
                    // JSON indexes.
                    ArrayList<BrandItem> urlList = new ArrayList();
                    for (int i = 0; i < selectArray.length(); i++) {
                        String selectUrl = selectArray.optString(i);
                        if (!TextUtils.isEmpty(selectUrl)) {
                            BrandItem urlItem = new BrandItem();
                            urlItem.setUrl(selectUrl);
                            urlList.add(urlItem);
                        }
                    }
                    map.put("selectedList", urlList);
                }
            }
            //5.start data
            if (jsonObject.has("data")) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    if (dataObject.has("order_type")) {
                        JSONObject orderObject = dataObject.optJSONObject("order_type");
                        if (orderObject != null) {
                            // jsonString_api is passed on as the type argument for every group.
                            ProductFilterItem productFilterItem = parseProductSearchProductFilterItem(orderObject, jsonString_api);
                            map.put("order_type", productFilterItem);
                        }
                    }
                    //6.专长
                    if (dataObject.has("speciality")) {
                        JSONObject speciObject = dataObject.optJSONObject("speciality");
                        if (speciObject != null) {
                            ProductFilterItem productFilterItem = parseProductSearchProductFilterItem(speciObject, jsonString_api);
                            map.put("speciality", productFilterItem);
                        }
                    }//7.性别
                    if (dataObject.has("gender")) {
                        JSONObject speciObject = dataObject.optJSONObject("gender");
                        if (speciObject != null) {
                            ProductFilterItem productFilterItem = parseProductSearchProductFilterItem(speciObject, jsonString_api);
                            map.put("gender", productFilterItem);
                        }
                    }
                    //8.年龄阶段
                    if (dataObject.has("age_type")) {
                        JSONObject ageTypeobj = dataObject.optJSONObject("age_type");
                        if (ageTypeobj != null) {
                            ProductFilterItem productFilterItem = parseProductSearchProductFilterItem(ageTypeobj, jsonString_api);
                            map.put("age_type", productFilterItem);
                        }
                    }

                }
            }
        }
        return map;
    }

    /**
     * Reads title into the name and reads type as an int. selected is turned into URL-only
     * BrandItems, in the same way as the top-level field. A new item is returned even when none of
     * the keys are present.
     */
    private static ProductFilterItem parseProductSearchProductFilterItem(JSONObject jsonObject, String type) {
        ProductFilterItem item = new ProductFilterItem();
        //title
        if (jsonObject.has("title")) {
            item.setName(jsonObject.optString("title"));
        }
        if (jsonObject.has("type")) {
            item.setType(jsonObject.optInt("type"));
        }
        if (jsonObject.has("paramVal")) {
            item.setParamVal(jsonObject.optString("paramVal"));
        }
        if (jsonObject.has("selected")) {
            JSONArray selectArray = jsonObject.optJSONArray("selected");
            if (selectArray != null && selectArray.length() > 0) {
                ArrayList<BrandItem> urlList = new ArrayList();
                for (int i = 0; i < selectArray.length(); i++) {
                    String selectUrl = selectArray.optString(i);
                    if (!TextUtils.isEmpty(selectUrl)) {
                        BrandItem urlItem = new BrandItem();
                        urlItem.setUrl(selectUrl);
                        urlList.add(urlItem);
                    }
                }
                item.setSelectUrlParam(urlList);
            }
        }
        // setData is called only for a non-empty list, so a group without options gets no option
        // list from this method.
        if (jsonObject.has("list")) {
            JSONArray listArray = jsonObject.optJSONArray("list");
            if (listArray != null && listArray.length() > 0) {
                item.setData(parseProductSearchParamItem(listArray, type));
            }
        }

        return item;
    }

    /**
     * Each object element becomes a BrandItem. name and type are kept as strings, and value is
     * stored as the URL. Elements that are not objects are skipped.
     */
    private static ArrayList<BrandItem> parseProductSearchParamItem(JSONArray lsitArray, String type) {
        ArrayList<BrandItem> itemArrayList = new ArrayList<>();
        if (lsitArray != null && lsitArray.length() > 0) {
            for (int i = 0; i < lsitArray.length(); i++) {
                JSONObject childObject = lsitArray.optJSONObject(i);
                if (childObject != null) {
                    BrandItem item = new BrandItem();
                    if (childObject.has("name"))
                        item.setName(childObject.optString("name"));
                    if (childObject.has("type"))
                        item.setType(childObject.optString("type"));
                    if (childObject.has("value"))
                        item.setUrl(childObject.optString("value"));
                    //选中状态为0/1 防空
                    if (childObject.has("select")) {
                        String selectResult = childObject.optString("select");
                        if (!TextUtils.isEmpty(selectResult) && selectResult.equals("1"))
                            item.setSelected(true);
                        else
                            item.setSelected(false);
                    }
                    itemArrayList.add(item);
                }
            }
        }
        return itemArrayList;
    }

    /*手表品牌切换列表解析*/
    //2.完全为空，{}
    //1.有数据 {status msg ...}
    public static HashMap<String, Object> parseWatchProductListData(String jsonString) {
        HashMap<String, Object> hashMap = new HashMap<>();
        //1.参数为空
        if (TextUtils.isEmpty(jsonString) || jsonString.equals("[]")) {
            return hashMap;
        }
        //2.开始输出解析
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("status")) {
                hashMap.put("status", jsonObject.optInt("status"));
            }
            if (jsonObject.has("msg")) {
                hashMap.put("msg", jsonObject.optString("msg"));
            }
            if (jsonObject.has("total")) {
                hashMap.put("total", jsonObject.optString("total"));
            }
            if (jsonObject.has("page")) {
                hashMap.put("page", jsonObject.optInt("page"));
            }
            if (jsonObject.has("totalPage")) {
                hashMap.put("totalPage", jsonObject.optInt("totalPage"));
            }
            if (jsonObject.has("number")) {
                hashMap.put("number", jsonObject.optString("number"));
            }
            if (jsonObject.has("title")) {
                hashMap.put("title", jsonObject.optString("title"));
            }
        } catch (Exception e) {
            // Keys copied before a failure stay in the map, and that map is returned rather than
            // null.
            e.printStackTrace();
        }
        return hashMap;
    }
}
