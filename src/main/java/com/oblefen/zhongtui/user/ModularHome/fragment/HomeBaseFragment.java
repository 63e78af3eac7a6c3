/*
 * Base for the home fragments: it builds the presenter and model from the subclass's type
 * arguments, attaches them with this fragment as the view in onCreate, and detaches them in
 * onDestroy. It also maps the BaseView callbacks onto a DataStatusView that subclasses assign:
 * showProgress shows LOADING, hideProgress hides it, and onRequestError shows ERROR.
 */
package com.oblefen.zhongtui.user.ModularHome.fragment;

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
import com.tellera.lib.view.DataStatusView;

public abstract class HomeBaseFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment implements
        BaseView {
    public P mPresenter;
    public M mModel;
    public DataStatusView mDataStatusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indexes 0 and 1 follow the order of the type parameters P and M.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        // Attaching in onCreate means the presenter is ready before initLoad or any request; with
        // no presenter, nothing is attached.
        if (this instanceof BaseView && mPresenter != null) {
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
        // Matches attachVM in onCreate and is skipped when no presenter was built.
        if (mPresenter != null) {
            mPresenter.detachVM();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestError() {
        setDataStatusView(true, DataStatusView.Status.ERROR);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void showProgress() {
        setDataStatusView(true);
    }

    /**
     * true shows the given status; false resets it to LOADING and hides it, so the next show
     * starts from loading. Nothing happens while mDataStatusView is still null.
     */
    public void setDataStatusView(boolean isResquestData, DataStatusView.Status status) {
        if (mDataStatusView != null) {
            if (isResquestData) {
                mDataStatusView.setStatus(status);
                mDataStatusView.setVisibility(View.VISIBLE);
            } else {
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.GONE);
            }

        }
    }

    public void setDataStatusView(boolean isResquestData) {

        setDataStatusView(isResquestData, DataStatusView.Status.LOADING);
    }

    @Override
    public void hideProgress() {
        setDataStatusView(false);
    }


    /**
     * 打开其他的Activity，并且将数据传输过去
     *
     * @param cs
     */
    protected void openActivity(Class cs) {
        openActivity(cs, null);
    }

    protected void openActivity(Class cs, Bundle bundle) {
        // isAdded stops the call when the fragment has no activity; getActivity would be null and
        // startActivity would throw.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), cs);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }
}
