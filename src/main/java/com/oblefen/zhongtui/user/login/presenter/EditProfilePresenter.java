/*
 * Sends the edited profile (name, sex, dynamic text, province, country, city and image files)
 * through the model and turns the server's string answer into a map with
 * ParseMineUtil.parseUserInfoData. The map then goes to the view on the main thread. A progress
 * indicator is shown before the request and hidden on both the success and the error path. The
 * subscription is added to the presenter's rxManager.
 */
package com.oblefen.zhongtui.user.login.presenter;

import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;
import com.oblefen.zhongtui.user.login.control.EditProfileControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Saves nickname, sex and avatar; the answer (status, msg) goes to showEditProfileEntity.
 */
public class EditProfilePresenter extends EditProfileControl.Presenter {

    @Override
    public void getEditProfileData(String name, String sex, String dynamic, String province, String country, String city, List<File> images) {
        // A call made while the view or model is not attached is dropped without a progress
        // indicator or error callback.
        if (mView == null || mModel == null) return;
        mView.showProgress();
        rxManager.add(mModel.getEditProfileData(name, sex, dynamic, province, country, city, images)
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        // A parse exception thrown here ends the stream in the error consumer,
                        // just like a failed request.
                        return ParseMineUtil.parseUserInfoData(s);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap map) throws Exception {
                        // The view may have been detached while the request was running, so it is
                        // checked again before any UI call.
                        if (mView != null) {
                            mView.hideProgress();
                            mView.showEditProfileEntity(map);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (mView != null) {
                            mView.hideProgress();
                            // The view learns only that the request failed; the throwable itself
                            // is not passed on.
                            mView.onRequestError();
                        }
                    }
                }));
    }
}
