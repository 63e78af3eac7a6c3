/*
 * Posts the cart-list request. MallAccessor turns the action into a URL, and the parameters carry
 * the idcode from AppInfoManager and the mcode from UserInfoManager, each only when non-empty. The
 * caller subscribes to the Flowable returned by NetContent, which emits the raw response string.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsCartListControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: GoodsCartListModel
 * @Description: 商城购物车Model
 */
public class GoodsCartListModel implements GoodsCartListControl.Model {

    public GoodsCartListModel() {
    }

    @Override
    public Flowable<String> getGoodsCartListData(String action) {
        String url = MallAccessor.getGoodsCartListUrl(action);
        Parameter params = new Parameter();
        // TextUtils.isEmpty treats null and "" alike, so a missing idcode drops the key instead of
        // sending an empty value; mcode below follows the same rule.
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            params.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mCode = UserInfoManager.getUserMCode();
        if(!TextUtils.isEmpty(mCode)) {
            params.put("mcode", mCode);
        }
        return NetContent.httpPostRX(url, params);
    }
}
