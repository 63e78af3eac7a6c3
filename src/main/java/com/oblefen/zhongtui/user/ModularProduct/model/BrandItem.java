/*
 * Holds one brand or category tag, with a selected flag and fields for sticky brand headers, and
 * can be passed in a Bundle through Parcelable. The parcel constructor and writeToParcel handle
 * the same fourteen fields in the same order. Any added field must go into both at the same
 * position; otherwise every later field reads the wrong value.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.zhongtui.user.base.BaseItem;

public class BrandItem extends BaseItem implements Parcelable {

    /**
     * Read and cleared by the filter panel to track which tags are chosen; it travels in the
     * parcel as a single byte.
     */
    private boolean isSelected;
    private String url;
    private String type;

    private String name;                    //        商品分类名
    private String image;                   //        图片
    private String is_atten;                //        关注 1 未关注，2 已关注
    private String brand_id;                //品牌（在没有分类二级时在侧滑上因使用的品牌id）
    private String brand_name;              //品牌（在没有分类二级时在侧滑上因使用的品牌名称）
    private String isBrand;                 //true brand false category

    //粘性开始

    private int itemType; //1方形 2矩形  3黑色背景方形 4金色背景方形

    private String stickyName; //品牌名称
    private String stickyLogo; //品牌logo
    private String id; //query_labe
    private String brand_url; //品牌粘性

    //粘性结束

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * The BaseItem target for this item is its name.
     */
    @Override
    public String getTarget() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getIsBrand() {
        return isBrand;
    }

    public void setIsBrand(String isBrand) {
        this.isBrand = isBrand;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getStickyLogo() {
        return stickyLogo;
    }

    public void setStickyLogo(String stickyLogo) {
        this.stickyLogo = stickyLogo;
    }

    public String getStickyName() {
        return stickyName;
    }

    public void setStickyName(String stickyName) {
        this.stickyName = stickyName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getIs_atten() {
        return is_atten;
    }

    public void setIs_atten(String is_atten) {
        this.is_atten = is_atten;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }

    /**
     * Empty constructor for building an item field by field; every field starts as null, false or
     * zero.
     */
    public BrandItem() {

    }

    protected BrandItem(Parcel in) {
        // Booleans go through a byte: true is written as 1, and any non-zero byte reads back as
        // true.
        isSelected = in.readByte() != 0;
        url = in.readString();
        type = in.readString();
        name = in.readString();
        image = in.readString();
        is_atten = in.readString();
        brand_id = in.readString();
        brand_name = in.readString();
        isBrand = in.readString();
        // itemType is the only int field, so it is read with readInt to match the writeInt below.
        itemType = in.readInt();
        stickyName = in.readString();
        stickyLogo = in.readString();
        id = in.readString();
        brand_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(is_atten);
        dest.writeString(brand_id);
        dest.writeString(brand_name);
        dest.writeString(isBrand);
        dest.writeInt(itemType);
        dest.writeString(stickyName);
        dest.writeString(stickyLogo);
        dest.writeString(id);
        dest.writeString(brand_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Bundle rebuild items, such as the list the filter panel reads with
     * getParcelableArrayList.
     */
    public static final Creator<BrandItem> CREATOR = new Creator<BrandItem>() {
        @Override
        public BrandItem createFromParcel(Parcel in) {
            return new BrandItem(in);
        }

        @Override
        public BrandItem[] newArray(int size) {
            return new BrandItem[size];
        }
    };
}
