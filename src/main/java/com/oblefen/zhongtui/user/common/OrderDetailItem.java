/*
 * Holds the details of one order as plain properties on top of BaseItem: identifiers, status,
 * notes, shipping text, shop, money amounts and the list of ordered goods. Every value, including
 * the amounts and the goods count, is stored as the exact String it is given, with no parsing,
 * trimming or validation. Each field starts null until its setter is called. Callers must convert
 * numeric values themselves before comparing or adding them.
 */
package com.oblefen.zhongtui.user.common;

import com.oblefen.zhongtui.user.base.BaseItem;

import java.util.ArrayList;

public class OrderDetailItem extends BaseItem {

    private String orderCode;   //订单编号
    private String scode;
    private String payOrderCode;  //支付订单号
    private String orderNotes;  //订单留言
    private String s_status;    //订单状态
    /**
     * Amounts are kept as given; for example, "12.50" stays that string. Adding expprice to payall
     * needs parsing first, and nothing here rounds or checks the format.
     */
    private String expprice;    //运费
    private String payall;      //订单总额
    private String huiprice;    //优惠额
    /**
     * The count is text such as "3" and is never compared with the size of goodsItemList, so the
     * two can disagree.
     */
    private String goodsnum;    //商品数
    private String shipContext;  //物流说明
    private String shipTime;      //物流时间
    private String shopName;
    private String shopCode;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getExpprice() {
        return expprice;
    }

    public void setExpprice(String expprice) {
        this.expprice = expprice;
    }

    public String getHuiprice() {
        return huiprice;
    }

    public void setHuiprice(String huiprice) {
        this.huiprice = huiprice;
    }

    public String getPayall() {
        return payall;
    }

    public void setPayall(String payall) {
        this.payall = payall;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPayOrderCode() {
        return payOrderCode;
    }

    public void setPayOrderCode(String payOrderCode) {
        this.payOrderCode = payOrderCode;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getS_status() {
        return s_status;
    }

    public void setS_status(String s_status) {
        this.s_status = s_status;
    }

    public String getOrderNotes() {
        return orderNotes;
    }

    public void setOrderNotes(String orderNotes) {
        this.orderNotes = orderNotes;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    public String getShipContext() {
        return shipContext;
    }

    public void setShipContext(String shipContext) {
        this.shipContext = shipContext;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it also change this
     * item. The result is null before setGoodsItemList is called.
     */
    public ArrayList<GoodsItem> getGoodsItemList() {
        return goodsItemList;
    }

    public void setGoodsItemList(ArrayList<GoodsItem> goodsItemList) {
        this.goodsItemList = goodsItemList;
    }

    private ArrayList<GoodsItem> goodsItemList;
}
