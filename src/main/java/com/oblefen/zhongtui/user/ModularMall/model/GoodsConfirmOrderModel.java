/*
 * Assembles and posts the confirm-order request. Each of idcode, mcode, action and areapid is
 * added only when non-empty, and MallAccessor chooses the URL from the action. The shopping-cart
 * code is attached only on the cart checkout path, and the result is NetContent's Flowable of the
 * raw response string.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsConfirmOrderControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: GoodsConfirmOrderModel
 * @Description: 确认订单Model
 */
public class GoodsConfirmOrderModel implements GoodsConfirmOrderControl.Model {

    public GoodsConfirmOrderModel() {
    }

    @Override
    public Flowable<String> getGoodsConfirmOrderData(String shopCartCode, String action, String areaPid) {
        Parameter params = new Parameter();
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            params.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mCode = UserInfoManager.getUserMCode();
        if(!TextUtils.isEmpty(mCode)) {
            params.put("mcode", mCode);
        }

        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        if (!TextUtils.isEmpty(areaPid)) {
            params.put("areapid", areaPid);
        }

        // The URL is derived after the parameters are filled, but it depends only on action, so
        // moving this line does not change the request.
        String url = MallAccessor.getGoodsConfirmOrderUrl(action);
        // shopcartcode is sent only when action is exactly "gouwuche" and a code is given. For
        // example, action "gouwuche" with code "A1" adds it, while any other action leaves it out
        // even if a code is passed. The isEmpty test runs before equals so that a null action
        // cannot throw.
        if (!TextUtils.isEmpty(action) && action.equals("gouwuche") && !TextUtils.isEmpty(shopCartCode)) {
            params.put("shopcartcode", shopCartCode);
        }
        return NetContent.httpPostRX(url, params);
    }
}
