/*
 * Runs one confirm-payment request and hands the result to the view. It shows progress, subscribes
 * to the model's Flowable and parses the JSON string into a HashMap with ParseGoodsUtil. It then
 * switches to the Android main thread and calls either showOrderEnsurePayEntity or onRequestError.
 * mView, mModel and rxManager come from OrderEnsurePayControl.Presenter, so the view and model
 * must be attached before this method is called.
 */
package com.oblefen.zhongtui.user.common.pay;

import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

/*
 * 注释：确认付款页面中转器，控制器子类，实现调用模型层网络请求，和Observable订阅关系。
 */
public class OrderEnsurePayPresenter extends OrderEnsurePayControl.Presenter {

    @Override
    public void getOrderEnsurePayData(String SHIPPING_FEE,
                                      String GOODS_TOTALS,
                                      String INVOICE_INFO,
                                      String DELIVER_ADDR_ID,
                                      String T_CONTENT) {

        // If either the view or the model is missing, the method returns before showing progress,
        // so no request is started and no callback fires.
        if (mView == null) return;
        if (mModel == null) return;

        mView.showProgress();

        // The Disposable returned by subscribe is handed to the rxManager held by the base
        // presenter instead of being dropped.
        rxManager.add(mModel.getOrderEnsurePayData(SHIPPING_FEE, GOODS_TOTALS, INVOICE_INFO, DELIVER_ADDR_ID, T_CONTENT)
                // 解析服务器返回的JSON文件，将JSON string转成Java
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String jsonStr) throws Exception {
                        // This map step sits upstream of observeOn, so parsing runs on whatever
                        // thread the Flowable emits on, not on the main thread. An exception
                        // thrown here goes to the error consumer below.
                        return ParseGoodsUtil.parseOrderEnsurePayUserData(jsonStr);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())// 订阅，运行在主线程
                .subscribe(new Consumer<HashMap>() {

                    @Override
                    public void accept(HashMap hashmap) throws Exception {
                        // The view is checked again because it may have been detached while the
                        // request was in flight. A null map is dropped with no callback at all.
                        if (mView != null && hashmap != null) {
                            // 显示确认付款数据
                            mView.showOrderEnsurePayEntity(hashmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network failures and parse exceptions both end here and show up the same
                        // way, as onRequestError.
                        if (mView != null) {
                            mView.onRequestError();
                        }
                    }
                }));
    }

}
