/*
 * Builds the mall list request. MallAccessor derives the URL from the action, and the body carries
 * idcode from AppInfoManager and mcode from UserInfoManager, each only when non-empty. NetContent
 * posts it and returns a Flowable that emits the raw response string for the caller to parse.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.MallAllListControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: MallAllListModel
 * @Description: 商城列表Model
 */
public class MallAllListModel implements MallAllListControl.Model {

    public MallAllListModel() {
    }

    @Override
    public Flowable<String> getMallAllListData(String channelCode, String sortCode, String action) {
        String url = MallAccessor.getGoodsCartListUrl(action);
        Parameter params = new Parameter();
        // A null or empty idcode leaves the key out instead of sending an empty value, and mcode
        // below follows the same rule.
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
