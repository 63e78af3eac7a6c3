/*
 * Turns text share data into a UMWeb article via ShareUtil.createShareArticle, taking the
 * description, image URL and link straight from the model.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.decoder;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.INormalShareText;
import com.umeng.socialize.media.UMWeb;

public class NormalDecoder extends IBaseShareDecoder<INormalShareText, UMWeb> {

    public NormalDecoder(ShareType shareType) {
        super(shareType);
    }

    private boolean isQZWC() {
        return shareType == ShareType.QQ_ZONE
                || shareType == ShareType.WEICHAT_CYCLE;
    }

    @Override
    public UMWeb decode(INormalShareText data) {
        // For QQ_ZONE and WEICHAT_CYCLE the title comes from toWQShareTitle; every other type,
        // NONE included, uses toShareTitle.
        String title = isQZWC() ? data.toWQShareTitle() : data.toShareTitle();
        String describe = data.toShareDescribe();
        String img = data.toShareImgUrl();
        String url = data.toShareUrl();

        return ShareUtil.createShareArticle(shareType, title, describe, img, url);
    }
}
