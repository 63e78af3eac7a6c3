/*
 * Holds the strings that describe a WeChat mini-program share card, from identifiers and page
 * paths to title, description and image addresses. It is a plain value holder filled through
 * setters. It moves between components as a Parcelable, either inside ShareConstructor or as its
 * own Intent extra. Any field may be left null, since writeString and readString carry null
 * through unchanged.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.os.Parcel;
import android.os.Parcelable;

public class WXAappletShareModel implements IShareBaseModel, Parcelable {

    /**
     * 微信小程序的原始ID
     */
    private String mOriginalID;

    /**
     * 微信小程序分享静态页面的路径
     */
    private String mWebUrl;

    /**
     * 小程序路径 eg."推荐" page/product/index
     */
    private String mPagePath;

    /**
     * 微信小程序分享回调 分享显示的标题
     */
    private String mTitle;

    /**
     * 微信小程序显示的内容描述
     */
    private String mDescribe;

    /**
     * 小程序封面地址
     */
    private String mImgUrl;

    /**
     * 小程序二维码地址
     */
    private String mQrCodeUrl;

    public WXAappletShareModel(){}

    /**
     * Reads the fields in exactly the order writeToParcel writes them: title, description, page
     * path, image, web URL, original ID, QR code. This order differs from the declaration order. A
     * new field must be added at the same position in both methods, or every later value shifts
     * into the wrong field.
     */
    protected WXAappletShareModel(Parcel in) {
        mTitle = in.readString();
        mDescribe = in.readString();
        mPagePath = in.readString();
        mImgUrl = in.readString();
        mWebUrl = in.readString();
        mOriginalID = in.readString();
        mQrCodeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescribe);
        dest.writeString(mPagePath);
        dest.writeString(mImgUrl);
        dest.writeString(mWebUrl);
        dest.writeString(mOriginalID);
        dest.writeString(mQrCodeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public void setDescribe(String describe) {
        mDescribe = describe;
    }

    public String getPagePath() {
        return mPagePath;
    }

    public void setPagePath(String pagePath) {
        mPagePath = pagePath;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public String getOriginalID() {
        return mOriginalID;
    }

    public void setOriginalID(String originalID) {
        mOriginalID = originalID;
    }

    public String getQrCodeUrl() {
        return mQrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        mQrCodeUrl = qrCodeUrl;
    }

    /**
     * Used by Parcel and Intent to rebuild an instance from the stream that writeToParcel
     * produced.
     */
    public static final Creator<WXAappletShareModel> CREATOR = new Creator<WXAappletShareModel>() {
        @Override
        public WXAappletShareModel createFromParcel(Parcel in) {
            return new WXAappletShareModel(in);
        }

        @Override
        public WXAappletShareModel[] newArray(int size) {
            return new WXAappletShareModel[size];
        }
    };
}
