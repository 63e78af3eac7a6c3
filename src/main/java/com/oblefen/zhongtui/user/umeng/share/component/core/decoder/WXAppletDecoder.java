/*
 * Builds a UMMin for a WXAappletShareModel by passing the whole model and the bound share type to
 * ShareUtil.createShareWXApplect; no field of the model is read here.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.decoder;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.WXAappletShareModel;
import com.umeng.socialize.media.UMMin;

public class WXAppletDecoder extends IBaseShareDecoder<WXAappletShareModel,UMMin> {

    public WXAppletDecoder(ShareType shareType) {
        super(shareType);
    }

    @Override
    protected UMMin decode(WXAappletShareModel data) {
        return ShareUtil.createShareWXApplect(shareType,data);
    }
}
