package com.oblefen.zhongtui.user.umeng.share.component.core;

/**
 * Result of a share. ShareUtil tags the constant with the target just before posting it.
 */
public enum ShareState {
    SUCCESS, FAILE, CANCEL;

    private ShareType sharePlateform = ShareType.NONE;

    public ShareType getSharePlateform() {
        return sharePlateform;
    }

    public void setSharePlateform(ShareType sharePlateform) {
        this.sharePlateform = sharePlateform;
    }
}
