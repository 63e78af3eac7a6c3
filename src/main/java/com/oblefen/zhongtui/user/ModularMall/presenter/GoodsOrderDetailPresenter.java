/*
 * Loads one order's detail from its id and status: the response is parsed by
 * ParseGoodsUtil.parseGoodsOrderDetailData, delivered on the Android main thread, and shown with
 * showGoodsOrderDetailEntity, or reported with onRequestError when the chain fails.
 */
package com.oblefen.zhongtui.user.ModularMall.presenter;

import com.oblefen.zhongtui.user.ModularMall.control.GoodsOrderDetailControl;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class GoodsOrderDetailPresenter extends GoodsOrderDetailControl.Presenter {

    @Override
    public void getGoodsOrderDetailData(String orderId, String orderStatus) {
        // mView and mModel come from the base presenter; when either is unset the call does
        // nothing.
        if (mView == null || mModel == null) {
            return;
        }

        mView.showProgress();

        rxManager.add(mModel.getGoodsOrderDetailData(orderId, orderStatus)
                //处理数据
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        // Parsing runs before observeOn, on the model stream's thread; in RxJava 2
                        // a null return turns into a NullPointerException sent to the error
                        // consumer.
                        return ParseGoodsUtil.parseGoodsOrderDetailData(s);
                    }
                })
                //主线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅接收
                .subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap hashMap) throws Exception {
                        // mView is checked again on delivery, so a view cleared during the request
                        // gets no callback.
                        if (mView != null) {
                            if (null != hashMap) {
                                mView.showGoodsOrderDetailEntity(hashMap);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.onRequestError();
                        }
                    }
                }));
    }

}
