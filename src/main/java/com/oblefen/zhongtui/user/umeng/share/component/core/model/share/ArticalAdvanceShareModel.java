/*
 * Share data for an article's advanced share: text fields, image sources, QR code values and a
 * share URL, all set through setters after the empty constructor. It exposes wxQrCodeUrl through
 * IWXApplect, and the share URL and a system share text through ISysExplorerShare. It can be
 * written to a Parcel and rebuilt from it. Fields stay null, or zero for type and timeStap, until
 * they are set.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;

/**
 * 文章分享的高级分享类
 */
public class ArticalAdvanceShareModel implements IShareBaseModel,IWXApplect,ISysExplorerShare, Parcelable {


    // 文字区域
    private int type;
    private String nickName;
    private String userPic;
    private String title;
    private String describe;
    private long timeStap;
    private String slogan;
    private String guideTxt;
    //图片区域
    private String imgSrc;
    private String imgBackgSrc;
    //一码／二维码
    private String qrCode;
    private String wxQrCodeUrl;
    private String shareUrl;

    @Override
    public String shareSystemContent() {
        // Joins the share_sys_prefix string resource, the title, a space and the share URL. For
        // title T and URL U this gives the prefix followed by "T U". A null title or URL appears
        // as the text null.
        return MAppliction.getInstance().getResources().getString(R.string.share_sys_prefix) + getTitle()+" "+ getShareUrl();
    }

    /**
     * Used when the model is built in code; the setters then fill the fields.
     */
    public ArticalAdvanceShareModel() {
    }

    /**
     * The field order here differs from the declaration order, but it must match writeToParcel
     * exactly: title, describe, nickName, userPic, imgSrc, qrCode, shareUrl, wxQrCodeUrl, type,
     * timeStap, slogan, guideTxt, imgBackgSrc.
     */
    protected ArticalAdvanceShareModel(Parcel in) {
        title = in.readString();
        describe = in.readString();
        nickName = in.readString();
        userPic = in.readString();
        imgSrc = in.readString();
        qrCode = in.readString();
        shareUrl = in.readString();
        wxQrCodeUrl = in.readString();
        // type and timeStap are read with readInt and readLong at this position because
        // writeToParcel writes them as int and long here; any other read type here would misalign
        // every later field.
        type = in.readInt();
        timeStap = in.readLong();
        slogan = in.readString();
        guideTxt = in.readString();
        imgBackgSrc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read at the same position in the
        // Parcel constructor, or it is lost when the model is rebuilt.
        dest.writeString(title);
        dest.writeString(describe);
        dest.writeString(nickName);
        dest.writeString(userPic);
        dest.writeString(imgSrc);
        dest.writeString(qrCode);
        dest.writeString(shareUrl);
        dest.writeString(wxQrCodeUrl);
        dest.writeInt(type);
        dest.writeLong(timeStap);
        dest.writeString(slogan);
        dest.writeString(guideTxt);
        dest.writeString(imgBackgSrc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ArticalAdvanceShareModel> CREATOR = new Creator<ArticalAdvanceShareModel>() {
        @Override
        public ArticalAdvanceShareModel createFromParcel(Parcel in) {
            return new ArticalAdvanceShareModel(in);
        }

        @Override
        public ArticalAdvanceShareModel[] newArray(int size) {
            return new ArticalAdvanceShareModel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public String getWxQrCodeUrl() {
        return wxQrCodeUrl;
    }

    public void setWxQrCodeUrl(String wxQrCodeUrl) {
        this.wxQrCodeUrl = wxQrCodeUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeStap() {
        return timeStap;
    }

    public void setTimeStap(long timeStap) {
        this.timeStap = timeStap;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getGuideTxt() {
        return guideTxt;
    }

    public void setGuideTxt(String guideTxt) {
        this.guideTxt = guideTxt;
    }

    public String getImgBackgSrc() {
        return imgBackgSrc;
    }

    public void setImgBackgSrc(String imgBackgSrc) {
        this.imgBackgSrc = imgBackgSrc;
    }

    @Override
    public String wxShareQrCode() {
        // Returns the same value as getWxQrCodeUrl.
        return wxQrCodeUrl;
    }

    @Override
    public String shareExplorerUrl() {
        // Returns the same share URL that shareSystemContent appends.
        return getShareUrl();
    }
}
