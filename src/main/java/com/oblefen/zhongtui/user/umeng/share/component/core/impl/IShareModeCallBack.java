/*
 * Callback that delivers a chosen ShareMode to its implementer.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;

public interface IShareModeCallBack {
    void shareMode(ShareMode mode);
}
