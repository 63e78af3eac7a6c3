/*
 * Holds the mall's API addresses as private constants and hands them out through static getters.
 * All but one constant are CommonApi.BASE_HEAD_URL plus a path. Only the goods-content link is a
 * full address with a %s placeholder, which getGoodsContentUrl fills with the goods id. Most
 * getters simply return their constant. getGoodsConfirmOrderUrl and getAddReceiveAddressUrl pick
 * between two constants based on their argument. No state is kept, so the getters can be called in
 * any order.
 */
package com.oblefen.zhongtui.user.ModularMall.api;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.Constant.CommonApi;

public class MallAccessor {

    /**
     * Shared by getChannelUrl and getMallAllListUrl, which both return it as is.
     */
    private static final String MALL_CHANNEL_URL = CommonApi.BASE_HEAD_URL + "/xmall/category/";
    /**
     * This is the only template with a %s and the only one not built on CommonApi.BASE_HEAD_URL.
     */
    private static final String MALL_GOODS_CONTENT_WEB_URL = "https://www.mall-site.example/weixin/goodapp?useid/%s";
    private static final String MALL_GOODS_CONTENT_DETAIL_URL = CommonApi.BASE_HEAD_URL + "/shop_goodinfo/";
    /**
     * The add, quantity-change and delete cart constants all resolve to the same cartdata path, so
     * the URL alone does not tell those requests apart.
     */
    private static final String MALL_GOODS_ADD_CART_URL = CommonApi.BASE_HEAD_URL + "/cartdata/";
    private static final String MALL_GOODS_CART_LIST_URL = CommonApi.BASE_HEAD_URL + "/cartlist/";
    private static final String MALL_GOODS_CART_LIST_HOT_GOODS_URL = CommonApi.BASE_HEAD_URL + "/shoplist/";
    private static final String MALL_GOODS_CART_CHANGE_NUM_URL = CommonApi.BASE_HEAD_URL + "/cartdata/";
    /**
     * The cart status constant and both confirm-order constants share the order path, while the
     * pay-confirm constant below uses order.do.
     */
    private static final String MALL_GOODS_CART_CHANGE_STATUS_URL = CommonApi.BASE_HEAD_URL + "/order/";
    private static final String MALL_GOODS_CART_DEL_URL = CommonApi.BASE_HEAD_URL + "/cartdata/";
    private static final String MALL_GOODS_CONFIRM_ORDER_GOUWUCHE_URL = CommonApi.BASE_HEAD_URL + "/order/";
    private static final String MALL_GOODS_CONFIRM_ORDER_ATONCE_URL = CommonApi.BASE_HEAD_URL + "/order/";
    private static final String MALL_GOODS_CONFIRM_ORDER_PAY_URL = CommonApi.BASE_HEAD_URL + "/order.do/";
    /**
     * All four address constants resolve to one address path, as do the pay sign and pay result
     * pair and the two u_order constants.
     */
    private static final String MALL_GOODS_RECEIVE_ADDRESS_LIST_URL = CommonApi.BASE_HEAD_URL + "/address/";
    private static final String MALL_GOODS_EDIT_RECEIVE_ADDRESS_INFO_URL = CommonApi.BASE_HEAD_URL + "/address/";
    private static final String MALL_GOODS_DEL_RECEIVE_ADDRESS_INFO_URL = CommonApi.BASE_HEAD_URL + "/address/";
    private static final String MALL_GOODS_ADD_RECEIVE_ADDRESS_URL = CommonApi.BASE_HEAD_URL + "/address/";
    private static final String MALL_GOODS_EDIT_RECEIVE_ADDRESS_URL = CommonApi.BASE_HEAD_URL + "/address/";
    private static final String MALL_GOODS_PAY_SIGN_URL = CommonApi.BASE_HEAD_URL + "/pay/";
    private static final String MALL_GOODS_PAY_RESULT_URL = CommonApi.BASE_HEAD_URL + "/pay/";
    private static final String MALL_GOODS_ODRDER_DETAIL_URL = CommonApi.BASE_HEAD_URL + "/u_order/";
    private static final String MALL_GOODS_ODRDER_SHIP_URL = CommonApi.BASE_HEAD_URL + "/u_order/";

    /**
     * 获取中间商城各栏目的api链接
     */
    public static String getChannelUrl(String kind) {
        String channelUrl = MALL_CHANNEL_URL;
        return channelUrl;
    }

    /**
     * 获取中间商城各频道列表的api链接
     */
    public static String getMallAllListUrl(String kind, String pindao, String page) {
        String MallAllListUrl = MALL_CHANNEL_URL;
        return MallAllListUrl;
    }

    /**
     * 获取商品详情的api链接
     */
    public static String getGoodsContentUrl(String id) {
        // String.format puts id in place of the %s, so id 42 gives a link ending in useid/42, and
        // a null id becomes the text null.
        return String.format(MALL_GOODS_CONTENT_WEB_URL, id);
    }

    /**
     * 获取商品详情的api链接
     */
    public static String getGoodsContentDetailUrl(String id) {
        return String.format(MALL_GOODS_CONTENT_DETAIL_URL, id);
    }

    /**
     * 获取加入购物车的api链接
     */
    public static String getGoodsAddCartUrl(String ids, String userid) {
        return MALL_GOODS_ADD_CART_URL;
    }

    /**
     * 获取用户购物车列表相关的api链接
     */
    public static String getGoodsCartListUrl(String id) {
        return MALL_GOODS_CART_LIST_URL;
    }

    /**
     * 获取购物车列表热销推荐商品相关的api链接
     */
    public static String getCartListHotGoodsUrl(String id) {
        return MALL_GOODS_CART_LIST_HOT_GOODS_URL;
    }

    /**
     * 修改购物车内商品的数量 api链接
     */
    public static String getChangeCartGoodsNumUrl(String id) {
        return MALL_GOODS_CART_CHANGE_NUM_URL;
    }

    /**
     * 修改购物车内商品的状态api链接
     */
    public static String getChangeCartGoodsStatusUrl(String id) {
        return MALL_GOODS_CART_CHANGE_STATUS_URL;
    }

    /**
     * 删除购物车内商品的api链接
     */
    public static String getDelCartListGoodsUrl(String id) {
        return MALL_GOODS_CART_DEL_URL;
    }

    /**
     * 获取从购物车进入待确认订单后的的api链接
     */
    public static String getGoodsConfirmOrderUrl(String type) {
        String ConfirmorderUrl = MALL_GOODS_CONFIRM_ORDER_GOUWUCHE_URL;
        // The isEmpty check comes first so a null type never reaches equals. A null, empty or
        // unrecognised type keeps MALL_GOODS_CONFIRM_ORDER_GOUWUCHE_URL.
        if (!TextUtils.isEmpty(type)) {
            // Matching is exact and case-sensitive: "atonce" picks the ATONCE constant, but
            // "AtOnce" falls through to the default.
            if (type.equals("atonce")) {
                ConfirmorderUrl = MALL_GOODS_CONFIRM_ORDER_ATONCE_URL;
            } else if (type.equals("gouwuche")) {
                ConfirmorderUrl = MALL_GOODS_CONFIRM_ORDER_GOUWUCHE_URL;
            }
        }
        return ConfirmorderUrl;
    }

    /**
     * 获取确认订单的api链接
     */
    public static String getGoodsConfirmOrderPayUrl(String id) {
        return MALL_GOODS_CONFIRM_ORDER_PAY_URL;
    }

    /**
     * 获取用户收货地址列表相关的api链接
     */
    public static String getGoodsReceiveAddressUrl(String id) {
        return MALL_GOODS_RECEIVE_ADDRESS_LIST_URL;
    }

    /**
     * 获取修改用收货地址相关的api链接
     */
    public static String getEditReceiveAddressUrl(String id) {
        return String.format(MALL_GOODS_EDIT_RECEIVE_ADDRESS_INFO_URL, id);
    }

    /**
     * 获取删除收货地址相关的api链接
     */
    public static String getDelReceiveAddressUrl(String id) {
        return MALL_GOODS_DEL_RECEIVE_ADDRESS_INFO_URL;
    }

    /**
     * 获取添加收货地址相关的api链接
     */
    public static String getAddReceiveAddressUrl(String id) {
        String AddReceiveAddressurl = MALL_GOODS_ADD_RECEIVE_ADDRESS_URL;
        // A non-empty id selects the edit constant and a null or empty one keeps the add constant,
        // so this one getter serves both adding and editing an address.
        if (!TextUtils.isEmpty(id)) {
            AddReceiveAddressurl = MALL_GOODS_EDIT_RECEIVE_ADDRESS_URL;
        }
        return AddReceiveAddressurl;
    }

    /**
     * 获取支付签名相关的api链接
     */
    public static String getPaySignUrl(String id) {
        return MALL_GOODS_PAY_SIGN_URL;
    }

    /**
     * 获取支付结果相关的api链接
     */
    public static String getPayResultUrl(String id) {
        return MALL_GOODS_PAY_RESULT_URL;
    }

    /**
     * 获取订单详情相关的api链接
     */
    public static String getGoodsOrderDetailUrl(String id, String userid) {
        return MALL_GOODS_ODRDER_DETAIL_URL;
    }

    /**
     * 获取订单交付详情相关的api链接
     */
    public static String getGoodsOrderShipUrl(String id, String userid) {
        return MALL_GOODS_ODRDER_SHIP_URL;
    }


}
