/*
 * Loads side-slip panel data for a category through the model, parses it with
 * parseWatchSideSlipData, and passes the parsed map to the view on the Android main thread.
 * comeFrom and categorysid are forwarded to the model unchanged. The call is skipped unless view
 * and model are attached, and the subscription is registered with rxManager.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

import com.oblefen.zhongtui.user.ModularProduct.control.WatchSideSlipControl;
import com.oblefen.zhongtui.user.ModularProduct.parse.ParseProductUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * @comment 手表侧滑操作类
 */
public class WatchSideSlipPresenter extends WatchSideSlipControl.Presenter {


    @Override
    public void getWatchSideSlipData(int comeFrom, final String categorysid) {
        if (mView != null && mModel != null) {
            rxManager.add(((WatchSideSlipControl.Model) mModel).getWatchSideSlipData(comeFrom, categorysid)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            return ParseProductUtil.parseWatchSideSlipData(s);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap data) throws Exception {
                            // A null parse result is ignored without telling the view, so the view
                            // only hears about failures that are raised as errors.
                            if (mView != null && data != null) {
                                mView.showWatchSideSlipEntity(data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Request and parsing exceptions both end here. The view is checked
                            // because it may have detached while the request ran.
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    })
            );
        }
    }
}
