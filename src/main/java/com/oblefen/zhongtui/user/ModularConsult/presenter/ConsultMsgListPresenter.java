/*
 * Requests one page of consultation messages through the model and turns each response into a map
 * with ParseConsultUtil. It delivers that map, or an error signal, to the view on the Android main
 * thread. The subscription is registered with rxManager.
 */
package com.oblefen.zhongtui.user.ModularConsult.presenter;

import com.oblefen.zhongtui.user.ModularConsult.control.ConsultMsgListControl;
import com.oblefen.zhongtui.user.ModularConsult.parse.ParseConsultUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class ConsultMsgListPresenter extends ConsultMsgListControl.Presenter {

    @Override
    public void getConsultMsgListData(String page){
        // Without both a view and a model there is nothing to request or show, so the call does
        // nothing.
        if (mView == null || mModel == null) {
            return;
        }
        rxManager.add(((ConsultMsgListControl.Model)mModel).showConsultMsgListEntity(page)
                .map(new Function<String,HashMap>() {
                    @Override
                    public HashMap apply(String result) throws Exception {
                        // When parsing fails, this returns null. RxJava 2 map rejects a null with
                        // a NullPointerException, so that case reaches the error consumer, not
                        // accept.
                        return ParseConsultUtil.parseConsultMsgListData(result);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap hashMap) throws Exception {
                        // mView is read again at delivery time because the response arrives after
                        // getConsultMsgListData has returned.
                        if(mView!=null&&hashMap!=null){
                            mView.showConsultMsgListEntity(hashMap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure, whether from the network or from parsing, ends up here and
                        // is reported to the view only as onRequestError.
                        if(mView!=null){
                            mView.onRequestError();
                        }
                    }
                }));
    }

}
