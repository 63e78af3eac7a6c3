/*
 * Turns JSON response strings from the mine screens' requests into HashMaps that presenters hand
 * straight to their views. Each public static method follows one pattern: return an empty map for
 * empty or "[]" input, copy the top-level status or code and msg, then copy only the keys that are
 * present, either as flat map entries or into model objects (LoginUserInfo, OrderDetailItem
 * holding GoodsItem, RedEnvelopeItem). An absent key leaves no entry, so callers must test for
 * each key. The order, red-envelope and points parsers return null on any parse error, while the
 * user-info and health-record parsers swallow the error and return what they filled so far.
 */
package com.oblefen.zhongtui.user.ModularMine.parse;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMine.model.RedEnvelopeItem;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.login.model.LoginUserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state and can run on whatever thread
 * the presenters' streams use.
 */
public class ParseMineUtil {

    /**
     *
     * @方法说明：我的模块fragment
     */
    public static HashMap<String, Object> parseUserInfoData(String retStr) {
        // Builds the user data as "status" (Integer), "msg" (String) and "cookinfo"
        // (LoginUserInfo), each added only when the response has it.
        HashMap<String, Object> result = new HashMap<String, Object>();
        // Null, empty or a bare "[]" gives an empty map rather than null; testing "[]" as text
        // avoids handing a JSON array to the JSONObject constructor.
        if (TextUtils.isEmpty(retStr) || retStr.equals("[]")) {
            return result;
        }
        try {
            // A body that is not a JSON object throws here and goes to the catch below, which
            // leaves the map as filled so far.
            JSONObject dataJson = new JSONObject(retStr);
            if (dataJson.has("status")) {
                // optInt coerces numeric strings, so "status":"1" and "status":1 both store
                // Integer 1, and a non-numeric value stores 0.
                result.put("status", dataJson.optInt("status"));
            }
            if (dataJson.has("msg")) {
                result.put("msg", dataJson.optString("msg"));
            }
            if (dataJson.has("cookinfo")) {
                // optJSONObject gives null when "cookinfo" is a string, array or JSON null, and
                // then no cookinfo entry is added.
                JSONObject userInfoObject = dataJson.optJSONObject("cookinfo");
                if (userInfoObject != null) {
                    LoginUserInfo loginUserInfo = new LoginUserInfo();
                    if (userInfoObject.has("mcode")) {
                        loginUserInfo.setMcode(userInfoObject.optString("mcode"));
                    }
                    if (userInfoObject.has("idcode")) {
                        // The response key idcode is what fills the token field of LoginUserInfo.
                        loginUserInfo.setToken(userInfoObject.optString("idcode"));
                    }
                    if (userInfoObject.has("name")) {
                        loginUserInfo.setUsername(userInfoObject.optString("name"));
                    }
                    if (userInfoObject.has("faceimg")) {
                        loginUserInfo.setFaceImg(userInfoObject.optString("faceimg"));
                    }
                    if (userInfoObject.has("datet")) {
                        loginUserInfo.setDatet(userInfoObject.optString("datet"));
                    }
                    if (userInfoObject.has("phone")) {
                        loginUserInfo.setPhone(userInfoObject.optString("phone"));
                    }
                    if (userInfoObject.has("pnum")) {
                        // pnum and hongbao both go to setHongbao, and hongbao is applied later, so
                        // {"pnum":"3","hongbao":"5"} leaves the field at "5"; with only pnum
                        // present it stays "3".
                        loginUserInfo.setHongbao(userInfoObject.optString("pnum"));
                    }
                    if (userInfoObject.has("jifeng")) {
                        loginUserInfo.setJifeng(userInfoObject.optString("jifeng"));
                    }
                    if (userInfoObject.has("hongbao")) {
                        loginUserInfo.setHongbao(userInfoObject.optString("hongbao"));
                    }
                    if (userInfoObject.has("shoucang_num")) {
                        loginUserInfo.setShoucang_num(userInfoObject.optString("shoucang_num"));
                    }
                    if (userInfoObject.has("zuji_num")) {
                        loginUserInfo.setZuji_num(userInfoObject.optString("zuji_num"));
                    }
                    if (userInfoObject.has("shopcart_num")) {
                        loginUserInfo.setShopcart_num(userInfoObject.optString("shopcart_num"));
                    }
                    if (userInfoObject.has("mcodeerimg")) {
                        loginUserInfo.setMcodeerimg(userInfoObject.optString("mcodeerimg"));
                    }
                    if (userInfoObject.has("tui")) {
                        loginUserInfo.setTui(userInfoObject.optString("tui"));
                    }
                    // The object is stored even when none of its keys matched, so any cookinfo
                    // object in the response yields a cookinfo entry.
                    result.put("cookinfo", loginUserInfo);
                }
            }
        } catch (Exception e) {
        }
        // Reached both on success and after a swallowed exception, so a body that fails part way
        // returns only the keys read before the failure.
        return result;
    }

    /**
     *
     * @方法说明：健康档案页面
     */
    public static HashMap<String, Object> parseHeathRecordsInfoUserData(String retStr) {
        // Builds the health-record data as a flat map: "code" (Integer), "msg", and gender,
        // birthday, height, weight, aim and place as Strings taken from the "data" object.
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (TextUtils.isEmpty(retStr) || retStr.equals("[]")) {
            return result;
        }
        try {
            JSONObject dataJson = new JSONObject(retStr);
            // This response reports its result under "code" rather than "status", so views of this
            // screen must read "code".
            if (dataJson.has("code")) {
                result.put("code", dataJson.optInt("code"));
            }
            if (dataJson.has("msg")) {
                result.put("msg", dataJson.optString("msg"));
            }
            if (dataJson.has("data")) {
                // Profile fields go to the top level of the result beside code and msg; when data
                // is missing or not an object, only code and msg remain.
                JSONObject userInfoObject = dataJson.optJSONObject("data");
                if (userInfoObject != null) {
                    if (userInfoObject.has("gender")) {
                        // Every profile value is kept as a String, so a numeric height of 172
                        // arrives as "172" and the view must convert it itself.
                        result.put("gender", userInfoObject.optString("gender"));
                    }
                    if (userInfoObject.has("birthday")) {
                        result.put("birthday", userInfoObject.optString("birthday"));
                    }
                    if (userInfoObject.has("height")) {
                        result.put("height", userInfoObject.optString("height"));
                    }
                    if (userInfoObject.has("weight")) {
                        result.put("weight", userInfoObject.optString("weight"));
                    }
                    if (userInfoObject.has("aim")) {
                        result.put("aim", userInfoObject.optString("aim"));
                    }
                    if (userInfoObject.has("place")) {
                        result.put("place", userInfoObject.optString("place"));
                    }
                }
            }
        } catch (Exception e) {
        }
        // Like the user-info parser, any exception is swallowed here and the partly filled map is
        // returned, never null.
        return result;
    }

    /**
     *
     * @方法说明：我的订单列表
     */
    public static HashMap<String, Object> parseMineMyOrderListData(String retStr) {
        // Result keys are status, totalPage and page as Integer, total and msg as String, and
        // "list" as ArrayList<OrderDetailItem>.
        HashMap<String, Object> result = new HashMap<String, Object>();
        // A literal "[]" returns an empty map here, whereas a malformed body reaches the catch
        // below and returns null.
        if (TextUtils.isEmpty(retStr) || retStr.equals("[]")) {
            return result;
        }
        try {
            JSONObject dataJson = new JSONObject(retStr);
            if (dataJson.has("status")) {
                result.put("status", dataJson.optInt("status"));
            }
            if (dataJson.has("msg")) {
                result.put("msg", dataJson.optString("msg"));
            }
            if (dataJson.has("total")) {
                // total is kept as a String while totalPage and page are read as ints, so callers
                // parse total themselves.
                result.put("total", dataJson.optString("total"));
            }
            if (dataJson.has("totalPage")) {
                result.put("totalPage", dataJson.optInt("totalPage"));
            }
            if (dataJson.has("page")) {
                result.put("page", dataJson.optInt("page"));
            }
            if (dataJson.has("data")) {
                // optJSONArray gives null when data is an object or string, so only a JSON array
                // can produce a list.
                JSONArray listArray = dataJson.optJSONArray("data");
                // An empty array adds no "list" key at all, so a page with no orders yields no
                // list rather than an empty one.
                if (listArray != null && listArray.length() > 0) {
                    ArrayList<OrderDetailItem> dataList = new ArrayList<OrderDetailItem>();
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listObject = listArray.optJSONObject(i);
                        // Entries that are not objects are skipped, so list positions can differ
                        // from response positions: [{...}, 5, {...}] gives two orders.
                        if (listObject != null) {
                            OrderDetailItem orderDetailItem = new OrderDetailItem();
                            if (listObject.has("ordercode")) {
                                orderDetailItem.setOrderCode(listObject.optString("ordercode"));
                            }
                            if (listObject.has("payordercode")) {
                                orderDetailItem.setPayOrderCode(listObject.optString("payordercode"));
                            }
                            if (listObject.has("payall")) {
                                orderDetailItem.setPayall(listObject.optString("payall"));
                            }
                            if (listObject.has("ordertxt")) {
                                orderDetailItem.setOrderNotes(listObject.optString("ordertxt"));
                            }
                            if (listObject.has("s_status")) {
                                orderDetailItem.setS_status(listObject.optString("s_status"));
                            }
                            if (listObject.has("scode")) {
                                orderDetailItem.setScode(listObject.optString("scode"));
                            }
                            if (listObject.has("shopname")) {
                                orderDetailItem.setShopName(listObject.optString("shopname"));
                            }
                            if (listObject.has("goodsnum")) {
                                orderDetailItem.setGoodsnum(listObject.optString("goodsnum"));
                            }
                            if (listObject.has("list")) {
                                // Each order's goods come from its own nested "list" array, read
                                // with the same presence checks as the order fields.
                                JSONArray secListArray = listObject.optJSONArray("list");
                                // When an order's goods array is missing or empty,
                                // setGoodsItemList is never called and the order keeps its default
                                // goods list.
                                if (secListArray != null && secListArray.length() > 0) {
                                    ArrayList<GoodsItem> goodsList = new ArrayList<GoodsItem>();
                                    for (int j = 0; j < secListArray.length(); j++) {
                                        JSONObject secListObject = secListArray.optJSONObject(j);
                                        if (secListObject != null) {
                                            GoodsItem goodsItem = new GoodsItem();
                                            if (secListObject.has("title")) {
                                                goodsItem.setGoodsTitle(secListObject.optString("title"));
                                            }
                                            if (secListObject.has("imgUrl")) {
                                                goodsItem.setImgUrl(secListObject.optString("imgUrl"));
                                            }
                                            if (secListObject.has("shopcartcode")) {
                                                goodsItem.setShopcartCode(secListObject.optString("shopcartcode"));
                                            }
                                            if (secListObject.has("index")) {
                                                // index, price and num are all stored as Strings,
                                                // even when the response holds numbers.
                                                goodsItem.setIndex(secListObject.optString("index"));
                                            }
                                            if (secListObject.has("price")) {
                                                goodsItem.setPrice(secListObject.optString("price"));
                                            }
                                            if (secListObject.has("num")) {
                                                goodsItem.setGoodsNums(secListObject.optString("num"));
                                            }
                                            if (secListObject.has("goodcode")) {
                                                goodsItem.setGoodsCode(secListObject.optString("goodcode"));
                                            }
                                            // Goods keep response order; entries that are not
                                            // objects are skipped as for orders.
                                            goodsList.add(goodsItem);
                                        }
                                    }
                                    orderDetailItem.setGoodsItemList(goodsList);
                                }
                            }
                            dataList.add(orderDetailItem);
                        }
                    }
                    // Only set when the data array had at least one element, even if every element
                    // was skipped, in which case the list is empty.
                    result.put("list", dataList);
                }
            }
        } catch (Exception e) {
            // Any exception drops the partial result, including status and msg already read, and
            // returns null; in the presenters RxJava 2's map turns that null into an error.
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     *
     * @方法说明：我的红包列表
     */
    public static HashMap<String, Object> parseMineMyRedEnvelopeListData(String retStr) {
        // Result keys are status (Integer), msg, total (String), totalPage and page (Integer), and
        // "list" as ArrayList<RedEnvelopeItem>.
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (TextUtils.isEmpty(retStr) || retStr.equals("[]")) {
            return result;
        }
        try {
            JSONObject dataJson = new JSONObject(retStr);
            if (dataJson.has("status")) {
                result.put("status", dataJson.optInt("status"));
            }
            if (dataJson.has("msg")) {
                result.put("msg", dataJson.optString("msg"));
            }
            if (dataJson.has("pager")) {
                // Paging fields sit in a nested "pager" object here, unlike the order parser,
                // which reads them from the top level.
                JSONObject pagerObject = dataJson.optJSONObject("pager");
                if (pagerObject != null) {
                    if (pagerObject.has("total")) {
                        result.put("total", pagerObject.optString("total"));
                    }
                    if (pagerObject.has("totalPage")) {
                        result.put("totalPage", pagerObject.optInt("totalPage"));
                    }
                    if (pagerObject.has("current_page")) {
                        // current_page is stored under "page", the key the order parser also
                        // fills, so {"pager":{"current_page":2}} yields page = 2.
                        result.put("page", pagerObject.optInt("current_page"));
                    }
                }
            }
            if (dataJson.has("data")) {
                JSONArray listArray = dataJson.optJSONArray("data");
                // A missing, non-array or empty data value adds no "list" key.
                if (listArray != null && listArray.length() > 0) {
                    ArrayList<RedEnvelopeItem> dataList = new ArrayList<RedEnvelopeItem>();
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listObject = listArray.optJSONObject(i);
                        if (listObject != null) {
                            RedEnvelopeItem redEnvelopeItem = new RedEnvelopeItem();
                            if (listObject.has("bonus_id")) {
                                redEnvelopeItem.setBonus_id(listObject.optString("bonus_id"));
                            }
                            if (listObject.has("bonus_mcode")) {
                                redEnvelopeItem.setBonus_mcode(listObject.optString("bonus_mcode"));
                            }
                            if (listObject.has("label_bonus_source")) {
                                redEnvelopeItem.setLabel_bonus_source(listObject.optString("label_bonus_source"));
                            }
                            if (listObject.has("bonus_desc")) {
                                redEnvelopeItem.setBonus_desc(listObject.optString("bonus_desc"));
                            }
                            if (listObject.has("bonus_amount")) {
                                redEnvelopeItem.setBonus_amount(listObject.optString("bonus_amount"));
                            }
                            if (listObject.has("expire_date")) {
                                redEnvelopeItem.setExpire_date(listObject.optString("expire_date"));
                            }
                            // Every object entry is added even if it had none of the six bonus
                            // keys, giving an item whose fields keep their defaults.
                            dataList.add(redEnvelopeItem);
                        }
                    }
                    result.put("list", dataList);
                }
            }
        } catch (Exception e) {
            // On failure the method returns null and discards status, msg and paging already read.
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     *
     * @方法说明：我的积分列表
     */
    public static HashMap<String, Object> parseMineMyJiFenListData(String retStr) {
        // Uses the same empty-input check, pager handling and null-on-failure rule as the
        // red-envelope parser, but each entry is a points log row.
        HashMap<String, Object> result = new HashMap<String, Object>();
        if (TextUtils.isEmpty(retStr) || retStr.equals("[]")) {
            return result;
        }
        try {
            JSONObject dataJson = new JSONObject(retStr);
            if (dataJson.has("status")) {
                result.put("status", dataJson.optInt("status"));
            }
            if (dataJson.has("msg")) {
                result.put("msg", dataJson.optString("msg"));
            }
            if (dataJson.has("pager")) {
                JSONObject pagerObject = dataJson.optJSONObject("pager");
                if (pagerObject != null) {
                    if (pagerObject.has("total")) {
                        result.put("total", pagerObject.optString("total"));
                    }
                    if (pagerObject.has("totalPage")) {
                        result.put("totalPage", pagerObject.optInt("totalPage"));
                    }
                    if (pagerObject.has("current_page")) {
                        result.put("page", pagerObject.optInt("current_page"));
                    }
                }
            }
            if (dataJson.has("data")) {
                JSONArray listArray = dataJson.optJSONArray("data");
                if (listArray != null && listArray.length() > 0) {
                    // Point log rows reuse RedEnvelopeItem, filling only log_id and the change_
                    // fields, so its bonus fields keep their defaults.
                    ArrayList<RedEnvelopeItem> dataList = new ArrayList<RedEnvelopeItem>();
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject listObject = listArray.optJSONObject(i);
                        if (listObject != null) {
                            RedEnvelopeItem redEnvelopeItem = new RedEnvelopeItem();
                            if (listObject.has("log_id")) {
                                redEnvelopeItem.setLog_id(listObject.optString("log_id"));
                            }
                            if (listObject.has("change_points")) {
                                redEnvelopeItem.setChange_points(listObject.optString("change_points"));
                            }
                            if (listObject.has("change_type")) {
                                redEnvelopeItem.setChange_type(listObject.optString("change_type"));
                            }
                            if (listObject.has("change_time")) {
                                redEnvelopeItem.setChange_time(listObject.optString("change_time"));
                            }
                            if (listObject.has("change_desc")) {
                                redEnvelopeItem.setChange_desc(listObject.optString("change_desc"));
                            }
                            dataList.add(redEnvelopeItem);
                        }
                    }
                    // Added only when data held at least one element; callers find no "list" key
                    // for an empty page.
                    result.put("list", dataList);
                }
            }
        } catch (Exception e) {
            // A parse failure returns null here as well, which the presenter's map step turns into
            // a stream error.
            e.printStackTrace();
            return null;
        }
        return result;
    }

}
