/*
 * Supplies a QR code value; ArticalAdvanceShareModel returns its wxQrCodeUrl.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

/**
 * 微信小程序使用
 */

public interface IWXApplect {
    String wxShareQrCode();
}
