/*
 * Builds the profile-update POST and returns the Flowable from NetContent.httpPostRX, which
 * carries the raw reply. It gathers the idcode and the user mcode from the app and user managers,
 * adds each non-empty text field and at most one image, and sends them to the edit-profile URL.
 */
package com.oblefen.zhongtui.user.login.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.control.EditProfileControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;

public class EditProfileModel implements EditProfileControl.Model {
    @Override
    public Flowable<String> getEditProfileData(String name, String sex, String dynamic, String province, String country, String city, List<File> images) {
        String rebutUrl = LoginAccessor.getEditProfileUrl("");
        Parameter params = new Parameter();
        try {
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                params.add("idcode", AppInfoManager.getInstance().idCode);
            }

            String mCode = UserInfoManager.getUserMCode();
            if (!TextUtils.isEmpty(mCode)) {
                params.put("mcode", mCode);
            }

            if (!TextUtils.isEmpty(name)) {
                params.put("name", name);
            }
            if (!TextUtils.isEmpty(sex)) {
                params.put("sex", sex);
            }

            // The empty check runs on a string form of URL_DYNAMIC, but the field itself is sent;
            // the dynamic argument never enters the request.
            String dynami = AppInfoManager.getInstance().URL_DYNAMIC + "";
            if (!TextUtils.isEmpty(dynami)) {
                params.put("dynamic", AppInfoManager.getInstance().URL_DYNAMIC);
            }

            // Only index 0 is added, so with three files the first goes as upimg and the other two
            // are skipped; a null or empty list sends no image.
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    File file = images.get(i);
//                    暂时只传一个
                    if (i == 0) {
                        params.add("upimg", file);
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached even after an exception above, in which case only the fields added before the
        // failure are posted.
        return NetContent.httpPostRX(rebutUrl, params);
    }
}
