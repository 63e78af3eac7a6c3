package com.oblefen.zhongtui.user.common.pay;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * Contract for the pay screen: the model places the order (/order.do/), the view gets the parsed
 * answer (status, msg, title, body, payordercode, pidarr, payall).
 */
public interface OrderEnsurePayControl {
    interface View extends BaseView {
        void showOrderEnsurePayEntity(HashMap hashMap);
    }

    interface Model extends BaseModel {
        Flowable<String> getOrderEnsurePayData(String SHIPPING_FEE, String GOODS_TOTALS, String INVOICE_INFO, String DELIVER_ADDR_ID, String T_CONTENT);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getOrderEnsurePayData(String SHIPPING_FEE, String GOODS_TOTALS, String INVOICE_INFO, String DELIVER_ADDR_ID, String T_CONTENT);
    }
}
