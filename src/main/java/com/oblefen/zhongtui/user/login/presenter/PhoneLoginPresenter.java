/*
 * Logs in through the model with a phone or account, a code or password, a flag and a country
 * code, and parses the server's string answer into a map with ParseMineUtil.parseUserInfoData. The
 * map goes to showLoginEntity on the main thread. Unlike the profile edit, this path shows no
 * progress indicator, so the view has to handle any waiting state itself.
 */
package com.oblefen.zhongtui.user.login.presenter;

import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;
import com.oblefen.zhongtui.user.login.control.PhoneLoginControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

/**
 * Phone + SMS code or account + password login; the answer (status, msg, cookinfo) goes to
 * showLoginEntity.
 */
public class PhoneLoginPresenter extends PhoneLoginControl.Presenter {

    @Override
    public void getLoginData(String phone, String msg, String flag, String countryCode) {
        // A call made while the view or model is not attached is dropped silently.
        if (mView == null || mModel == null) return;
        rxManager.add(mModel.getLoginData(phone, msg, flag, countryCode)
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        // A parse exception here goes to the error consumer, just like a network
                        // failure.
                        return ParseMineUtil.parseUserInfoData(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap map) throws Exception {
                        // The view is checked again because it may have been detached while the
                        // request was running.
                        if (mView != null) {
                            mView.showLoginEntity(map);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            // Only the fact of failure reaches the view; the throwable is dropped.
                            mView.onRequestError();
                        }
                    }
                }));
    }
}
