/*
 * Posts the request for the user-info data shown on the main profile screen. The URL is built from
 * idCode. The body adds "mcode" from UserInfoManager, "idcode" from AppInfoManager, and "dynamic",
 * each when it is non-empty. The result is returned as a Flowable of the raw response string.
 */
package com.oblefen.zhongtui.user.ModularMine.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.control.MineMainFragmentControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class MineMainFragmentModel implements MineMainFragmentControl.Model {
    @Override
    public Flowable<String> getMineMainFragmentData(String idCode) {
        String url = MineAccessor.getMineUserInfoUrl(idCode);
        Parameter param = new Parameter();
        String mcode = UserInfoManager.getUserMCode();
        if (!TextUtils.isEmpty(mcode)) {
            param.put("mcode", mcode);
        }
        // The body's idcode comes from AppInfoManager, not from the idCode argument, which is used
        // only to build the URL.
        String icode = AppInfoManager.getInstance().idCode;
        if (!TextUtils.isEmpty(icode)) {
            param.put("idcode", icode);
        }

        if (!TextUtils.isEmpty(AppInfoManager.getInstance().URL_DYNAMIC + "")) {
            param.put("dynamic", AppInfoManager.getInstance().URL_DYNAMIC);
        }
        return NetContent.httpPostRX(url, param);
    }
}
