/*
 * Marker type for the view side of Presenter; it declares no methods.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.mvp;

public interface IShareModeView {
}
