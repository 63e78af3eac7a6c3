/*
 * Base for mall fragments that gives each one a presenter and a model, typed by its generic
 * parameters, plus a shared loading and error status view. onCreate obtains both objects from
 * TUtil.getT with indexes 0 and 1 and attaches the presenter with this fragment and the model.
 * onDestroy detaches the presenter before the base teardown. Subclasses assign mDataStatusView,
 * and showProgress, hideProgress and onRequestError drive it through setDataStatusView.
 */
package com.oblefen.zhongtui.user.ModularMall.fragment;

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

/**
 * 统一所有Fragment
 */
public abstract class MallBaseFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment
        implements BaseView {
    public P mPresenter;
    public M mModel;

    public MallBaseFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (this instanceof BaseView && mPresenter != null) {
            // Attaches only when a presenter was resolved, so a fragment without one skips the
            // presenter wiring.
            mPresenter.attachVM(this, mModel);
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
        if (mPresenter != null) {
            // Paired with the attach in onCreate; the null check covers fragments whose presenter
            // was not resolved.
            mPresenter.detachVM();
        }
        super.onDestroy();
    }

    public void setClassTabItem(ClassTabItem classTabItem) {

    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        // Starting an activity from a fragment that is not attached throws IllegalStateException,
        // so calls made while detached are ignored.
        if (this.isAdded()) {
            Intent intent = new Intent(getActivity(), pClass);
            if (pBundle != null) {
                intent.putExtras(pBundle);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError() {
        setDataStatusView(true, DataStatusView.Status.ERROR);
    }

    @Override
    public void showProgress() {
        setDataStatusView(true);
    }

    /**
     * Set by subclasses during their view setup; until then every status helper below does
     * nothing.
     */
    public DataStatusView mDataStatusView;

    public void setDataStatusView(boolean isShowLoad, DataStatusView.Status status) {
        if (mDataStatusView != null) {
            if (isShowLoad) {
                mDataStatusView.setStatus(status);
                mDataStatusView.setVisibility(View.VISIBLE);
            } else {
                // Hiding also resets the status to LOADING, so a subclass that later just makes
                // the view visible shows loading rather than a stale error.
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.GONE);
            }
        }
    }

    public void setDataStatusView(boolean isShowLoad) {
        setDataStatusView(isShowLoad, DataStatusView.Status.LOADING);
    }

    @Override
    public void hideProgress() {
        setDataStatusView(false);
    }
}
