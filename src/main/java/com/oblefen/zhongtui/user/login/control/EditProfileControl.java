/*
 * Contract for the profile-edit screen in the MVP base classes: the Presenter exposes the same
 * call as the Model, the Model returns the raw reply as a Flowable of String, and the View is
 * handed the result as a HashMap.
 */
package com.oblefen.zhongtui.user.login.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface EditProfileControl {
    interface View extends BaseView {
        void showEditProfileEntity(HashMap entity);
    }

    interface Model extends BaseModel {
        /**
         * In EditProfileModel only name, sex and the first image from these arguments reach the
         * request.
         */
        Flowable<String> getEditProfileData(String name, String sex, String dynamic, String province, String country, String city, List<File> images);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getEditProfileData(String name, String sex, String dynamic, String province, String country, String city, List<File> images);
    }
}
