/*
 * Holds one selectable parameter value: its id, name, thumbnail, and the enable and selected
 * flags. It implements Parcelable so that lists of it can be carried inside GoodsParams. The five
 * fields are written and read in one fixed order, and every value, including both flags, is kept
 * as a string.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.zhongtui.user.base.BaseItem;

/**
 * @Name: GoodsParamsItem
 * @Description: 商品参数项
 */
public class GoodsParamsItem extends BaseItem implements Parcelable {

    private String value_id;
    private String value_name;
    private String thumb;
    /**
     * The enable and selected flags are strings rather than booleans, so callers must compare
     * their text; this class does not interpret them.
     */
    private String enable;
    private String selected;

    public GoodsParamsItem() {
    }

    /**
     * Must read the fields in the same order writeToParcel writes them: value_id, value_name,
     * thumb, enable, selected. Any mismatch shifts every later field.
     */
    protected GoodsParamsItem(Parcel in) {
        value_id = in.readString();
        value_name = in.readString();
        thumb = in.readString();
        enable = in.readString();
        selected = in.readString();
    }

    /**
     * Android rebuilds items through this CREATOR, and GoodsParams also passes it to
     * createTypedArrayList to restore its nested list.
     */
    public static final Creator<GoodsParamsItem> CREATOR = new Creator<GoodsParamsItem>() {
        @Override
        public GoodsParamsItem createFromParcel(Parcel in) {
            return new GoodsParamsItem(in);
        }

        @Override
        public GoodsParamsItem[] newArray(int size) {
            return new GoodsParamsItem[size];
        }
    };

    public String getValue_id() {
        return value_id;
    }

    public void setValue_id(String value_id) {
        this.value_id = value_id;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * A new field has to be added both here and in the Parcel constructor, at the same position in
     * each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value_id);
        dest.writeString(value_name);
        dest.writeString(thumb);
        dest.writeString(enable);
        dest.writeString(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
