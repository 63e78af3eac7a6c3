/*
 * Share data built around an in-memory Bitmap, with an optional description and share URL. The
 * bitmap is fixed at construction because there is no setter for it. toShareBitmap,
 * shareExplorerUrl and shareSystemContent return the bitmap, the URL and the description as they
 * are. The whole model, bitmap included, can be written to a Parcel and rebuilt from it.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片高级分享设置类
 * 内置图片创建和描述
 */

public class BitmapAdvanceShareModel implements Parcelable,IShareBaseModel,IBitmapShare, ISysExplorerShare {

    private Bitmap bitmap;
    private String describe;
    private String shareUrl;

    public BitmapAdvanceShareModel(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    protected BitmapAdvanceShareModel(Parcel in) {
        // Reads the fields in the order that writeToParcel writes them.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        describe = in.readString();
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the bitmap first, then describe and shareUrl, matching the read order of the
        // Parcel constructor.
        dest.writeParcelable(bitmap, flags);
        dest.writeString(describe);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BitmapAdvanceShareModel> CREATOR = new Creator<BitmapAdvanceShareModel>() {
        @Override
        public BitmapAdvanceShareModel createFromParcel(Parcel in) {
            return new BitmapAdvanceShareModel(in);
        }

        @Override
        public BitmapAdvanceShareModel[] newArray(int size) {
            return new BitmapAdvanceShareModel[size];
        }
    };

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    @Override
    public Bitmap toShareBitmap() {
        return getBitmap();
    }

    @Override
    public String shareExplorerUrl() {
        return getShareUrl();
    }

    @Override
    public String shareSystemContent() {
        // Returns the description alone, without the share_sys_prefix that the article and normal
        // models add; it is null if setDescribe was never called.
        return getDescribe();
    }
}
