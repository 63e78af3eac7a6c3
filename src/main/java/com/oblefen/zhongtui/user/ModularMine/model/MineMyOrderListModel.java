/*
 * Posts one page of the user's orders. The URL is built from both arguments. The body adds
 * "idcode" from AppInfoManager and "mcode" from UserInfoManager, each when non-empty. The mcode
 * argument is sent as "action", and the page is sent when given.
 */
package com.oblefen.zhongtui.user.ModularMine.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.control.MineMyOrderListControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class MineMyOrderListModel implements MineMyOrderListControl.Model {
    @Override
    public Flowable<String> getMineMyOrderListData(String mcode, String page) {
        String url = MineAccessor.getMineMyOrderListUrl(mcode, page);
        Parameter param = new Parameter();
        String icode = AppInfoManager.getInstance().idCode;
        if (!TextUtils.isEmpty(icode)) {
            param.add("idcode", icode);
        }

        String mCode = UserInfoManager.getUserMCode();
        if (!TextUtils.isEmpty(mCode)) {
            param.put("mcode", mCode);
        }

        // The value passed as mcode becomes the "action" field, not "mcode". For example, an
        // argument "x" sends action=x.
        if (!TextUtils.isEmpty(mcode)) {
            param.put("action", mcode);
        }

        if (!TextUtils.isEmpty(page)) {
            param.put("page", page);
        }
        return NetContent.httpPostRX(url, param);
    }
}
