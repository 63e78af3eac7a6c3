/*
 * Bundles up to three share payloads, a normal model and an advanced model typed by the generic
 * parameters plus a mini-program model, so they travel together as one Parcelable Intent extra.
 * Callers fill it through the setters before parceling. The Parcel constructor must read the
 * fields in the same order writeToParcel writes them (normal, advance, applet), because a parcel
 * is read back strictly in sequence.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareConstructor<Normal extends IShareBaseModel, Advance extends IShareBaseModel> implements Parcelable {

    private Normal mNormalShareModel;
    private Advance mAdvanceShareModel;
    private WXAappletShareModel mWxAppletShareModel;

    public ShareConstructor() {}

    protected ShareConstructor(Parcel in) {
        // Both generic models are read with the IShareBaseModel class loader, so their concrete
        // classes must be loadable by it. A model written as null comes back as null.
        this.mNormalShareModel = (Normal) in.readParcelable(IShareBaseModel.class.getClassLoader());
        this.mAdvanceShareModel = (Advance) in.readParcelable(IShareBaseModel.class.getClassLoader());
        this.mWxAppletShareModel = in.readParcelable(WXAappletShareModel.class.getClassLoader());
    }

    public void setNormalShareModel(Normal normalShareModel) {
        this.mNormalShareModel = normalShareModel;
    }

    public void setAdvanceShareModel(Advance advanceShareModel) {
        this.mAdvanceShareModel = advanceShareModel;
    }

    public Normal getNormalShareModel() {
        return mNormalShareModel;
    }

    public Advance getAdvanceShareModel() {
        return mAdvanceShareModel;
    }

    public WXAappletShareModel getWxAppletShareModel() {
        return mWxAppletShareModel;
    }

    public void setWxAppletShareModel(WXAappletShareModel wxAppletShareModel) {
        this.mWxAppletShareModel = wxAppletShareModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mNormalShareModel, flags);
        dest.writeParcelable(this.mAdvanceShareModel, flags);
        dest.writeParcelable(this.mWxAppletShareModel, flags);
    }

    /**
     * Lets Parcel and Intent rebuild instances. The generic arguments are erased, so a rebuilt
     * object is raw and callers cast what the getters return.
     */
    public static final Creator<ShareConstructor> CREATOR = new Creator<ShareConstructor>() {
        @Override
        public ShareConstructor createFromParcel(Parcel source) {
            return new ShareConstructor(source);
        }

        @Override
        public ShareConstructor[] newArray(int size) {
            return new ShareConstructor[size];
        }
    };
}
