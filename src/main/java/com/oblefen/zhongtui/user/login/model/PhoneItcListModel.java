package com.oblefen.zhongtui.user.login.model;

import com.oblefen.zhongtui.user.login.control.PhoneItcListControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * Implements the list Model by issuing a GET through NetContent with an empty Parameter set; the
 * type argument does not enter the request.
 */
public class PhoneItcListModel implements PhoneItcListControl.Model {
    @Override
    public Flowable<String> getPhoneItcListData(String type) {
        String rebutUrl = "";

        Parameter params = new Parameter();
        return NetContent.httpGetRX(rebutUrl, params);
    }
}
