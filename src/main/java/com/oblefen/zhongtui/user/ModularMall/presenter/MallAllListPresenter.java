/*
 * Loads a page of the full mall list for a channel, sort and page number; the response goes
 * through ParseGoodsUtil.parseGoodsCartListData, moves to the Android main thread, and reaches
 * showMallAllListEntity, or onRequestError when the chain fails.
 */
package com.oblefen.zhongtui.user.ModularMall.presenter;

import com.oblefen.zhongtui.user.ModularMall.control.MallAllListControl;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class MallAllListPresenter extends MallAllListControl.Presenter {

    @Override
    public void getMallAllListData(String channel, String sort, String pageNo) {

        // mView and mModel come from the base presenter; if either is unset no request is made.
        if (mView == null || mModel == null) {
            return;
        }


        // No showProgress call comes before this request, so loading state is left to the caller.
        rxManager.add(mModel.getMallAllListData(channel, sort, pageNo)
                //处理数据
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        // Runs on the model stream's thread; under RxJava 2 a null return becomes
                        // a NullPointerException handled by the error consumer.
                        return ParseGoodsUtil.parseGoodsCartListData(s);
                    }
                })
                //主线程
                .observeOn(AndroidSchedulers.mainThread())
                //订阅接收
                .subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap hashMap) throws Exception {
                        // mView is read again at delivery, so a view cleared mid-request is
                        // skipped.
                        if (mView != null) {
                            if (null != hashMap) {
                                mView.showMallAllListEntity(hashMap);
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
