/*
 * Wraps a bitmap share model into a UMImage by asking the model for its bitmap and passing it,
 * with the bound share type, to ShareUtil.createShareImg.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.decoder;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IBitmapShare;
import com.umeng.socialize.media.UMImage;

public class BiteMapDecoder extends IBaseShareDecoder<IBitmapShare,UMImage> {

    public BiteMapDecoder(ShareType shareType) {
        super(shareType);
    }

    @Override
    protected UMImage decode(IBitmapShare data) {
        return ShareUtil.createShareImg(shareType,data.toShareBitmap());
    }
}
