/*
 * Share data that holds only an image URL, fixed at construction, which travels through a Parcel
 * as a single string.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络图片高级分享类
 */

public class HttpImageAdvanceShareModel implements Parcelable,IShareBaseModel {

    /**
     * Set only by the constructor or the Parcel; there is no setter.
     */
    private String imgUrl;

    public HttpImageAdvanceShareModel(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    protected HttpImageAdvanceShareModel(Parcel in) {
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HttpImageAdvanceShareModel> CREATOR = new Creator<HttpImageAdvanceShareModel>() {
        @Override
        public HttpImageAdvanceShareModel createFromParcel(Parcel in) {
            return new HttpImageAdvanceShareModel(in);
        }

        @Override
        public HttpImageAdvanceShareModel[] newArray(int size) {
            return new HttpImageAdvanceShareModel[size];
        }
    };

    /**
     * Returns the URL as it was given, which is null if null was passed in.
     */
    public String getImgUrl() {
        return imgUrl;
    }
}
