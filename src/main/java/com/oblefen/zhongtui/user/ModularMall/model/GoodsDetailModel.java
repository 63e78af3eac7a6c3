/*
 * Posts the goods-detail request. The URL is built from the goods code alone, and the action
 * argument plays no part. The body carries idcode, goodcode and mcode, each only when non-empty,
 * and the response comes back as NetContent's Flowable of String.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsDetailControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: GoodsDetailModel
 * @Description: 商品详情Model
 */
public class GoodsDetailModel implements GoodsDetailControl.Model {

    public GoodsDetailModel() {
    }

    @Override
    public Flowable<String> getGoodsDetailData(String goodCode, String action) {
        // goodCode is passed to MallAccessor even when it is null or empty, while the goodcode
        // body parameter below is skipped in that case.
        String url = MallAccessor.getGoodsContentDetailUrl(goodCode);
        Parameter params = new Parameter();
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            params.add("idcode", AppInfoManager.getInstance().idCode);
        }
        if (!TextUtils.isEmpty(goodCode)) {
            params.add("goodcode", goodCode);
        }
        String mCode = UserInfoManager.getUserMCode();
        if(!TextUtils.isEmpty(mCode)) {
            params.put("mcode", mCode);
        }
        return NetContent.httpPostRX(url, params);
    }
}
