/*
 * Fetches one page of watch products for a category through the model, parses it with
 * parseFilterProductListData, and passes the whole parsed map to the view on the Android main
 * thread. The request is skipped unless view and model are attached, and the subscription is
 * registered with rxManager. No progress indicator is shown or hidden here.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

import com.oblefen.zhongtui.user.ModularProduct.control.WatchProductListControl;
import com.oblefen.zhongtui.user.ModularProduct.parse.ParseProductUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * @comment 手表产品列表的presenter
 */
public class WatchProductListPresenter extends WatchProductListControl.Presenter {

    /**
     * categorysid, pageno and pageSize are forwarded to the model as strings, without checks.
     */
    @Override
    public void getWatchProductListData(final String categorysid, final String pageno, String pageSize) {
        if (mView != null && mModel != null) {
            rxManager.add(((WatchProductListControl.Model) mModel).getWatchProductListData(categorysid, pageno, pageSize)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            return ParseProductUtil.parseFilterProductListData(s);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap data) throws Exception {
                            // A null parse result is dropped, and the view gets neither data nor
                            // an error.
                            if (mView != null && data != null) {
                                mView.showWatchProductListEntity(data);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures in the request and exceptions thrown while parsing in map
                            // both reach this consumer.
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    })
            );
        }
    }

}
