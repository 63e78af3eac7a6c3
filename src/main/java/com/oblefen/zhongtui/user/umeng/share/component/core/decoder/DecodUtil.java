/*
 * Each static entry point builds a decoder for the given ShareType and hands it, with the model,
 * to Decode.decode. That helper checks both through Util.check before decoding. A
 * CheckParamsException is printed and becomes a null result, so every caller must expect null.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.decoder;

import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IBitmapShare;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.INormalShareText;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.WXAappletShareModel;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class DecodUtil {

    public static UMWeb decodeNormalShare(INormalShareText normal, ShareType shareType) {
        return (UMWeb) Decode.decode(new NormalDecoder(shareType), normal);
    }

    public static UMImage decodeBitMapShare(IBitmapShare bit, ShareType shareType) {
        return (UMImage) Decode.decode(new BiteMapDecoder(shareType), bit);
    }

    public static UMMin decodeUMMinShare(WXAappletShareModel model, ShareType shareType) {
        return (UMMin) Decode.decode(new WXAppletDecoder(shareType), model);
    }

    private static final class Decode {

        /**
         * Checks the decoder first, then the data. Only CheckParamsException is caught, so any
         * other exception thrown inside decode reaches the caller.
         */
        private static <D extends IBaseShareDecoder<S, V>, S, V> V decode(D decode, S data) {
            try {
                Util.check(decode);
                Util.check(data);
                return decode.decode(data);
            } catch (CheckParamsException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
