/*
 * Carries one goods record as plain get/set fields: every scalar is a String, plus one list of
 * GoodsParamsItem. No method validates, converts or derives anything, and each setter stores its
 * argument as given, so null, empty or non-numeric values pass through unchanged. Some fields
 * (goodsDesc, seeNum, shouNum, shareNum, commentNum, totalPrice, scode) have setters but no
 * getters here, while name has a getter and no setter.
 */
package com.oblefen.zhongtui.user.common;

import com.oblefen.zhongtui.user.ModularMall.model.GoodsParamsItem;

import java.util.ArrayList;

/**
 * 商品: list, detail and cart rows. Prices and counts are kept as the server strings.
 */
public class GoodsItem {

    private String goodsCode;
    private String goodsTitle;
    private String goodsTag;
    private String goodsAdWord;
    private String goodsDesc;
    private String fromArea;
    private String shopName;
    /**
     * maxPrice and minPrice are independent strings. Nothing here checks that one is not below the
     * other, so code comparing them must parse both first.
     */
    private String maxPrice;
    private String minPrice;
    private String imgUrl;
    /**
     * The fields from saleNum down to cartNum are strings too. Summing or comparing them needs
     * parsing, and Integer.parseInt throws NumberFormatException on an empty or non-numeric value.
     */
    private String saleNum;
    private String kunallNum;
    private String seeNum;
    private String shouNum;
    private String shareNum;
    private String commentNum;
    private String cartNum;
    private String url;
    private String aitui;
    private String cu;
    private String lable;
    private String lableinfo;
    private String shopcartCode;
    private String price;
    private String totalPrice;
    private String scode;
    private String index;
    private String goodsNums;
    /**
     * isselected is a String rather than a boolean, so callers test it by string comparison and
     * must treat null as its own case.
     */
    private String isselected;
    private String dissolve;
    private String name;
    /**
     * Stays null until setGoodsParamsItemList is called; there is no empty-list default.
     */
    private ArrayList<GoodsParamsItem> goodsParamsItemList;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsTag() {
        return goodsTag;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public String getGoodsAdWord() {
        return goodsAdWord;
    }

    public void setGoodsAdWord(String goodsAdWord) {
        this.goodsAdWord = goodsAdWord;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getFromArea() {
        return fromArea;
    }

    public void setFromArea(String fromArea) {
        this.fromArea = fromArea;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getKunallNum() {
        return kunallNum;
    }

    public void setKunallNum(String kunallNum) {
        this.kunallNum = kunallNum;
    }

    public void setSeeNum(String seeNum) {
        this.seeNum = seeNum;
    }

    public void setShouNum(String shouNum) {
        this.shouNum = shouNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAitui() {
        return aitui;
    }

    public void setAitui(String aitui) {
        this.aitui = aitui;
    }

    public String getCu() {
        return cu;
    }

    public void setCu(String cu) {
        this.cu = cu;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getLableinfo() {
        return lableinfo;
    }

    public void setLableinfo(String lableinfo) {
        this.lableinfo = lableinfo;
    }

    public String getShopcartCode() {
        return shopcartCode;
    }

    public void setShopcartCode(String shopcartCode) {
        this.shopcartCode = shopcartCode;
    }

    public String getPrice() {
        return price;
    }

    /**
     * price, totalPrice and goodsNums are stored separately, and no method here derives one from
     * the others.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getGoodsNums() {
        return goodsNums;
    }

    public void setGoodsNums(String goodsNums) {
        this.goodsNums = goodsNums;
    }

    public String getIsselected() {
        return isselected;
    }

    public void setIsselected(String isselected) {
        this.isselected = isselected;
    }

    public String getDissolve() {
        return dissolve;
    }

    public void setDissolve(String dissolve) {
        this.dissolve = dissolve;
    }

    /**
     * The name field is assigned by no method in this class, so this returns null unless it is
     * written some other way.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this item.
     */
    public ArrayList<GoodsParamsItem> getGoodsParamsItemList() {
        return goodsParamsItemList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * up here.
     */
    public void setGoodsParamsItemList(ArrayList<GoodsParamsItem> goodsParamsItemList) {
        this.goodsParamsItemList = goodsParamsItemList;
    }
}
