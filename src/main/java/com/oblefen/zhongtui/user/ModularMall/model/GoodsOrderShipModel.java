/*
 * Posts the order-shipping request in the same shape as the order-detail model. MallAccessor
 * builds the URL from the order code and action, and idcode, mcode, action and ordercode are each
 * sent only when non-empty. The raw response string arrives through the Flowable returned by
 * NetContent.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsOrderShipControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: GoodsOrderShipModel
 * @Description: 订单物流信息Model
 */
public class GoodsOrderShipModel implements GoodsOrderShipControl.Model {

    public GoodsOrderShipModel() {
    }

    @Override
    public Flowable<String> getGoodsOrderShipData(String orderCode, String action) {
        String url = MallAccessor.getGoodsOrderShipUrl(orderCode, action);
        Parameter params = new Parameter();
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            params.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mCode = UserInfoManager.getUserMCode();
        if(!TextUtils.isEmpty(mCode)) {
            params.put("mcode", mCode);
        }
        // An empty action or orderCode only removes the body key, because the URL above has
        // already been built from whatever values were passed.
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(orderCode)) {
            params.put("ordercode", orderCode);
        }
        return NetContent.httpPostRX(url, params);
    }
}
