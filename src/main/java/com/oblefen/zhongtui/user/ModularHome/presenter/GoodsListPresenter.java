/*
 * Loads one page of a coach's goods list for the view. The model's response string is parsed into
 * a HashMap by ParseHomeUtil.parseGoodsListData. The result is then delivered to the view on the
 * Android main thread, and any failure is reported through onRequestError.
 */
package com.oblefen.zhongtui.user.ModularHome.presenter;

import com.oblefen.zhongtui.user.ModularHome.control.GoodsListControl;
import com.oblefen.zhongtui.user.ModularHome.parse.ParseHomeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class GoodsListPresenter extends GoodsListControl.Presenter {

    @Override
    public void getGoodsListData(String coachId,String page,String pageSize) {
        // No request is made, and no view callback fires, while either the view or the model is
        // null.
        if (mView == null || mModel == null) {
            return;
        }
        // Parsing in map runs on whichever thread the model's observable emits on; only the
        // callbacks after observeOn are moved to the main thread.
        rxManager.add(mModel.showGoodsListEntity(coachId,page,pageSize)
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        HashMap entity = ParseHomeUtil.parseGoodsListData(s);
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap>() {
                               @Override
                               public void accept(HashMap entity) throws Exception {
                                   // The view is checked again because it may have become null
                                   // while the request was in flight; a null parse result is
                                   // dropped without notifying the view.
                                   if (mView != null) {
                                       if (entity != null) {
                                           mView.showGoodsListEntity(entity);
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
