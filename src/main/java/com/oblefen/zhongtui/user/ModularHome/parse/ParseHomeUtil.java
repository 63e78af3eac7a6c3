/*
 * Turns home page JSON responses into maps of typed items for the UI. The two list parsers and the
 * home page parser all use parseGoodsItem for goods entries. The home page parser also uses
 * parseFocusItem for banners and parseClassTabItem for category tabs with their sub items. Each
 * map parser returns an empty map for null, empty or "[]" input, a map holding only the keys
 * present in the JSON otherwise, and null when parsing throws, so callers must tell these three
 * cases apart.
 */
package com.oblefen.zhongtui.user.ModularHome.parse;

import android.text.Html;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularHome.model.FunctionItem;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.NewsItem;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.oblefen.zhongtui.user.common.channel.SubClassItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static helpers with no fields, so nothing carries over between calls.
 */
public class ParseHomeUtil {

    /**
     * 解析首页焦点图和频道列表数据
     * @param data
     * @return
     */
    public static HashMap<String,Object> parseMainNewsFragmentData(String data){
        // The result may hold focus, functionItemList, list and category, each only when the
        // matching JSON key exists.
        HashMap<String,Object> entity=new HashMap<>();
        // Null, empty or the literal "[]" input skips parsing and returns the empty map rather
        // than null.
        if(!TextUtils.isEmpty(data)
                && !data.equals("[]")){
            try {
                // Any exception below, such as a malformed body, reaches the catch and the whole
                // result becomes null, discarding items already parsed.
                JSONObject jsonObject=new JSONObject(data);
                if(null!=jsonObject){
                    //解析焦点图
                    List<NewsItem> focusItemList=new ArrayList<>();
                    if (jsonObject.has("data")){
                        // optJSONArray gives null when data is not an array, so the length call
                        // throws and the method returns null.
                        JSONArray array=jsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonItem=array.getJSONObject(i);
                            // Banners keep the server's order; parseFocusItem always returns an
                            // item, so every element is added.
                            NewsItem newItem=parseFocusItem(jsonItem);
                            if (null!=newItem){
                                focusItemList.add(newItem);
                            }
                        }

                        entity.put("focus",focusItemList);
                    }

                    //解析频道功能列表
                    if (jsonObject.has("menu")) {
                        List<FunctionItem> functionItemList=new ArrayList<>();
                        JSONArray array=jsonObject.optJSONArray("menu");
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws for a non-object element, which fails the whole
                            // parse rather than skipping that entry.
                            JSONObject jsonItem=array.getJSONObject(i);
                            if (null!=jsonItem){
                                // A menu object with none of the known keys still becomes an item,
                                // with every field left at its default.
                                FunctionItem item=new FunctionItem();
                                if(jsonItem.has("type")){
                                    item.setType(jsonItem.optString("type"));
                                }
                                if(jsonItem.has("name")){
                                    item.setName(jsonItem.optString("name"));
                                }
                                if(jsonItem.has("img")){
                                    item.setPic(jsonItem.optString("img"));
                                }
                                if(jsonItem.has("url")){
                                    item.setUrl(jsonItem.optString("url"));
                                }
                                if(jsonItem.has("con")){
                                    item.setCon(jsonItem.optString("con"));
                                }
                                functionItemList.add(item);
                            }
                        }
                        entity.put("functionItemList",functionItemList);
                    }

                    //解析商品列表
                    if (jsonObject.has("list")&&jsonObject.has("list")) {
                        // Goods entries go through parseGoodsItem, the same mapping the two list
                        // parsers use.
                        List<GoodsItem> goodsItemList=new ArrayList<>();
                        JSONArray array=jsonObject.optJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonItem=array.getJSONObject(i);
                            GoodsItem goodsItem=parseGoodsItem(jsonItem);
                            if (null!=goodsItem){
                                goodsItemList.add(goodsItem);
                            }
                        }
                        entity.put("list",goodsItemList);
                    }

                    //解析列表分类
                    List<ClassTabItem> classTabList=new ArrayList<>();
                    if(jsonObject.has("category")){
                        // getJSONArray throws if category is not an array, which ends the parse
                        // with a null result.
                        JSONArray array=jsonObject.getJSONArray("category");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObj = array.getJSONObject(i);
                                ClassTabItem classTabItem = parseClassTabItem(jsonObj);
                                // A tab is kept only when its trimmed name is neither empty nor
                                // the text null. For example, "  " is dropped while " Run " is
                                // kept with its spaces, since only the check trims.
                                if (classTabItem!=null && !TextUtils.isEmpty(classTabItem.getName())) {
                                    String subName=classTabItem.getName().trim();
                                    if(!TextUtils.isEmpty(subName)&&!"null".equals(subName)){
                                        classTabList.add(classTabItem);
                                    }
                                }
                            }
                        }

                        entity.put("category",classTabList);
                    }
                }
                // A valid object with none of the expected keys yields an empty map, the same as
                // empty input.
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }else {
            return entity;
        }
    }

    /**
     * 解析焦点图列表
     * @param jsonItem
     * @return
     */
    public static NewsItem parseFocusItem(JSONObject jsonItem) {
        // Copies each known key as a string, leaving absent fields at the item's defaults; the
        // method never returns null.
        NewsItem newsItem = new NewsItem();
        if (jsonItem.has("id")) {
            newsItem.setId(jsonItem.optString("id"));
        }

        if (jsonItem.has("title")) {
            // The title passes through Html.fromHtml, so markup is stripped and entities decoded,
            // e.g. "A &amp; B" becomes "A & B".
            newsItem.setTitle(Html.fromHtml(jsonItem.optString("title")).toString());
        }

        if (jsonItem.has("type")) {
            newsItem.setType(jsonItem.optString("type"));
        }

        if (jsonItem.has("img")) {
            newsItem.setImage(jsonItem.optString("img"));
        }

        if(jsonItem.has("url")){
            newsItem.setClickUrl(jsonItem.optString("url"));
        }

        if(jsonItem.has("con")){
            newsItem.setCon(jsonItem.optString("con"));
        }
        // Joins type, id and title with underscores, e.g. type 1, id 12 and title Hi give
        // "1_12_Hi"; a null getter value appears as the text null.
        String primaryKey = newsItem.getType() + "_" + newsItem.getId() + "_" + newsItem.getTitle();
        newsItem.setPrimaryKey(primaryKey);
        return newsItem;
    }

    /**
     * 解析分类频道列表
     * @param jsonObj
     * @return
     */
    public static ClassTabItem parseClassTabItem(JSONObject jsonObj) {

        // Builds a tab from type and name plus an optional list of sub items. Failures inside the
        // sub list are caught here, so the tab is still returned with its type and name.
        ClassTabItem classTabItem = new ClassTabItem();
        if (jsonObj.has("type")) {
            classTabItem.setType(jsonObj.optString("type"));
        }

        if (jsonObj.has("name")) {
            // As with banner titles, the tab name is rendered through Html.fromHtml before it is
            // stored.
            classTabItem.setName(Html.fromHtml(jsonObj.optString("name")).toString());
        }

        if (jsonObj.has("list")) {
            // 子类型列表
            try {
                JSONArray subClassArray = jsonObj.optJSONArray("list");
                List<SubClassItem> subClassList = new ArrayList<SubClassItem>();
                // If list is not an array, optJSONArray gives null and length throws; the catch
                // below keeps the tab without sub items.
                int subLength = subClassArray.length();
                if (subLength > 0) {
                    for (int j = 0; j < subLength; j++) {
                        // getString turns each element into text for the emptiness test.
                        // optJSONObject then gives null for non-object elements, which are
                        // skipped.
                        String str = subClassArray.getString(j);
                        if (str != null && str.length() != 0) {
                            JSONObject subJson = subClassArray.optJSONObject(j);
                            if (subJson == null) {
                                continue;
                            }
                            SubClassItem subClassItem = new SubClassItem();
                            if (subJson.has("name")) {
                                String subName = subJson.optString("name");
                                subClassItem.setSubName(subName);
                            }

                            if (subJson.has("url")) {
                                String subType = subJson.optString("url");
                                subClassItem.setSubType(subType);
                            }

                            if(subJson.has("value")){
                                // optInt gives 0 when value is not a number.
                                subClassItem.setValue(subJson.optInt("value"));
                            }

                            subClassList.add(subClassItem);
                        }
                    }
                    // The sub list is set only when at least one sub item was built; otherwise the
                    // tab keeps whatever default that field has.
                    if (subClassList.size() != 0) {
                        classTabItem.setSubClassItemList(subClassList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return classTabItem;
    }

    /**
     * Parses one page of goods. status, msg, totalPage and currentPage go into the map under the
     * same names, and list holds the parsed goods; null, empty or "[]" input gives an empty map,
     * and any exception gives null.
     */
    public static HashMap<String,Object> parseHomeGoodsListData(String data){
        HashMap<String,Object> entity=new HashMap<>();
        if(!TextUtils.isEmpty(data)
                && !data.equals("[]")){
            try {
                JSONObject jsonObject=new JSONObject(data);
                if (null!=jsonObject){
                    if(jsonObject.has("status")){
                        // optInt returns 0 when the value cannot be read as a number, so a status
                        // that is present but not numeric reads as 0.
                        entity.put("status",jsonObject.optInt("status"));
                    }
                    if(jsonObject.has("msg")){
                        entity.put("msg",jsonObject.optString("msg"));
                    }
                    if(jsonObject.has("totalPage")){
                        entity.put("totalPage",jsonObject.optInt("totalPage"));
                    }
                    if(jsonObject.has("currentPage")){
                        entity.put("currentPage",jsonObject.optInt("currentPage"));
                    }
                    if (jsonObject.has("list")&&jsonObject.has("list")) {
                        List<GoodsItem> goodsItemList=new ArrayList<>();
                        JSONArray array=jsonObject.optJSONArray("list");
                        // As in the home page parser, a non-object entry throws and turns the
                        // whole result into null.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonItem=array.getJSONObject(i);
                            GoodsItem goodsItem=parseGoodsItem(jsonItem);
                            if (null!=goodsItem){
                                goodsItemList.add(goodsItem);
                            }
                        }
                        entity.put("list",goodsItemList);
                    }
                }

                return entity;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return entity;
        }
    }

    /**
     * Parses exactly as parseHomeGoodsListData does, with the same keys and the same null and
     * empty-map cases.
     */
    public static HashMap<String,Object> parseGoodsListData(String data){
        HashMap<String,Object> entity=new HashMap<>();
        if(!TextUtils.isEmpty(data)
                && !data.equals("[]")){
            try {
                JSONObject jsonObject=new JSONObject(data);
                if (null!=jsonObject){
                    if(jsonObject.has("status")){
                        entity.put("status",jsonObject.optInt("status"));
                    }
                    if(jsonObject.has("msg")){
                        entity.put("msg",jsonObject.optString("msg"));
                    }
                    if(jsonObject.has("totalPage")){
                        entity.put("totalPage",jsonObject.optInt("totalPage"));
                    }
                    if(jsonObject.has("currentPage")){
                        entity.put("currentPage",jsonObject.optInt("currentPage"));
                    }
                    if (jsonObject.has("list")&&jsonObject.has("list")) {
                        List<GoodsItem> goodsItemList=new ArrayList<>();
                        JSONArray array=jsonObject.optJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonItem=array.getJSONObject(i);
                            GoodsItem goodsItem=parseGoodsItem(jsonItem);
                            if (null!=goodsItem){
                                goodsItemList.add(goodsItem);
                            }
                        }
                        entity.put("list",goodsItemList);
                    }
                }

                return entity;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }else {
            return entity;
        }
    }
    /**
     * 解析商品数据
     * @param jsonItem
     * @return
     */
    public static GoodsItem parseGoodsItem(JSONObject jsonItem){
        // Maps server keys onto a goods item, storing every value as a string; keys missing from
        // the object leave that field at its default.
        GoodsItem goodsEntity = new GoodsItem();

        //解析商品编码
        if(jsonItem.has("goodCode")){
            goodsEntity.setGoodsCode(jsonItem.optString("goodCode"));
        }

        //商品名称
        if(jsonItem.has("goodTitle")){
            goodsEntity.setGoodsTitle(jsonItem.optString("goodTitle"));
        }

        //商品标签
        if(jsonItem.has("goodTag")){
            goodsEntity.setGoodsTag(jsonItem.optString("goodTag"));
        }

        //商品广告词
        if(jsonItem.has("goodAdword")){
            goodsEntity.setGoodsAdWord(jsonItem.optString("goodAdword"));
        }

        //商品价格
        if(jsonItem.has("minpri")){
            // minpri and maxpri are kept as raw strings, so any numeric formatting or comparison
            // of prices happens outside this parser.
            goodsEntity.setMinPrice(jsonItem.optString("minpri"));
        }

        //商品划线价格
        if(jsonItem.has("maxpri")){
            goodsEntity.setMaxPrice(jsonItem.optString("maxpri"));
        }

        //解析浏览量
        if(jsonItem.has("seenum")){
            goodsEntity.setSeeNum(jsonItem.optString("seenum"));
        }

        //解析图片链接
        if(jsonItem.has("imgurl")){
            goodsEntity.setImgUrl(jsonItem.optString("imgurl"));
        }

        //解析爱推价格
        if(jsonItem.has("aitui")){
            goodsEntity.setAitui(jsonItem.optString("aitui"));
        }

        //解析促销标签
        if(jsonItem.has("cu")){
            goodsEntity.setCu(jsonItem.optString("cu"));
        }

        //解析商品属性类型
        if(jsonItem.has("lable")){
            goodsEntity.setLable(jsonItem.optString("lable"));
        }

        //解析商品属性类型名称
        if(jsonItem.has("lableinfo")){
            goodsEntity.setLableinfo(jsonItem.optString("lableinfo"));
        }

        return goodsEntity;
    }


}
