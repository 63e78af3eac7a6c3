/*
 * Concrete presenter for the consult main fragment, overriding getSearchRecommend, which is
 * declared in its Presenter supertype.
 */
package com.oblefen.zhongtui.user.ModularConsult.presenter;

import com.oblefen.zhongtui.user.ModularConsult.control.ConsultMainFragmentControl;

public class ConsultMainFragmentPresenter extends ConsultMainFragmentControl.Presenter {
    @Override
    public void getSearchRecommend() {
        if ((mView != null) && (mModel == null)) {

        }
    }

}
