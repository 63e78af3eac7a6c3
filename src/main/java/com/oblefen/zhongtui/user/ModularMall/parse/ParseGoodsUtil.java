/*
 * Turns JSON reply text from the mall server into HashMaps of plain values and model objects for
 * goods detail, cart, hot list, order confirmation, receiving address, payment and shipment
 * screens. Each public parse…Data method returns an empty map for empty text or "[]", builds a
 * JSONObject, and copies status as an Integer and msg as a String when present. It then adds keys
 * specific to its screen. The item helpers parseDetailGoodsItem, parseCartListGoodsItem,
 * parseHotListGoodsItem and parseAddressItem each map one JSON object to one model and are reused
 * where replies share a shape. No state is kept between calls, and each field is copied only when
 * its key is present. On an exception, parsing stops: the confirm-order, address and pay methods
 * return null, and the rest return the map filled so far.
 */
package com.oblefen.zhongtui.user.ModularMall.parse;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.model.AddressItem;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsHeadDetailItem;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsParams;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsParamsItem;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.widget.picture.PicListItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods, so it is used without an instance, and concurrent calls share
 * nothing.
 */
public class ParseGoodsUtil {

    /**
     * 获取商品详情数据
     */
    public static HashMap<String,Object> parseGoodsDetailData(String result){
        // Callers read the keys status, msg, pics, info, contents, param_list and zongv_list. A
        // key is absent when its JSON field was missing or when parsing stopped before reaching
        // it.
        HashMap<String,Object> hMap = new HashMap<>();
        try{
            // The "[]" check comes before parsing because new JSONObject throws on a bare array.
            // Returning here means an empty-array reply behaves like an empty reply, with no stack
            // trace.
            if(TextUtils.isEmpty(result) || result.equals("[]")){
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if(jobj.has("status")){
                // optInt stores status as an Integer: a numeric string such as "1" becomes 1, and
                // a value that is not numeric becomes 0.
                hMap.put("status",jobj.optInt("status"));
            }
            if(jobj.has("msg")){
                hMap.put("msg",jobj.optString("msg"));
            }
            if(jobj.has("data")){
                // optJSONObject gives null when data is not an object. The has() call below then
                // throws, the outer catch absorbs it, and the map keeps only status and msg.
                JSONObject jobjData = jobj.optJSONObject("data");
                ArrayList<GoodsHeadDetailItem> goodsHeadDetailItemList = new ArrayList<GoodsHeadDetailItem>();
                // Every shuffling entry becomes one GoodsHeadDetailItem, even an empty string, so
                // the number of items always matches the array length. For example, ["a.jpg",""]
                // gives two items, and the second has no image URL set.
                if(jobjData.has("shuffling")){
                    JSONArray jshuffling = jobjData.optJSONArray("shuffling");
                    for(int i = 0; i < jshuffling.length(); i ++){
                        GoodsHeadDetailItem goodsHeadDetailItem = new GoodsHeadDetailItem();
                        String imgUrl = jshuffling.getString(i);
                        if(!TextUtils.isEmpty(imgUrl)) {
                            goodsHeadDetailItem.setImaUrl(imgUrl);
                        }
                        goodsHeadDetailItemList.add(goodsHeadDetailItem);
                    }
                    hMap.put("pics",goodsHeadDetailItemList);
                }
                // The goods block is parsed only when data carries goodcode. Without goodcode,
                // info stays out of the map even if the other goods fields are present.
                if(jobjData.has("goodcode")){
                    GoodsItem goodsItem = parseDetailGoodsItem(jobjData);
                    // cartnum is read from the top-level object, not from data.
                    // parseDetailGoodsItem may already have set it from data, so a top-level value
                    // replaces that one.
                    if(jobj.has("cartnum")){
                        goodsItem.setCartNum(jobj.optString("cartnum"));
                    }
                    hMap.put("info",goodsItem);
                }
                // Unlike shuffling, empty strings in contents are dropped. For example,
                // ["x.jpg","","y.jpg"] yields two PicListItems. The list is put under contents
                // whenever the key exists, even when it ends up empty.
                ArrayList<PicListItem> picListItemList = new ArrayList<PicListItem>();
                if(jobjData.has("contents")){
                    JSONArray contentsArray = jobjData.optJSONArray("contents");
                    if(contentsArray != null && contentsArray.length() > 0){
                       for(int i = 0; i < contentsArray.length(); i ++){
                           String pic_url = contentsArray.optString(i);
                           if(!TextUtils.isEmpty(pic_url)){
                               PicListItem picListItem = new PicListItem();
                               picListItem.setImgUrl(pic_url);
                               picListItemList.add(picListItem);
                           }
                       }
                    }
                    hMap.put("contents",picListItemList);
                }
                ArrayList<GoodsParams> goodsParamsList = new ArrayList<GoodsParams>();
                // Each param_list entry becomes one GoodsParams holding its name and its non-empty
                // value strings. These values are plain strings, unlike the option objects parsed
                // in parseDetailGoodsItem.
                if(jobjData.has("param_list")){
                    JSONArray param_listArray = jobjData.optJSONArray("param_list");
                    if(param_listArray != null && param_listArray.length() > 0){
                        for(int i = 0; i < param_listArray.length(); i ++){
                            GoodsParams goodsParams = new GoodsParams();
                            // getJSONObject throws on an entry that is not an object. That
                            // exception ends param_list and skips every block after it, zongv
                            // included.
                            JSONObject param_listjobj = param_listArray.getJSONObject(i);
                            if(param_listjobj.has("name")){
                                goodsParams.setParamsName(param_listjobj.optString("name"));
                            }
                            if(param_listjobj.has("list")){
                                JSONArray goodsParamArray = param_listjobj.optJSONArray("list");
                                if(goodsParamArray != null && goodsParamArray.length() > 0){
                                    ArrayList<GoodsParamsItem> goodsParamsItemList = new ArrayList<GoodsParamsItem>();
                                    for(int j = 0; j < goodsParamArray.length(); j ++){
                                        String item_value = goodsParamArray.getString(j);
                                        if(!TextUtils.isEmpty(item_value)){
                                            GoodsParamsItem goodsParamsItem = new GoodsParamsItem();
                                            goodsParamsItem.setValue_name(item_value);
                                            goodsParamsItemList.add(goodsParamsItem);
                                        }
                                    }
                                    // A group whose values are all empty keeps no item list rather
                                    // than an empty one. For example, ["red","",""] gives one item
                                    // "red", while ["",""] leaves the list unset.
                                    if(goodsParamsItemList.size() > 0){
                                        goodsParams.setGoodsParamsItemList(goodsParamsItemList);
                                    }
                                }
                            }
                            // The group is added even without a name or values, so the list length
                            // equals the param_list array length.
                            goodsParamsList.add(goodsParams);
                        }
                    }
                    hMap.put("param_list",goodsParamsList);
                }
                ArrayList<GoodsParams> goodsParamsList2 = new ArrayList<GoodsParams>();
                // Each zongv entry copies parmsKey, parmsUrl, remainNum, price and parmsDesc, all
                // as strings, into one GoodsParams. The results go under zongv_list, in server
                // order.
                if(jobjData.has("zongv")){
                    JSONArray zongvArray = jobjData.optJSONArray("zongv");
                    if(zongvArray != null && zongvArray.length() > 0){
                        for(int i = 0; i < zongvArray.length(); i ++){
                            GoodsParams goodsParams2 = new GoodsParams();
                            JSONObject zongvjobj = zongvArray.getJSONObject(i);
                            if(zongvjobj != null){
                                if(zongvjobj.has("parmsKey")){
                                    goodsParams2.setParamsKey(zongvjobj.optString("parmsKey"));
                                }
                                if(zongvjobj.has("parmsUrl")){
                                    goodsParams2.setImgUrl(zongvjobj.optString("parmsUrl"));
                                }
                                if(zongvjobj.has("remainNum")){
                                    goodsParams2.setRemainNum(zongvjobj.optString("remainNum"));
                                }
                                if(zongvjobj.has("price")){
                                    goodsParams2.setPrice(zongvjobj.optString("price"));
                                }
                                if(zongvjobj.has("parmsDesc")){
                                    goodsParams2.setParamsDesc(zongvjobj.optString("parmsDesc"));
                                }
                                goodsParamsList2.add(goodsParams2);
                            }
                        }
                    }
                    // zongv_list is stored whenever the key exists, so an empty or non-array zongv
                    // still yields an empty list.
                    hMap.put("zongv_list",goodsParamsList2);
                }
            }
        }catch (Exception e){
           // The map is returned as filled up to the failure, so callers must check each key
           // instead of assuming a complete result.
           e.printStackTrace();
        }
        return hMap;
    }
    /**
     * Maps one goods object onto a new GoodsItem using the lowercase keys of the detail reply,
     * such as goodcode, goodtitle, maxpri, minpri and logoimg (logoimg becomes the image URL).
     * Every value is copied as a string, so prices and counts reach the model as text. It always
     * returns a new item, even when no keys match.
     */
    public static GoodsItem parseDetailGoodsItem(JSONObject item) {

        GoodsItem goodsItem = new GoodsItem();
        if(item.has("goodcode")){
            goodsItem.setGoodsCode(item.optString("goodcode"));
        }
        if(item.has("goodtitle")) {
            goodsItem.setGoodsTitle(item.optString("goodtitle"));
        }
        if(item.has("goodtag")) {
            goodsItem.setGoodsTag(item.optString("goodtag"));
        }
        if(item.has("goodadword")) {
            goodsItem.setGoodsAdWord(item.optString("goodadword"));
        }
        if(item.has("gooddes")) {
            goodsItem.setGoodsDesc(item.optString("gooddes"));
        }
        if(item.has("fromarea")) {
            goodsItem.setFromArea(item.optString("fromarea"));
        }
        if(item.has("shopname")) {
            goodsItem.setShopName(item.optString("shopname"));
        }
        if(item.has("maxpri")) {
            goodsItem.setMaxPrice(item.optString("maxpri"));
        }
        if(item.has("minpri")) {
            goodsItem.setMinPrice(item.optString("minpri"));
        }
        if(item.has("logoimg")) {
            goodsItem.setImgUrl(item.optString("logoimg"));
        }
        if(item.has("salenum")) {
            goodsItem.setSaleNum(item.optString("salenum"));
        }
        if(item.has("kunallnum")) {
            goodsItem.setKunallNum(item.optString("kunallnum"));
        }
        if(item.has("seenum")) {
            goodsItem.setSeeNum(item.optString("seenum"));
        }
        if(item.has("shounum")) {
            goodsItem.setShouNum(item.optString("shounum"));
        }
        if(item.has("sharenum")) {
            goodsItem.setShareNum(item.optString("sharenum"));
        }
        if(item.has("commentnum")) {
            goodsItem.setCommentNum(item.optString("commentnum"));
        }
        if(item.has("cartnum")) {
            goodsItem.setCartNum(item.optString("cartnum"));
        }
        if(item.has("url")) {
            goodsItem.setUrl(item.optString("url"));
        }
        // Here list holds option objects with value_id, value_name, thumb, enable and selected.
        // Its own try/catch means a malformed list loses only the options, and the GoodsItem with
        // the fields above is still returned.
        if(item.has("list")){
            try {
                // When list is not an array, optJSONArray gives null, and the length() call throws
                // into the catch below.
                JSONArray jArray = item.optJSONArray("list");
                if(jArray.length() > 0) {

                    ArrayList<GoodsParamsItem> goodsParamsItems = new ArrayList<GoodsParamsItem>();
                    for(int k = 0; k < jArray.length(); k ++) {
                        // optJSONObject returns null for a non-object entry, so that entry is
                        // skipped rather than ending the loop.
                        JSONObject jobjItem = jArray.optJSONObject(k);
                        if(jobjItem != null) {
                            GoodsParamsItem goodsParamsItem = new GoodsParamsItem();
                            if(jobjItem.has("value_id")) {
                                goodsParamsItem.setValue_id(jobjItem.optString("value_id"));
                            }
                            if(jobjItem.has("value_name")) {
                                goodsParamsItem.setValue_name(jobjItem.optString("value_name"));
                            }
                            if(jobjItem.has("thumb")) {
                                goodsParamsItem.setThumb(jobjItem.optString("thumb"));
                            }
                            if(jobjItem.has("enable")) {
                                goodsParamsItem.setEnable(jobjItem.optString("enable"));
                            }
                            if(jobjItem.has("selected")) {
                                goodsParamsItem.setSelected(jobjItem.optString("selected"));
                            }
                            goodsParamsItems.add(goodsParamsItem);
                        }
                    }
                    // The option list is attached only when at least one object was read. An array
                    // of only non-objects leaves the field at its default.
                    if(goodsParamsItems.size() > 0) {
                        goodsItem.setGoodsParamsItemList(goodsParamsItems);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return goodsItem;
    }

    /**
     * 添加商品到购物车
     * @param result
     * @return
     */
    public static HashMap<String,Object> parseGoodsCartAddData(String result){

        // Result keys are status, msg, cartnum and shopcartcode, each present only when the reply
        // has it.
        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try {
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                return hMap;
            }

            JSONObject jobj = new JSONObject(result);

            if (jobj.has("status")) {
                hMap.put("status", jobj.optInt("status"));
            }
            if (jobj.has("msg")) {
                hMap.put("msg", jobj.optString("msg"));
            }
            if (jobj.has("cartnum")) {
                hMap.put("cartnum", jobj.optString("cartnum"));
            }
            if (jobj.has("shopcartcode")) {
                hMap.put("shopcartcode", jobj.optString("shopcartcode"));
            }
        }catch (Exception e){

        }
        // The catch above neither logs nor rethrows, so a malformed reply yields whatever keys
        // were stored before the failure, possibly none.
        return hMap;
    }

    /**
     * 获取购物车物品列表
     * @param result
     */
    public static HashMap<String,Object> parseGoodsCartListData(String result){

        // Result keys are status, msg and list, where list holds one GoodsItem per cart entry.
        HashMap<String, Object> hMap = new HashMap<String, Object>();
        try {
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("status")) {
                hMap.put("status", jobj.optInt("status"));
            }
            if (jobj.has("msg")) {
                hMap.put("msg", jobj.optString("msg"));
            }
            ArrayList<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
            // list is put only when the array is non-empty. An empty cart and a missing list
            // therefore both leave the key absent, and callers must treat a missing list as no
            // goods.
            if (jobj.has("list")) {
                JSONArray goodsArray = jobj.optJSONArray("list");
                if (goodsArray != null && goodsArray.length() > 0) {

                    for (int i = 0; i < goodsArray.length(); i++) {
                        // getJSONObject throws on a non-object entry. The silent catch then drops
                        // the whole list, because the put only happens after the loop finishes.
                        JSONObject jObjGoods = goodsArray.getJSONObject(i);
                        GoodsItem goodsItem = parseCartListGoodsItem(jObjGoods);
                        if(goodsItem != null){
                            goodsItemList.add(goodsItem);
                        }
                    }
                    hMap.put("list", goodsItemList);
                }
            }
        }catch (Exception e){
        }
        return hMap;
    }

    /**
     * Maps one cart entry onto a new GoodsItem using the cart keys. nums becomes the goods count,
     * ttprice the total price, and imgUrl (camel case here) the image. scode, isselected, index
     * and dissolve are kept as strings. It returns a new item for any non-null object.
     */
    public static GoodsItem parseCartListGoodsItem(JSONObject goodsjobj) {

        GoodsItem goodsItem = new GoodsItem();
        if(goodsjobj.has("goodcode")){
            goodsItem.setGoodsCode(goodsjobj.optString("goodcode"));
        }
        if(goodsjobj.has("goodtitle")) {
            goodsItem.setGoodsTitle(goodsjobj.optString("goodtitle"));
        }
        if(goodsjobj.has("shopcartcode")) {
            goodsItem.setShopcartCode(goodsjobj.optString("shopcartcode"));
        }
        if(goodsjobj.has("nums")) {
            goodsItem.setGoodsNums(goodsjobj.optString("nums"));
        }
        if(goodsjobj.has("price")) {
            goodsItem.setPrice(goodsjobj.optString("price"));
        }
        if(goodsjobj.has("ttprice")) {
            goodsItem.setTotalPrice(goodsjobj.optString("ttprice"));
        }
        if(goodsjobj.has("shopname")) {
            goodsItem.setShopName(goodsjobj.optString("shopname"));
        }
        if(goodsjobj.has("kunallnum")) {
            goodsItem.setKunallNum(goodsjobj.optString("kunallnum"));
        }
        if(goodsjobj.has("scode")) {
            goodsItem.setScode(goodsjobj.optString("scode"));
        }
        if(goodsjobj.has("imgUrl")) {
            goodsItem.setImgUrl(goodsjobj.optString("imgUrl"));
        }
        if(goodsjobj.has("isselected")) {
            goodsItem.setIsselected(goodsjobj.optString("isselected"));
        }
        if(goodsjobj.has("index")) {
            goodsItem.setIndex(goodsjobj.optString("index"));
        }
        if(goodsjobj.has("dissolve")) {
            goodsItem.setDissolve(goodsjobj.optString("dissolve"));
        }
        return goodsItem;
    }

    /**
     * 改变购物车商品的数量
     * @param result
     * @return
     */
    public static HashMap<String, Object> parseChangeCartGoodsNumData(String result) {

        // Reads the reply to a cart quantity change: status, msg and cartnum, which is kept as a
        // string. Failures are swallowed silently and the partial map is returned.
        HashMap<String, Object> hMap = new HashMap<String, Object>();
        try {
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                return hMap;
            }

            JSONObject jobj = new JSONObject(result);

            if (jobj.has("status")) {
                hMap.put("status", jobj.optInt("status"));
            }
            if (jobj.has("msg")) {
                hMap.put("msg", jobj.optString("msg"));
            }
            if (jobj.has("cartnum")) {
                hMap.put("cartnum", jobj.optString("cartnum"));
            }
        }catch (Exception e){
        }
        return hMap;
    }

    /**
     * 删除购物车的商品
     * @param result
     * @return
     */
    public static HashMap<String, Object> parseDeleteCartGoodsData(String result) {

        // Same shape as the quantity change reply: status, msg and cartnum, with failures
        // swallowed silently and the partial map returned.
        HashMap<String, Object> hMap = new HashMap<String, Object>();
        try {
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                return hMap;
            }

            JSONObject jobj = new JSONObject(result);
            if (jobj.has("status")) {
                hMap.put("status", jobj.optInt("status"));
            }
            if (jobj.has("msg")) {
                hMap.put("msg", jobj.optString("msg"));
            }
            if (jobj.has("cartnum")) {
                hMap.put("cartnum", jobj.optString("cartnum"));
            }
        }catch (Exception e){
        }
        return hMap;
    }

    /**
     * 首页热门数据解析
     * @param result
     * @return
     */
    public static HashMap<String, Object> parseHotGoodsListData(String result) {

        // Result keys are status, msg, totalPage, currentPage and list. On failure the stack trace
        // is printed and the map filled so far is returned.
        HashMap<String, Object> hMap = new HashMap<String, Object>();
        try{
        if (TextUtils.isEmpty(result) || result.equals("[]")) {
            return hMap;
        }

        JSONObject jobj = new JSONObject(result);
        if (jobj.has("status")) {
            hMap.put("status", jobj.optInt("status"));
        }
        if (jobj.has("msg")) {
            hMap.put("msg", jobj.optString("msg"));
        }
        // The two page numbers are stored as Integers via optInt, so a missing or non-numeric
        // value reads as 0 rather than null.
        if (jobj.has("totalPage")) {
            hMap.put("totalPage", jobj.optInt("totalPage"));
        }
        if (jobj.has("currentPage")) {
            hMap.put("currentPage", jobj.optInt("currentPage"));
        }
        if (jobj.has("list")){
            if (jobj.has("list")) {
                ArrayList<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
                // Unlike the cart list, this list is stored even when empty. If list is not an
                // array, optJSONArray gives null, length() throws, and list stays out of the map.
                JSONArray jsonArray = jobj.optJSONArray("list");
                for(int i = 0; i < jsonArray.length(); i ++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GoodsItem goodsItem = parseHotListGoodsItem(jsonObject);
                    if(goodsItem != null){
                        goodsItemList.add(goodsItem);
                    }
                }
                hMap.put("list", goodsItemList);
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        return hMap;
    }
    /**
     * Hot-list items use camel-case goodCode, goodTitle, goodTag and goodAdword, but lowercase
     * minpri, maxpri, seenum and imgurl. A key spelled any other way is ignored, and only these
     * eight fields are set.
     */
    public static GoodsItem parseHotListGoodsItem(JSONObject goodsjobj) {

        GoodsItem goodsItem = new GoodsItem();
        if(goodsjobj.has("goodCode")){
            goodsItem.setGoodsCode(goodsjobj.optString("goodCode"));
        }
        if(goodsjobj.has("goodTitle")) {
            goodsItem.setGoodsTitle(goodsjobj.optString("goodTitle"));
        }
        if(goodsjobj.has("goodTag")) {
            goodsItem.setGoodsTag(goodsjobj.optString("goodTag"));
        }
        if(goodsjobj.has("goodAdword")) {
            goodsItem.setGoodsAdWord(goodsjobj.optString("goodAdword"));
        }
        if(goodsjobj.has("minpri")) {
            goodsItem.setMinPrice(goodsjobj.optString("minpri"));
        }
        if(goodsjobj.has("maxpri")) {
            goodsItem.setMaxPrice(goodsjobj.optString("maxpri"));
        }
        if(goodsjobj.has("seenum")) {
            goodsItem.setSeeNum(goodsjobj.optString("seenum"));
        }
        if(goodsjobj.has("imgurl")) {
            goodsItem.setImgUrl(goodsjobj.optString("imgurl"));
        }
        return goodsItem;
    }

    /**
     * 解析订单确认数据
     * @param result
     * @return
     */
    public static HashMap<String, Object> parseGoodsConfirmOrderData(String result) {

        // Returns null on any parse failure, so callers must test for null before reading keys.
        // Empty or "[]" input still gives an empty, non-null map.
        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try{
            if(TextUtils.isEmpty(result) || result.equals("[]")){
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("status")) {
                hMap.put("status", jobj.optInt("status"));
            }
            if (jobj.has("msg")) {
                hMap.put("msg", jobj.optString("msg"));
            }
            if (jobj.has("address")) {
                // When address is an object, it is mapped through parseAddressItem and stored
                // under address. A non-object value is skipped without an error.
                JSONObject addressjobj = jobj.optJSONObject("address");
                if(addressjobj != null){
                    AddressItem addressItem = new AddressItem();
                    hMap.put("address",parseAddressItem(addressjobj));
                }
            }
            // zdata carries three order-wide amounts, which are copied flat into the map as
            // strings under expprice_zong, huiprice_zong and payall_zong.
            if (jobj.has("zdata")) {
                JSONObject zdataJobj = jobj.optJSONObject("zdata");
                if(zdataJobj != null){
                    if(zdataJobj.has("expprice_zong")){
                        hMap.put("expprice_zong",zdataJobj.optString("expprice_zong"));
                    }
                    if(zdataJobj.has("huiprice_zong")) {
                        hMap.put("huiprice_zong",zdataJobj.optString("huiprice_zong"));
                    }
                    if(zdataJobj.has("payall_zong")) {
                        hMap.put("payall_zong",zdataJobj.optString("payall_zong"));
                    }
                }
            }
            ArrayList<OrderDetailItem> orderItemList = new ArrayList<OrderDetailItem>();
            // data is an array with one OrderDetailItem per entry. Each item holds the shop name,
            // scode as the shop code, the entry's expprice, huiprice and payall amounts, and its
            // goods list.
            if (jobj.has("data")) {
                JSONArray dataArray = jobj.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        OrderDetailItem orderItem = new OrderDetailItem();
                        // getJSONObject throws on a non-object entry. The catch then makes the
                        // whole method return null, not a partial map.
                        JSONObject orderItemjobj = dataArray.getJSONObject(i);
                        if(orderItemjobj != null){
                            if(orderItemjobj.has("shopname")){
                                orderItem.setShopName(orderItemjobj.optString("shopname"));
                            }
                            if(orderItemjobj.has("scode")){
                                orderItem.setShopCode(orderItemjobj.optString("scode"));
                            }
                            if(orderItemjobj.has("expprice")){
                                orderItem.setExpprice(orderItemjobj.optString("expprice"));
                            }
                            if(orderItemjobj.has("huiprice")){
                                orderItem.setHuiprice(orderItemjobj.optString("huiprice"));
                            }
                            if(orderItemjobj.has("payall")){
                                orderItem.setPayall(orderItemjobj.optString("payall"));
                            }
                            if(orderItemjobj.has("list")){
                                JSONArray goodsListArray = orderItemjobj.optJSONArray("list");
                                if(goodsListArray != null && goodsListArray.length() > 0){
                                    // Confirm-order goods use imgchoose for the image, goodtitle
                                    // for the title and nums for the count. The order detail reply
                                    // uses imgUrl, title and num instead, so the two loops are not
                                    // interchangeable.
                                    ArrayList<GoodsItem> goodsItemArrayList = new ArrayList<GoodsItem>();
                                    for(int j = 0; j < goodsListArray.length(); j ++){
                                        JSONObject itemJobj = goodsListArray.optJSONObject(j);
                                        if(itemJobj != null){
                                            GoodsItem goodsItem = new GoodsItem();
                                            if(itemJobj.has("imgchoose")){
                                                goodsItem.setImgUrl(itemJobj.optString("imgchoose"));
                                            }
                                            if(itemJobj.has("shopcartcode")){
                                                goodsItem.setShopcartCode(itemJobj.optString("shopcartcode"));
                                            }
                                            if(itemJobj.has("goodcode")){
                                                goodsItem.setGoodsCode(itemJobj.optString("goodcode"));
                                            }
                                            if(itemJobj.has("scode")){
                                                goodsItem.setScode(itemJobj.optString("scode"));
                                            }
                                            if(itemJobj.has("goodtitle")){
                                                goodsItem.setGoodsTitle(itemJobj.optString("goodtitle"));
                                            }
                                            if(itemJobj.has("index")){
                                                goodsItem.setIndex(itemJobj.optString("index"));
                                            }
                                            if(itemJobj.has("nums")){
                                                goodsItem.setGoodsNums(itemJobj.optString("nums"));
                                            }
                                            if(itemJobj.has("price")){
                                                goodsItem.setPrice(itemJobj.optString("price"));
                                            }
                                            goodsItemArrayList.add(goodsItem);
                                        }
                                    }
                                    // The goods list is attached only when the array is non-empty.
                                    // Otherwise the order item keeps its default goods list.
                                    orderItem.setGoodsItemList(goodsItemArrayList);
                                }
                            }

                        }
                        // Every entry is appended in array order, so position i in the result
                        // matches entry i of data.
                        orderItemList.add(orderItem);
                    }
                }
                // orderDetailItemList is stored whenever data exists, so a data value that is
                // empty or not an array still gives an empty list.
                hMap.put("orderDetailItemList",orderItemList);
            }
        }catch (Exception e){
           e.printStackTrace();
           // Returning null here, rather than the partial map, lets callers tell a malformed reply
           // apart from an empty one.
           return null;
        }
        return hMap;
    }

    /**
     * Returns null on a parse failure and an empty map for empty input. Otherwise it returns
     * status and msg, plus list of AddressItem in server order when data is a non-empty array.
     */
    public static HashMap<String, Object> parseGoodsReceiveAddressData(String result) {

        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try{
            if(TextUtils.isEmpty(result) || result.equals("[]")){
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if(jobj.has("status")) {
                hMap.put("status",jobj.optInt("status"));
            }
            if(jobj.has("msg")) {
                hMap.put("msg",jobj.optString("msg"));
            }
            ArrayList<AddressItem> addressItemArrayList = new ArrayList<AddressItem>();
            if(jobj.has("data")) {
                JSONArray dataArray = jobj.optJSONArray("data");
                if(dataArray != null && dataArray.length() > 0){
                    for(int i = 0; i < dataArray.length(); i ++){
                        JSONObject addressItemJobj = dataArray.getJSONObject(i);
                        if(addressItemJobj != null){
                            AddressItem addressItem = parseAddressItem(addressItemJobj);
                            if(addressItem != null){
                                addressItemArrayList.add(addressItem);
                            }
                        }
                    }
                    // list is stored only for a non-empty array, so a user with no addresses gets
                    // a map without a list key.
                    hMap.put("list",addressItemArrayList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return hMap;
    }

    /**
     * Copies each of twenty address keys that is present into its own field as a string. Province,
     * city and district each appear under more than one key, such as province, province_id and
     * province_name, and each is kept separately. moren and is_default are separate fields too. It
     * never returns null, but the argument must be non-null, since has() is called on it directly.
     */
    public static AddressItem parseAddressItem(JSONObject jsonObject) {

        AddressItem addressItem = new AddressItem();
        if(jsonObject.has("pid")){
            addressItem.setPid(jsonObject.optString("pid"));
        }
        if(jsonObject.has("mcode")){
            addressItem.setMcode(jsonObject.optString("mcode"));
        }
        if(jsonObject.has("citycode")) {
            addressItem.setCitycode(jsonObject.optString("citycode"));
        }
        if(jsonObject.has("pct")) {
            addressItem.setPct(jsonObject.optString("pct"));
        }
        if(jsonObject.has("address")) {
            addressItem.setAddress(jsonObject.optString("address"));
        }
        if(jsonObject.has("phone")) {
            addressItem.setPhone(jsonObject.optString("phone"));
        }
        if(jsonObject.has("name")) {
            addressItem.setName(jsonObject.optString("name"));
        }
        if(jsonObject.has("moren")) {
            addressItem.setMoren(jsonObject.optString("moren"));
        }
        if(jsonObject.has("zipcode")) {
            addressItem.setZipCode(jsonObject.optString("zipcode"));
        }
        if(jsonObject.has("lav")) {
            addressItem.setLav(jsonObject.optString("lav"));
        }
        if(jsonObject.has("province_id")) {
            addressItem.setProvince_id(jsonObject.optString("province_id"));
        }
        if(jsonObject.has("is_default")) {
            addressItem.setIs_default(jsonObject.optString("is_default"));
        }
        if(jsonObject.has("province")) {
            addressItem.setProvince(jsonObject.optString("province"));
        }
        if(jsonObject.has("city")) {
            addressItem.setCity(jsonObject.optString("city"));
        }
        if(jsonObject.has("district")) {
            addressItem.setDistrict(jsonObject.optString("district"));
        }
        if(jsonObject.has("update_time")) {
            addressItem.setUpdate_time(jsonObject.optString("update_time"));
        }
        if(jsonObject.has("province_name")) {
            addressItem.setProvince_name(jsonObject.optString("province_name"));
        }
        if(jsonObject.has("city_name")) {
            addressItem.setCity_name(jsonObject.optString("city_name"));
        }
        if(jsonObject.has("city_id")) {
            addressItem.setCity_id(jsonObject.optString("city_id"));
        }
        if(jsonObject.has("district_name")) {
            addressItem.setDistrict_name(jsonObject.optString("district_name"));
        }
        return addressItem;
    }

    /**
     * Result keys are status, msg and info, where info holds the address mapped by
     * parseAddressItem.
     */
    public static HashMap<String, Object> parseEditReceiveAddressData(String result) {

        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try{
            if(TextUtils.isEmpty(result) || result.equals("[]")){
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if(jobj.has("status")) {
                hMap.put("status",jobj.optInt("status"));
            }
            if(jobj.has("msg")) {
                hMap.put("msg",jobj.optString("msg"));
            }
            if(jobj.has("info")){
                // When info is not an object, optJSONObject gives null. parseAddressItem then
                // throws on it, and the method returns null.
                JSONObject addressItemJobj = jobj.optJSONObject("info");
                hMap.put("info",parseAddressItem(addressItemJobj));
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return hMap;
    }

    /**
     * Only status and msg are read. The method returns null if the text is not a JSON object, and
     * an empty map for empty input.
     */
    public static HashMap<String, Object> parseAddReceiveAddressData(String result) {

        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try{
            if(TextUtils.isEmpty(result) || result.equals("[]")){
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if(jobj.has("status")) {
                hMap.put("status",jobj.optInt("status"));
            }
            if(jobj.has("msg")) {
                hMap.put("msg",jobj.optString("msg"));
            }

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return hMap;
    }

    /**
     * Flattens payarr's body, payordercode, pidarr and payall into the top-level map alongside
     * status, msg and title, so callers read the payment fields without nesting. It returns null
     * on a parse failure.
     */
    public static HashMap<String, Object> parseOrderEnsurePayUserData(String result) {

        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try {
            if (TextUtils.isEmpty(result) || result.equals("[]")) {
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if (jobj.has("status")) {
                hMap.put("status", jobj.optInt("status"));
            }
            if (jobj.has("msg")) {
                hMap.put("msg", jobj.optString("msg"));
            }
            if(jobj.has("title")){
                hMap.put("title",jobj.optString("title"));
            }
            if (jobj.has("payarr")) {
                JSONObject payarrJobj = jobj.optJSONObject("payarr");
                if(payarrJobj != null){
                    if(payarrJobj.has("body")){
                        hMap.put("body",payarrJobj.optString("body"));
                    }
                    if(payarrJobj.has("payordercode")){
                        hMap.put("payordercode",payarrJobj.optString("payordercode"));
                    }
                    if(payarrJobj.has("pidarr")){
                        // pidarr is read with optString, so whatever JSON value it holds is stored
                        // in the map as a string.
                        hMap.put("pidarr",payarrJobj.optString("pidarr"));
                    }
                    if(payarrJobj.has("payall")){
                        hMap.put("payall",payarrJobj.optString("payall"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return hMap;
    }

    /**
     * Unlike confirm order, data here is a single object, which is wrapped into a one-element list
     * under list. A parse failure returns the partial map rather than null.
     */
    public static HashMap<String, Object> parseGoodsOrderDetailData(String result) {

        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try{
            if(TextUtils.isEmpty(result) || result.equals("[]")){
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if(jobj.has("status")){
                hMap.put("status",jobj.optInt("status"));
            }
            if(jobj.has("msg")){
                hMap.put("msg",jobj.optString("msg"));
            }
            if (jobj.has("address")) {
                JSONObject addressjobj = jobj.optJSONObject("address");
                if(addressjobj != null){
                    AddressItem addressItem = new AddressItem();
                    hMap.put("address",parseAddressItem(addressjobj));
                }
            }
            // The zdata totals are stored first. A payall inside data later overwrites
            // payall_zong: with zdata.payall_zong "10.00" and data.payall "12.00", the map ends
            // with "12.00".
            if (jobj.has("zdata")) {
                JSONObject zdataJobj = jobj.optJSONObject("zdata");
                if(zdataJobj != null){
                    if(zdataJobj.has("expprice_zong")){
                        hMap.put("expprice_zong",zdataJobj.optString("expprice_zong"));
                    }
                    if(zdataJobj.has("huiprice_zong")) {
                        hMap.put("huiprice_zong",zdataJobj.optString("huiprice_zong"));
                    }
                    if(zdataJobj.has("payall_zong")) {
                        hMap.put("payall_zong",zdataJobj.optString("payall_zong"));
                    }
                }
            }
            ArrayList<OrderDetailItem> orderItemList = new ArrayList<OrderDetailItem>();
            if(jobj.has("data")){
               JSONObject dataJobj = jobj.optJSONObject("data");
                if(dataJobj != null){
                    OrderDetailItem orderItem = new OrderDetailItem();
                    if(dataJobj.has("ordercode")){
                        orderItem.setOrderCode(dataJobj.optString("ordercode"));
                    }
                    if(dataJobj.has("payordercode")){
                        // payordercode is kept both on the order item and at the top level of the
                        // map, so callers can read it without unwrapping the list.
                        orderItem.setPayOrderCode(dataJobj.optString("payordercode"));
                        hMap.put("payordercode",dataJobj.optString("payordercode"));
                    }
                    if(dataJobj.has("shopname")){
                        orderItem.setShopName(dataJobj.optString("shopname"));
                    }
                    if(dataJobj.has("scode")){
                        orderItem.setShopCode(dataJobj.optString("scode"));
                    }
                    if(dataJobj.has("ordertxt")){
                        // ordertxt becomes the order notes, and goodsnum is kept as a string, like
                        // the other amounts.
                        orderItem.setOrderNotes(dataJobj.optString("ordertxt"));
                    }
                    if(dataJobj.has("expprice")){
                        orderItem.setExpprice(dataJobj.optString("expprice"));
                    }
                    if(dataJobj.has("huiprice")){
                        orderItem.setHuiprice(dataJobj.optString("huiprice"));
                    }
                    if(dataJobj.has("goodsnum")){
                        orderItem.setGoodsnum(dataJobj.optString("goodsnum"));
                    }
                    if(dataJobj.has("payall")){
                        orderItem.setPayall(dataJobj.optString("payall"));
                        hMap.put("payall_zong",dataJobj.optString("payall"));
                    }
                    if(dataJobj.has("s_status")){
                        orderItem.setS_status(dataJobj.optString("s_status"));
                        // s_status is mirrored at the top level as well, next to the copy inside
                        // the order item.
                        hMap.put("s_status",dataJobj.optString("s_status"));
                    }
                    if(dataJobj.has("list")){
                         // Order-detail goods use imgUrl, title and num, which differ from the
                         // confirm-order keys. Non-object entries are skipped through
                         // optJSONObject.
                         JSONArray listArray = dataJobj.optJSONArray("list");
                        if(listArray != null && listArray.length() > 0){
                            ArrayList<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
                            for(int i = 0; i < listArray.length(); i ++){
                                JSONObject itemJobj = listArray.optJSONObject(i);
                                if(itemJobj != null){
                                    GoodsItem goodsItem = new GoodsItem();
                                    if(itemJobj.has("imgUrl")){
                                        goodsItem.setImgUrl(itemJobj.optString("imgUrl"));
                                    }
                                    if(itemJobj.has("shopcartcode")){
                                        goodsItem.setShopcartCode(itemJobj.optString("shopcartcode"));
                                    }
                                    if(itemJobj.has("goodcode")){
                                        goodsItem.setGoodsCode(itemJobj.optString("goodcode"));
                                    }
                                    if(itemJobj.has("scode")){
                                        goodsItem.setScode(itemJobj.optString("scode"));
                                    }
                                    if(itemJobj.has("title")){
                                        goodsItem.setGoodsTitle(itemJobj.optString("title"));
                                    }
                                    if(itemJobj.has("index")){
                                        goodsItem.setIndex(itemJobj.optString("index"));
                                    }
                                    if(itemJobj.has("num")){
                                        goodsItem.setGoodsNums(itemJobj.optString("num"));
                                    }
                                    if(itemJobj.has("price")){
                                        goodsItem.setPrice(itemJobj.optString("price"));
                                    }
                                    goodsItemList.add(goodsItem);
                                }
                            }
                            orderItem.setGoodsItemList(goodsItemList);
                        }
                    }
                    // The order item is added even when data had none of the keys above, so list
                    // holds exactly one item whenever data is an object.
                    orderItemList.add(orderItem);
                }
                // list is stored whenever the data key exists. It holds zero items when data is
                // not an object.
                hMap.put("list",orderItemList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return hMap;
    }

    /**
     * Result keys are status, msg, expSpellName and list. list holds one OrderDetailItem per
     * expSpell entry, carrying that entry's time and context, in server order.
     */
    public static HashMap<String, Object> parseGoodsOrderShipData(String result) {

        HashMap<String,Object> hMap = new HashMap<String,Object>();
        try{
            if(TextUtils.isEmpty(result) || result.equals("[]")){
                return hMap;
            }
            JSONObject jobj = new JSONObject(result);
            if(jobj.has("status")){
                hMap.put("status",jobj.optInt("status"));
            }
            if(jobj.has("msg")){
                hMap.put("msg",jobj.optString("msg"));
            }
            if(jobj.has("expSpellName")){
                hMap.put("expSpellName",jobj.optString("expSpellName"));
            }
            ArrayList<OrderDetailItem> orderItemList = new ArrayList<OrderDetailItem>();
            if(jobj.has("expSpell")){
                JSONArray expListArray = jobj.optJSONArray("expSpell");
                if(expListArray != null && expListArray.length() > 0){
                    for(int i = 0; i < expListArray.length(); i ++){
                        JSONObject itemOrderJobj = expListArray.optJSONObject(i);
                        // optJSONObject skips non-object entries, so only well-formed entries
                        // produce items.
                        if(itemOrderJobj != null){
                            OrderDetailItem orderDetailItem = new OrderDetailItem();
                            if(itemOrderJobj.has("time")){
                                orderDetailItem.setShipTime(itemOrderJobj.optString("time"));
                            }
                            if(itemOrderJobj.has("context")){
                                orderDetailItem.setShipContext(itemOrderJobj.optString("context"));
                            }
                            orderItemList.add(orderDetailItem);
                        }
                    }
                }
            }
            // list is stored even when expSpell is missing or empty, so callers get an empty list
            // rather than a missing key, unless parsing failed before this point.
            hMap.put("list",orderItemList);
        }catch (Exception e){
            // On failure the stack trace is printed, and the map keeps only the keys stored before
            // the exception.
            e.printStackTrace();
        }
        return hMap;
    }
}
