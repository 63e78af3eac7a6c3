/*
 * Builds the confirm-payment POST request and returns the Flowable<String> that
 * NetContent.httpPostRX produces for it. The device id code, the user code and the caller's order,
 * invoice, address and total strings go into one Parameter. Each value is added only when it is
 * non-empty, so a missing value leaves its key out of the form instead of sending it blank.
 * OrderEnsurePayPresenter subscribes to the result and parses the string.
 */
package com.oblefen.zhongtui.user.common.pay;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

/*
 *  注释：确认付款网络层，Model实现类。
 */
public class OrderEnsurePayModel implements OrderEnsurePayControl.Model {

    /*
     * 获取确认付款数据
     *
     */
    @Override
    public Flowable<String> getOrderEnsurePayData(String SHIPPING_FEE,
                                                  String GOODS_TOTALS,
                                                  String INVOICE_INFO,
                                                  String DELIVER_ADDR_ID,
                                                  String T_CONTENT) {
        // The URL comes from MallAccessor, which is given an empty string argument here.
        String url = MallAccessor.getGoodsConfirmOrderPayUrl("");
        final Parameter parameter = new Parameter();

        // The id code is read from the AppInfoManager singleton at call time, so a value set after
        // this request is only used by the next one.
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode))
            parameter.add("idcode", AppInfoManager.getInstance().idCode);

        String mCode = UserInfoManager.getUserMCode();
        if (!TextUtils.isEmpty(mCode))
            parameter.put("mcode", mCode);

        // An empty JSON object counts as no order info: GOODS_TOTALS "{}" sends no orderinfo key,
        // while "{\"a\":1}" is sent as-is.
        if (!TextUtils.isEmpty(GOODS_TOTALS) && !GOODS_TOTALS.equals("{}")) {
            parameter.put("orderinfo", GOODS_TOTALS);
        }

        // 发票信息
        if (!TextUtils.isEmpty(INVOICE_INFO))
            parameter.put("fapiao", INVOICE_INFO);

        // 收货地址id
        if (!TextUtils.isEmpty(DELIVER_ADDR_ID))
            parameter.put("addressid", DELIVER_ADDR_ID);

        // The caller's T_CONTENT string is sent under the z_zongmoney key.
        if (!TextUtils.isEmpty(T_CONTENT))
            parameter.put("z_zongmoney", T_CONTENT);

        return NetContent.httpPostRX(url, parameter);
    }

}
