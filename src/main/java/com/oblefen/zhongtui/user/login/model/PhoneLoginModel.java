/*
 * Builds the phone-login POST to the URL from LoginAccessor. It adds the phone number, the app
 * idcode, the flag as miword, the SMS code as smscode and the country code as itc, each only when
 * non-empty. It then returns the Flowable from NetContent.httpPostRX.
 */
package com.oblefen.zhongtui.user.login.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.control.PhoneLoginControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class PhoneLoginModel implements PhoneLoginControl.Model {

    @Override
    public Flowable<String> getLoginData(String phone, String msg, String flag, String countryCode) {

        String rebutUrl = LoginAccessor.getPostPhoneLoginUrl("");

        Parameter params = new Parameter();

        try {
            if (!TextUtils.isEmpty(phone)) {
                params.put("phone", phone);
            }
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                params.add("idcode", AppInfoManager.getInstance().idCode);
            }
            if (!TextUtils.isEmpty(flag)) {
                params.put("miword", flag);
            }
            if (!TextUtils.isEmpty(msg)) {
                params.put("smscode", msg);
            }
            if (!TextUtils.isEmpty(countryCode)) {
                params.put("itc", countryCode);
            }
        } catch (Exception e) {

        }
        // Also reached after an exception above, posting the fields added so far; with every
        // argument empty, only idcode, if set, is sent.
        return NetContent.httpPostRX(rebutUrl, params);
    }
}
