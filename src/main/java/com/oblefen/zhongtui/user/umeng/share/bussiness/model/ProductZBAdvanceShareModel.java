/*
 * A share payload for a live-stream preview: stream time, title, background image, status and
 * start time, a page title, two QR-code image URLs and a list of string parameters. It moves
 * between components as a Parcelable. writeToParcel and the Parcel constructor exchange the fields
 * in one fixed order. Both ISysExplorerShare methods return null, so this model supplies no
 * explorer URL or system share text.
 */
package com.oblefen.zhongtui.user.umeng.share.bussiness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ISysExplorerShare;

import java.util.ArrayList;
import java.util.List;

public class ProductZBAdvanceShareModel implements Parcelable, IShareBaseModel, ISysExplorerShare {

    private String ZBTime;//直播时间
    private String ZBTitle;//直播标题
    private String ZBBack;//背景图
    private String ZBLiveStatus;//直播状态
    private String ZBLiveStartTime;
    private String title;//页面标题
    private String codeUrl;//二维码图片链接
    private String wxCodeUrl;//微信二维码图片链接
    /**
     * Starts empty, but the setter or parcel reading can replace it; writeList on a null list
     * writes a null marker that readArrayList turns back into null.
     */
    private List<String> listParameter = new ArrayList<String>();

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<ProductZBAdvanceShareModel> CREATOR = new Creator<ProductZBAdvanceShareModel>() {
        @Override
        public ProductZBAdvanceShareModel createFromParcel(Parcel source) {
            return new ProductZBAdvanceShareModel(source);
        }

        @Override
        public ProductZBAdvanceShareModel[] newArray(int size) {
            return new ProductZBAdvanceShareModel[size];
        }
    };

    public ProductZBAdvanceShareModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * only one of the two places shifts every later value.
     */
    protected ProductZBAdvanceShareModel(Parcel source) {
        ZBTime = source.readString();
        ZBTitle = source.readString();
        ZBBack = source.readString();
        ZBLiveStatus = source.readString();
        ZBLiveStartTime = source.readString();
        title = source.readString();
        codeUrl = source.readString();
        wxCodeUrl = source.readString();
        // Returns a fresh ArrayList, with elements read using the String class loader, which is
        // enough for the strings writeList stored.
        listParameter = source.readArrayList(String.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor above.
        dest.writeString(ZBTime);
        dest.writeString(ZBTitle);
        dest.writeString(ZBBack);
        dest.writeString(ZBLiveStatus);
        dest.writeString(ZBLiveStartTime);
        dest.writeString(title);
        dest.writeString(codeUrl);
        dest.writeString(wxCodeUrl);
        dest.writeList(listParameter);
    }

    public String getZBTime() {
        return ZBTime;
    }

    public void setZBTime(String ZBTime) {
        this.ZBTime = ZBTime;
    }

    public String getZBTitle() {
        return ZBTitle;
    }

    public void setZBTitle(String ZBTitle) {
        this.ZBTitle = ZBTitle;
    }

    public String getZBBack() {
        return ZBBack;
    }

    public void setZBBack(String ZBBack) {
        this.ZBBack = ZBBack;
    }

    public String getZBLiveStatus() {
        return ZBLiveStatus;
    }

    public void setZBLiveStatus(String ZBLiveStatus) {
        this.ZBLiveStatus = ZBLiveStatus;
    }

    public String getZBLiveStartTime() {
        return ZBLiveStartTime;
    }

    public void setZBLiveStartTime(String ZBLiveStartTime) {
        this.ZBLiveStartTime = ZBLiveStartTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getWxCodeUrl() {
        return wxCodeUrl;
    }

    public void setWxCodeUrl(String wxCodeUrl) {
        this.wxCodeUrl = wxCodeUrl;
    }

    public List<String> getListParameter() {
        return listParameter;
    }

    public void setListParameter(List<String> listParameter) {
        this.listParameter = listParameter;
    }

    @Override
    public String shareExplorerUrl() {
        return null;
    }

    @Override
    public String shareSystemContent() {
        return null;
    }
}
