/*
 * Plain share data: a title, a WQ title, a description, an image URL, a share URL and a copy URL,
 * filled through setters. The same fields serve the show methods for display, the to methods of
 * INormalShareText and the ISysExplorerShare methods. The model is written to a Parcel and read
 * back in one fixed field order.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;

/**
 * 文字链接图片
 * 经典分享类
 */

public class NormalShareModel implements IShareBaseModel, INormalShareShowText, INormalShareText, ISysExplorerShare, Parcelable {

    //普通分享
    private String mShareTitle="";
    /**
     * Every field starts as an empty string, so getters return "" rather than null until a value
     * is set; a setter or a Parcel holding null can still make a field null.
     */
    private String mWQShareTitle="";
    private String mShareDescribe="";
    private String mShareImgUrl="";
    private String mShareUrl="";
    /**
     * Reached only through getShareCopyUrl; no interface method here returns it.
     */
    private String mShareCopyUrl="";

    @Override
    public String showTitle() {
        // showTitle and toShareTitle both return mShareTitle, so setting the share title changes
        // both views.
        return getShareTitle();
    }

    @Override
    public String showDescrible() {
        return getShareDescribe();
    }

    @Override
    public String showImgUrl() {
        return getShareImgUrl();
    }


    public NormalShareModel() {

    }

    /**
     * Reads the six strings in the order writeToParcel writes them; that order is the only thing
     * that links each string to its field.
     */
    protected NormalShareModel(Parcel in) {
        mShareTitle = in.readString();
        mWQShareTitle = in.readString();
        mShareDescribe = in.readString();
        mShareImgUrl = in.readString();
        mShareUrl = in.readString();
        mShareCopyUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShareTitle);
        dest.writeString(mWQShareTitle);
        dest.writeString(mShareDescribe);
        dest.writeString(mShareImgUrl);
        dest.writeString(mShareUrl);
        dest.writeString(mShareCopyUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NormalShareModel> CREATOR = new Creator<NormalShareModel>() {
        @Override
        public NormalShareModel createFromParcel(Parcel in) {
            return new NormalShareModel(in);
        }

        @Override
        public NormalShareModel[] newArray(int size) {
            return new NormalShareModel[size];
        }
    };

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public String getWQShareTitle() {
        return mWQShareTitle;
    }

    public void setWQShareTitle(String WQShareTitle) {
        mWQShareTitle = WQShareTitle;
    }

    public String getShareDescribe() {
        return mShareDescribe;
    }

    public void setShareDescribe(String shareDescribe) {
        mShareDescribe = shareDescribe;
    }

    public String getShareImgUrl() {
        return mShareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        mShareImgUrl = shareImgUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }

    public String getShareCopyUrl() {
        return mShareCopyUrl;
    }

    public void setShareCopyUrl(String shareCopyUrl) {
        this.mShareCopyUrl = shareCopyUrl;
    }

    @Override
    public String toShareTitle() {
        return getShareTitle();
    }

    @Override
    public String toWQShareTitle() {
        // Returns mWQShareTitle, not mShareTitle, so an unset WQ title gives an empty string even
        // when a share title exists.
        return getWQShareTitle();
    }

    @Override
    public String toShareDescribe() {
        return getShareDescribe();
    }

    @Override
    public String toShareImgUrl() {
        return getShareImgUrl();
    }

    @Override
    public String toShareUrl() {
        return getShareUrl();
    }

    @Override
    public String shareExplorerUrl() {
        // Returns the same URL as toShareUrl.
        return getShareUrl();
    }

    @Override
    public String shareSystemContent() {
        // Joins the share_sys_prefix resource, the share title, a space and the share URL. With
        // title T and URL U the result is the prefix followed by "T U".
        return MAppliction.getInstance().getResources().getString(R.string.share_sys_prefix) + getShareTitle()+" "+ getShareUrl();
    }
}
