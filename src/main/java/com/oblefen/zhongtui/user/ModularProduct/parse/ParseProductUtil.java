/*
 * Turns JSON response strings into HashMaps of plain values and model lists for the product
 * screens. Each public parser first returns an empty map for empty input, and some also do so for
 * the literal "[]". It then copies status or code, msg and paging fields only when they are
 * present, and builds model lists from nested arrays. parseProductAllListData,
 * parsePriceCategoryList, parseMainMenuProduct and parseWatchSideSlipData return null when the
 * text is not a JSON object, so callers must tell an empty map (no input) apart from null
 * (unparseable). parseFilterProductListData instead returns whatever it collected before the
 * failure. parseManu holds the child-menu field mapping shared by parseMainMenuProduct and
 * parseManuList.
 */
package com.oblefen.zhongtui.user.ModularProduct.parse;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.PriceMainChildMenuItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductFilterItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainCategoryItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainMenuItem;
import com.oblefen.zhongtui.user.ModularProduct.model.WatchBrandItem;
import com.oblefen.zhongtui.user.common.GoodsItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseProductUtil {
    //2.完全为空，{}
    //1.有数据 {code msg}
    public static HashMap<String, Object> parseProductAllListData(String jsonString) {
        HashMap<String, Object> hashMap = new HashMap<>();
        //1.参数为空
        if (TextUtils.isEmpty(jsonString) || jsonString.equals("[]")) {
            return hashMap;
        }
        //2.开始输出解析
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("code")) {
                // optInt yields 0 when code holds a value that cannot be read as a number, so 0
                // can mean either a real code or an unreadable one.
                hashMap.put("code", jsonObject.optInt("code"));
            }
            if (jsonObject.has("msg")) {
                hashMap.put("msg", jsonObject.optString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return hashMap;
    }

    /*cateory总分价格list*/
    public static HashMap<String, Object> parsePriceCategoryList(String obj_str) {
        HashMap<String, Object> hashMap = new HashMap<>();
        //1.数据为空
        if (TextUtils.isEmpty(obj_str)) {
            return hashMap;
        }
        //2.开始输出解析
        try {
            JSONObject jsonObject = new JSONObject(obj_str);
            if (jsonObject.has("status")) {
                hashMap.put("status", jsonObject.optInt("status"));
            }
            if (jsonObject.has("msg")) {
                hashMap.put("msg", jsonObject.optString("msg"));
            }
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // The "list" key is added only when data is a non-empty array, so callers must
                // handle the key being absent.
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList mainCategoryList = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProductMainCategoryItem item = new ProductMainCategoryItem();
                        String text = jsonArray.optString(i);
                        // The item is still added when the text is empty, so list positions stay
                        // equal to the JSON indexes.
                        if (!TextUtils.isEmpty(text)) {
                            item.setName(text);
                        }
                        mainCategoryList.add(item);
                    }
                    hashMap.put("list", mainCategoryList);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return hashMap;
    }

    /*一级分类列表*/
    //2.完全为空，返回{}
    //1.有数据 {status msg list:[]}
    public static HashMap parseMainMenuProduct(String jsonString, String titleCate) {
        HashMap hashMap = new HashMap();
        //1.参数为空
        if (TextUtils.isEmpty(jsonString))
            return hashMap;
        //2.开始输出解析
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("status")) {
                hashMap.put("status", jsonObject.optInt("status"));
            }
            if (jsonObject.has("msg")) {
                String msg = jsonObject.optString("msg");
                hashMap.put("msg", msg);
            }

            // data
            if (jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<ProductMainMenuItem> mainMenuItemArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        if (jsonObject1 != null) {
                            ProductMainMenuItem productMainMenuItem = new ProductMainMenuItem();
                            if (jsonObject1.has("menuName")) {
                                productMainMenuItem.setTitle(jsonObject1.optString("menuName"));
                            }
                            if (jsonObject1.has("child")) {
                                JSONArray jsonArray1 = jsonObject1.optJSONArray("child");
                                // A child list is set only when child is a non-empty array;
                                // otherwise the menu item gets no child list from this method.
                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    ArrayList<PriceMainChildMenuItem> childMenuItems = new ArrayList<>();
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject jsonObject2 = jsonArray1.optJSONObject(j);
                                        if (jsonObject2 != null) {
                                            PriceMainChildMenuItem priceMainChildMenuItem = parseManu(jsonObject2);
                                            if (priceMainChildMenuItem != null) {
                                                childMenuItems.add(priceMainChildMenuItem);
                                            }
                                        }
                                    }
                                    productMainMenuItem.setArrayList(childMenuItems);
                                }
                            }

                            mainMenuItemArrayList.add(productMainMenuItem);
                        }
                    }
                    hashMap.put("list", mainMenuItemArrayList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return hashMap;
    }

    /**
     * Unlike parseMainMenuProduct, reads name, cateId and subcateList. It keeps an entry only when
     * subcateList yields at least one child, so an entry with no subcateList, or an empty one, is
     * dropped entirely. Returns an empty list, not null, for null or empty input.
     */
    private static ArrayList<ProductMainMenuItem> parseList(JSONArray jsonArray) {
        ArrayList<ProductMainMenuItem> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                if (jsonObject1 != null) {
                    ProductMainMenuItem productMainMenuItem = new ProductMainMenuItem();
                    if (jsonObject1.has("name")) {
                        productMainMenuItem.setTitle(jsonObject1.optString("name"));
                    }
                    if (jsonObject1.has("cateId")) {
                        productMainMenuItem.setCateId(jsonObject1.optString("cateId"));
                    }
                    if (jsonObject1.has("subcateList")) {
                        JSONArray jsonArray1 = jsonObject1.optJSONArray("subcateList");
                        ArrayList<PriceMainChildMenuItem> priceMainChildMenuArray = parseManuList(jsonArray1);
                        if (priceMainChildMenuArray != null && priceMainChildMenuArray.size() > 0) {
                            productMainMenuItem.setArrayList(priceMainChildMenuArray);
                            list.add(productMainMenuItem);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * optJSONObject returns null for entries that are not objects, and parseManu turns that into
     * null, so such entries are left out. The result is never null.
     */
    private static ArrayList<PriceMainChildMenuItem> parseManuList(JSONArray jsonArray1) {
        ArrayList<PriceMainChildMenuItem> childMenuItems = new ArrayList<>();
        if (jsonArray1 != null && jsonArray1.length() > 0) {
            int size = jsonArray1.length();
            for (int j = 0; j < size; j++) {
                JSONObject jsonObject2 = jsonArray1.optJSONObject(j);
                PriceMainChildMenuItem priceMainChildMenuItem = parseManu(jsonObject2);
                if (priceMainChildMenuItem != null) {
                    childMenuItems.add(priceMainChildMenuItem);
                }
            }
        }
        return childMenuItems;
    }

    /**
     * Copies manuId, subcateId and paramVal as they are, stores menuName as the name and imgUrl as
     * the picture URL. Missing keys leave those fields unset. A null input gives null rather than
     * an empty item.
     */
    private static PriceMainChildMenuItem parseManu(JSONObject jsonObject2) {
        if (jsonObject2 != null) {
            PriceMainChildMenuItem priceMainChildMenuItem = new PriceMainChildMenuItem();
            if (jsonObject2.has("manuId")) {
                priceMainChildMenuItem.setManuId(jsonObject2.optString("manuId"));
            }
            if (jsonObject2.has("subcateId")) {
                priceMainChildMenuItem.setSubcateId(jsonObject2.optString("subcateId"));
            }
            if (jsonObject2.has("menuName")) {
                priceMainChildMenuItem.setName(jsonObject2.optString("menuName"));
            }
            if (jsonObject2.has("imgUrl")) {
                priceMainChildMenuItem.setPicUrl(jsonObject2.optString("imgUrl"));
            }
            if (jsonObject2.has("paramVal")) {
                priceMainChildMenuItem.setParamVal(jsonObject2.optString("paramVal"));
            }
            return priceMainChildMenuItem;
        } else
            return null;

    }

    /*筛选参数,返回商品数据 商品列表[]*/
    public static HashMap<String, Object> parseFilterProductListData(String jsonString_all) {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        //1.判断数据为空
        if (TextUtils.isEmpty(jsonString_all) || jsonString_all.equals("[]"))
            return objectHashMap;
        //2.开始解析 data
        try {
            JSONObject jsonObject_all = new JSONObject(jsonString_all);
            //2.1.status msg
            {
                if (jsonObject_all.has("status")) {
                    objectHashMap.put("status", jsonObject_all.optInt("status"));
                }
                if (jsonObject_all.has("msg")) {
                    objectHashMap.put("msg", jsonObject_all.optString("msg"));
                }
                //商品数字,全部手表
                if (jsonObject_all.has("total")) {
                    // total and sortnum are kept as strings, while totalPage is kept as an int.
                    objectHashMap.put("total", jsonObject_all.optString("total"));
                }
                if (jsonObject_all.has("currentPage")) {
                    // currentPage from the JSON is stored under the map key "page", which is the
                    // key callers must read.
                    objectHashMap.put("page", jsonObject_all.optInt("currentPage"));
                }
                if (jsonObject_all.has("totalPage")) {
                    objectHashMap.put("totalPage", jsonObject_all.optInt("totalPage"));
                }
                if (jsonObject_all.has("sortnum")) {
                    objectHashMap.put("sortnum", jsonObject_all.optString("sortnum"));
                }
                //导航菜单1，品牌/价格
                if (jsonObject_all.has("menu")) {
                    JSONArray menuArray = jsonObject_all.optJSONArray("menu");
                    if (menuArray != null && menuArray.length() > 0) {
                        ArrayList<ProductFilterItem> filterItemArrayList = new ArrayList<>();
                        for (int i = 0; i < menuArray.length(); i++) {
                            String title = menuArray.optString(i);
                            if (!TextUtils.isEmpty(title)) {
                                ProductFilterItem filterItem = new ProductFilterItem();
                                filterItem.setName(title);
                                filterItemArrayList.add(filterItem);
                            }
                        }
                        objectHashMap.put("menu", filterItemArrayList);
                    }
                }
            }
            //2.2.开始解析 商品对象
            if (jsonObject_all.has("data")) {
                ArrayList<GoodsItem> goodsItemArrayList = new ArrayList<>();
                JSONArray jsonArray = jsonObject_all.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    GoodsItem goodsItem = parseFilterProductGoodsItem(jsonArray.getJSONObject(i));
                    if (goodsItem != null) {
                        goodsItemArrayList.add(goodsItem);
                    }
                }
                objectHashMap.put("data", goodsItemArrayList);
            }
        } catch (Exception e) {

        }

        return objectHashMap;
    }

    //商品对象点解析
    public static GoodsItem parseFilterProductGoodsItem(JSONObject jsonObject_data) {
        GoodsItem goodsItem = new GoodsItem();
        if (jsonObject_data.has("goodCode")) {
            goodsItem.setGoodsCode(jsonObject_data.optString("goodCode"));
        }
        if (jsonObject_data.has("goodTitle")) {
            goodsItem.setGoodsTitle(jsonObject_data.optString("goodTitle"));
        }
        if (jsonObject_data.has("goodTag")) {
            goodsItem.setGoodsTag(jsonObject_data.optString("goodTag"));
        }
        if (jsonObject_data.has("goodAdword")) {
            goodsItem.setGoodsAdWord(jsonObject_data.optString("goodAdword"));
        }
        if (jsonObject_data.has("minpri")) {
            goodsItem.setMinPrice(jsonObject_data.optString("minpri"));
        }
        if (jsonObject_data.has("maxpri")) {
            goodsItem.setMaxPrice(jsonObject_data.optString("maxpri"));
        }
        if (jsonObject_data.has("seenum")) {
            goodsItem.setSeeNum(jsonObject_data.optString("seenum"));
        }
        if (jsonObject_data.has("imgurl")) {
            goodsItem.setImgUrl(jsonObject_data.optString("imgurl"));
        }
        return goodsItem;
    }

    /*手表侧滑筛选*/
    public static HashMap<String, Object> parseWatchSideSlipData(String jsonString_all) {
        HashMap<String, Object> objectHashMap = new HashMap<>();
        //1.判断数据为空
        if (TextUtils.isEmpty(jsonString_all) || jsonString_all.equals("[]"))
            return objectHashMap;
        //2.开始解析 data
        try {
            JSONObject jsonObject_all = new JSONObject(jsonString_all);
            {
                if (jsonObject_all.has("status")) {
                    objectHashMap.put("status", jsonObject_all.optInt("status"));
                }
                if (jsonObject_all.has("msg")) {
                    objectHashMap.put("msg", jsonObject_all.optString("msg"));
                }
                //商品数字,全部手表
                if (jsonObject_all.has("total")) {
                    objectHashMap.put("total", jsonObject_all.optString("total"));
                }
                if (jsonObject_all.has("ckarr")) {
                    //防空处理
                    String list_numString = "";
                    if (jsonObject_all.has("ckarrnum")) {
                        list_numString = jsonObject_all.optString("ckarrnum");
                        objectHashMap.put("ckarrnum", list_numString);
                    }
                    //0,1/1/0
                    String[] listNum_a = list_numString.split("/");
                    JSONArray watchQuickSelectArray = jsonObject_all.optJSONArray("ckarr");
                    //开始解析数据
                    if (watchQuickSelectArray != null && watchQuickSelectArray.length() > 0) {
                        ArrayList<WatchBrandItem> brandItemArrayList = new ArrayList<>();
                        for (int i = 0; i < watchQuickSelectArray.length(); i++) {
                            //选中状态处理
                            WatchBrandItem watchBrandItem = new WatchBrandItem();
                            String[] selectPosition_a = { };
                            JSONObject brandObject = watchQuickSelectArray.optJSONObject(i);
                            if (brandObject != null) {
                                //选中下角标 防碰撞处理
                                if (listNum_a != null && listNum_a.length == watchQuickSelectArray.length()) {
                                    selectPosition_a = listNum_a[i].split(",");
                                }
                                //1.筛选类型 [类型1:品牌]
                                if (brandObject.has("type")) {
                                    watchBrandItem.setType(brandObject.optString("type"));
                                }
                                //2.标题,品牌
                                if (brandObject.has("name")) {
                                    watchBrandItem.setTitle(brandObject.optString("name"));
                                }
                                //3.开始解析 类型[]
                                if (brandObject.has("chcode")) {
                                    JSONArray chcodeArray = brandObject.optJSONArray("chcode");
                                    if (chcodeArray != null && chcodeArray.length() > 0) {
                                        ArrayList<BrandItem> brandItems = new ArrayList<>();
                                        for (int j = 0; j < chcodeArray.length(); j++) {
                                            // An item is created even for an empty string, which
                                            // keeps each option's index j equal to its position in
                                            // chcode.
                                            BrandItem item = new BrandItem();
                                            String str = chcodeArray.optString(j);
                                            if (!TextUtils.isEmpty(str)) {
                                                item.setName(str);
                                            }
                                            //防空处理
                                            if (selectPosition_a != null && selectPosition_a.length > 0) {
                                                for (String num_str : selectPosition_a) {
                                                    // Compares the text of j, so "1" matches option 1,
                                                    // while " 1" or "01" matches nothing.
                                                    if (!TextUtils.isEmpty(num_str) && num_str.equals(j + ""))
                                                        item.setSelected(true);
                                                }
                                            }
                                            brandItems.add(item);
                                        }
                                        if (brandItems.size() > 0)
                                            watchBrandItem.setBrandItemList(brandItems);
                                    }
                                }
                                // A group is added even when it has no chcode or no options, so
                                // the groups keep the same order as the object entries in ckarr.
                                brandItemArrayList.add(watchBrandItem);
                            }
                        }
                        // "data" is set only when ckarr is a non-empty array; otherwise the map
                        // holds just the header keys.
                        objectHashMap.put("data", brandItemArrayList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return objectHashMap;
    }
}
