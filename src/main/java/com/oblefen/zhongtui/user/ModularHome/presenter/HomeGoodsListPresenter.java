/*
 * Loads one page of the home goods list for an id. The model's raw string is parsed with
 * ParseHomeUtil.parseHomeGoodsListData into a HashMap, and the map is handed to the view's
 * showHomeCoachListEntity on the Android main thread. Errors anywhere in the chain call
 * onRequestError.
 */
package com.oblefen.zhongtui.user.ModularHome.presenter;

import com.oblefen.zhongtui.user.ModularHome.control.HomeGoodsListControl;
import com.oblefen.zhongtui.user.ModularHome.parse.ParseHomeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class HomeGoodsListPresenter extends HomeGoodsListControl.Presenter {

    @Override
    public void getHomeCoachListData(String id,String page,String pageSize) {
        // With no view or no model attached, the call returns before any request, so neither
        // consumer ever runs.
        if (mView == null || mModel == null) {
            return;
        }
        // page and pageSize are forwarded unchanged as strings to the model; parsing happens
        // before observeOn, on the emitting thread.
        rxManager.add(mModel.showHomeCoachListEntity(id,page,pageSize)
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        HashMap entity = ParseHomeUtil.parseHomeGoodsListData(s);
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap>() {
                               @Override
                               public void accept(HashMap entity) throws Exception {
                                   // mView can become null while the request is pending, hence the
                                   // second check; a null parsed map is silently skipped.
                                   if (mView != null) {
                                       if (entity != null) {
                                           mView.showHomeCoachListEntity(entity);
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
                           }
                ));
    }
}
