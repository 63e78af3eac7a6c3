/*
 * Holds one goods parameter group as seven fields: name, key, remaining number, image URL, price,
 * description and a list of GoodsParamsItem values. It implements Parcelable so it can travel in
 * an Intent or Bundle. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, and the nested list is rebuilt through GoodsParamsItem.CREATOR.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.zhongtui.user.base.BaseItem;

import java.util.ArrayList;

/**
 * @Name: GoodsParams
 * @Description: 商品参数Bean
 */
public class GoodsParams extends BaseItem implements Parcelable {

    private String paramsName;
    private String paramsKey;
    /**
     * The remaining number and the price are stored as strings; no parsing or validation happens
     * in this class.
     */
    private String remainNum;
    private String imgUrl;
    private String price;
    private String paramsDesc;
    private ArrayList<GoodsParamsItem> goodsParamsItemList;

    public GoodsParams() {
    }

    /**
     * Reads in the same order that writeToParcel writes. Adding, removing or reordering a field in
     * one method without the other shifts every later value read back.
     */
    protected GoodsParams(Parcel in) {
        paramsName = in.readString();
        paramsKey = in.readString();
        remainNum = in.readString();
        imgUrl = in.readString();
        price = in.readString();
        paramsDesc = in.readString();
        // If a null list was written, createTypedArrayList returns null, so the list may come back
        // null rather than empty.
        goodsParamsItemList = in.createTypedArrayList(GoodsParamsItem.CREATOR);
    }

    /**
     * Parcelable needs this static CREATOR; Android calls it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<GoodsParams> CREATOR = new Creator<GoodsParams>() {
        @Override
        public GoodsParams createFromParcel(Parcel in) {
            return new GoodsParams(in);
        }

        @Override
        public GoodsParams[] newArray(int size) {
            return new GoodsParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paramsName);
        dest.writeString(paramsKey);
        dest.writeString(remainNum);
        dest.writeString(imgUrl);
        dest.writeString(price);
        dest.writeString(paramsDesc);
        // Each element is written by its own writeToParcel, which matches GoodsParamsItem.CREATOR
        // on the read side.
        dest.writeTypedList(goodsParamsItemList);
    }

    public String getParamsName() {
        return paramsName;
    }

    public void setParamsName(String paramsName) {
        this.paramsName = paramsName;
    }

    public String getParamsKey() {
        return paramsKey;
    }

    public void setParamsKey(String paramsKey) {
        this.paramsKey = paramsKey;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getParamsDesc() {
        return paramsDesc;
    }

    public void setParamsDesc(String paramsDesc) {
        this.paramsDesc = paramsDesc;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object.
     */
    public ArrayList<GoodsParamsItem> getGoodsParamsItemList() {
        return goodsParamsItemList;
    }

    public void setGoodsParamsItemList(ArrayList<GoodsParamsItem> goodsParamsItemList) {
        this.goodsParamsItemList = goodsParamsItemList;
    }
}
