/*
 * Parcelable holder for one share option: a resource id, a content string and its ShareType, which
 * can be written to a Parcel and rebuilt from it.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;

public class ShareItem implements Parcelable {


    private int resId;
    private String content;
    private ShareType type;

    /**
     * Reads resId, content and type in the same order that writeToParcel writes them; changing one
     * side without the other shifts every later field.
     */
    protected ShareItem(Parcel in) {
        resId = in.readInt();
        content = in.readString();
        // ShareType's class loader lets the parcel rebuild the ShareType that writeParcelable
        // wrote.
        type = in.readParcelable(ShareType.class.getClassLoader());
    }

    public ShareItem(int resId, String content, ShareType type) {
        this.resId = resId;
        this.content = content;
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resId);
        dest.writeString(content);
        dest.writeParcelable(type, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild items, and arrays of items, from a Parcel.
     */
    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ShareType getType() {
        return type;
    }

    public void setType(ShareType type) {
        this.type = type;
    }

}
