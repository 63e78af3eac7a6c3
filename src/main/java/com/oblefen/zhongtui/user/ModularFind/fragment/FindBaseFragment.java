/*
 * Base class for the find module's MVP fragments: it creates the presenter and model from the
 * subclass's generic type arguments, attaches them, and maps request callbacks onto a shared
 * DataStatusView. onCreate builds both with TUtil.getT at indices 0 and 1, and onDestroy detaches
 * the presenter. Subclasses must assign mDataStatusView themselves; until they do, the status
 * helpers do nothing.
 */
package com.oblefen.zhongtui.user.ModularFind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.base.mvpframe.BaseFragment;
import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;
import com.oblefen.zhongtui.user.base.mvpframe.util.TUtil;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.tellera.lib.view.DataStatusView;

public abstract class FindBaseFragment<P extends BasePresenter, M extends BaseModel>
        extends BaseFragment implements BaseView {

    public P mPresenter;
    public M mModel;
    public DataStatusView mDataStatusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The results for indices 0 and 1 are cast to P and M respectively, matching the order of
        // the type parameters.
        mPresenter = (P) TUtil.getT(this, 0);
        mModel = (M) TUtil.getT(this, 1);
        if (this instanceof BaseView) {
            // attachVM runs only when a presenter was created, and passes this fragment as the
            // view together with the model.
            if (mPresenter != null) {
                mPresenter.attachVM(this, mModel);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Detaching happens before super.onDestroy, which ends the presenter's link to this
        // fragment and its model.
        if (mPresenter != null)
            mPresenter.detachVM();
        super.onDestroy();
    }


    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestError() {
        //出错的基本提醒语句
        setDataStatusView(true, DataStatusView.Status.ERROR);
    }

    @Override
    public void showProgress() {
        setDataStatusView(true);
    }

    /**
     * Showing applies the given status; hiding first resets it to LOADING, so the view holds
     * LOADING while hidden.
     */
    public void setDataStatusView(boolean isShow, DataStatusView.Status status) {
        if (mDataStatusView != null) {
            if (isShow) {
                mDataStatusView.setStatus(status);
                mDataStatusView.setVisibility(View.VISIBLE);
            } else {
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.GONE);
            }
        }
    }

    public void setDataStatusView(boolean isShow) {
        setDataStatusView(isShow, DataStatusView.Status.LOADING);
    }

    @Override
    public void hideProgress() {
        setDataStatusView(false);
    }


    public void setClassTabItem(ClassTabItem classTabItem) {

    }

    protected void openActivity(Class<?> activityClass) {
        openActivity(activityClass, null);
    }

    /**
     * Starts the activity only while the fragment is added to its activity; extras are copied only
     * when a bundle is given.
     */
    protected void openActivity(Class<?> activityClass, Bundle bundle) {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), activityClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

}
