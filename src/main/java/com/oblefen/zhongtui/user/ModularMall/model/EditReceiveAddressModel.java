/*
 * Builds the request for the edit-address screen: MallAccessor turns the action into a URL, and
 * NetContent posts an empty parameter set, returning a Flowable that emits the raw response
 * string.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.EditReceiveAddressControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/**
 * @Name: EditReceiveAddressModel
 * @Description: 编辑收货地址Model
 */
public class EditReceiveAddressModel implements EditReceiveAddressControl.Model {

    public EditReceiveAddressModel() {
    }

    @Override
    public Flowable<String> getEditReceiveAddressData(String action) {
        String url = MallAccessor.getEditReceiveAddressUrl(action);
        // Unlike most of the other mall models, no idcode or mcode parameter is added here, so the
        // body stays empty.
        Parameter params = new Parameter();
        return NetContent.httpPostRX(url, params);
    }
}
