package com.oblefen.zhongtui.user.umeng.share.component.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share targets. The first five map to Umeng platforms in ShareUtil.change; COPY_URL and
 * SYS_SHARE are handled by the app itself. Parcelable so it travels inside ShareItem and bundles.
 */
public enum ShareType implements Parcelable {
    WEICHAT, WEICHAT_CYCLE, QQ, QQ_ZONE, SINA_WEIBO, COPY_URL, SYS_SHARE, NONE;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<ShareType> CREATOR = new Creator<ShareType>() {
        @Override
        public ShareType createFromParcel(Parcel in) {
            return valueOf(in.readString());
        }

        @Override
        public ShareType[] newArray(int size) {
            return new ShareType[size];
        }
    };
}
