/*
 * Posts the receive-address request. MallAccessor builds the URL from the action, and the body
 * carries idcode, mcode and action, each only when non-empty. Unlike the edit-address model, this
 * request sends idcode and mcode, and the raw response comes back as NetContent's Flowable of
 * String.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsReceiveAddressControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: GoodsReceiveAddressModel
 * @Description: 收货地址Model
 */
public class GoodsReceiveAddressModel implements GoodsReceiveAddressControl.Model {

    public GoodsReceiveAddressModel() {
    }

    @Override
    public Flowable<String> getGoodsReceiveAddressData(String action) {
        String url = MallAccessor.getGoodsReceiveAddressUrl(action);
        Parameter params = new Parameter();
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            params.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mCode = UserInfoManager.getUserMCode();
        if(!TextUtils.isEmpty(mCode)) {
            params.put("mcode", mCode);
        }
        // action goes both into the URL lookup and into the body. A null action still reaches
        // MallAccessor but adds no body key.
        if (!TextUtils.isEmpty(action)) {
            params.put("action", action);
        }
        return NetContent.httpPostRX(url, params);
    }
}
