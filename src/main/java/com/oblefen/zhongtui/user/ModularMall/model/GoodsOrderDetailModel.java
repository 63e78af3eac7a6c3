/*
 * Posts the order-detail request. MallAccessor builds the URL from both the order code and the
 * action, and the same two values are also sent as body parameters alongside idcode and mcode.
 * Every parameter is added only when non-empty, and the caller receives NetContent's Flowable of
 * the raw response string.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsOrderDetailControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: GoodsOrderDetailModel
 * @Description: 订单详情Model
 */
public class GoodsOrderDetailModel implements GoodsOrderDetailControl.Model {

    public GoodsOrderDetailModel() {
    }

    @Override
    public Flowable<String> getGoodsOrderDetailData(String orderCode, String action) {
        String url = MallAccessor.getGoodsOrderDetailUrl(orderCode, action);
        Parameter params = new Parameter();
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            params.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mCode = UserInfoManager.getUserMCode();
        if(!TextUtils.isEmpty(mCode)) {
            params.put("mcode", mCode);
        }
        // action and ordercode go into the body as well as into the URL. A null or empty value
        // leaves its key out of the body, but that value is still handed to MallAccessor above.
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(orderCode)) {
            params.put("ordercode", orderCode);
        }
        return NetContent.httpPostRX(url, params);
    }
}
