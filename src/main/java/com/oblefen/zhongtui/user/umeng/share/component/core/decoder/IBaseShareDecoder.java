/*
 * Base decoder that keeps the ShareType given at construction; subclasses read it in decode to
 * build the share media.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.decoder;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;

public abstract class IBaseShareDecoder<S,V> {

    protected  ShareType shareType = ShareType.NONE;

    public IBaseShareDecoder(ShareType shareType) {
        this.shareType = shareType;
    }

    protected abstract V decode(S data);
}
