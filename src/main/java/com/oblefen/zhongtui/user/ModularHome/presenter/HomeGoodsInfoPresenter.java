/*
 * Requests coach info for a coach id and a class id from the model. On the Android main thread, a
 * non-null mapped entity goes to the view's showHomeCoachInfoEntity, and any error in the chain
 * goes to onRequestError.
 */
package com.oblefen.zhongtui.user.ModularHome.presenter;

import com.oblefen.zhongtui.user.ModularHome.control.HomeGoodsInfoControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class HomeGoodsInfoPresenter extends HomeGoodsInfoControl.Presenter {

    @Override
    public void getHomeCoachInfoData(String coachId,String classId) {
        // Nothing is requested, and no view callback fires, while either mView or mModel is null.
        if (mView == null || mModel == null) {
            return;
        }
        // The map step runs on the thread the model's observable emits on; observeOn moves both
        // consumers below onto the main thread.
        rxManager.add(mModel.getHomeCoachInfoData(coachId,classId)
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        HashMap entity = null;
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap>() {
                               @Override
                               public void accept(HashMap entity) throws Exception {
                                   // mView is rechecked because it may be cleared before the
                                   // response arrives, and a null entity is ignored without any
                                   // callback.
                                   if (mView != null) {
                                       if (entity != null) {
                                           mView.showHomeCoachInfoEntity(entity);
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
