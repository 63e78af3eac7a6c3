/*
 * Posts one page of the user's points record. The mcode and page arguments build the URL. The body
 * adds "idcode" from AppInfoManager and "mcode" from UserInfoManager when non-empty. It also adds
 * the fixed action "user_integral_record" and the page when given.
 */
package com.oblefen.zhongtui.user.ModularMine.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.control.MineMyJiFenListControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class MineMyJiFenListModel implements MineMyJiFenListControl.Model {
    @Override
    public Flowable<String> getMineMyJiFenListData(String mcode, String page) {
        // The mcode argument only shapes the URL; the body's "mcode" is read from UserInfoManager
        // instead.
        String url = MineAccessor.getMineMyJiFenListUrl(mcode, page);
        Parameter param = new Parameter();
        String icode = AppInfoManager.getInstance().idCode;
        if (!TextUtils.isEmpty(icode)) {
            param.add("idcode", icode);
        }

        String mCode = UserInfoManager.getUserMCode();
        if (!TextUtils.isEmpty(mCode)) {
            param.put("mcode", mCode);
        }

        String action = "user_integral_record";
        if (!TextUtils.isEmpty(action)) {
            param.put("action", action);
        }

        // An empty or null page leaves "page" out of the body entirely.
        if (!TextUtils.isEmpty(page)) {
            param.put("page", page);
        }
        return NetContent.httpPostRX(url, param);
    }
}
