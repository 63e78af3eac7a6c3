/*
 * Base fragment that builds its presenter and model from its generic type arguments and attaches
 * them in onCreate. It detaches them again in onDestroy. It also maps the base view's request
 * callbacks onto an optional DataStatusView overlay and wraps activity launching. Subclasses must
 * assign mDataStatusView themselves; while it is null, every status call does nothing.
 */
package com.oblefen.zhongtui.user.ModularConsult.fragment;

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

public abstract class ConsultBaseFragment<P extends BasePresenter, M extends BaseModel>
        extends BaseFragment
        implements BaseView {
    public P mPresenter;
    public M mModel;
    public DataStatusView mDataStatusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and model come from TUtil with indexes 0 and 1, which match the order of
        // the type parameters P and M.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (this instanceof BaseView) {
            if (mPresenter != null) {
                mPresenter.attachVM(this, mModel);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Detaching before super.onDestroy drops the presenter's link to this fragment while it
        // still exists, so later results are not delivered to a destroyed view.
        if (mPresenter != null) {
            mPresenter.detachVM();
        }
        super.onDestroy();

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
     * Showing applies the given status and makes the overlay visible. Hiding resets it to LOADING,
     * so the next plain showProgress starts from a loading state rather than a stale error.
     */
    public void setDataStatusView(boolean show, DataStatusView.Status status) {
        if (mDataStatusView != null) {
            if (show) {
                mDataStatusView.setStatus(status);
                mDataStatusView.setVisibility(View.VISIBLE);
            } else {
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.GONE);
            }
        }
    }

    public void setDataStatusView(boolean show) {
        setDataStatusView(show, DataStatusView.Status.LOADING);
    }

    @Override
    public void hideProgress() {
        setDataStatusView(false);
    }

    protected void openActivity(Class clazz) {
        this.openActivity(clazz, null);
    }

    protected void openActivity(Class clazz, Bundle extra) {
        // When the fragment is not attached, getActivity has no activity to start from, so the
        // launch is skipped.
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), clazz);
            if (null != extra) {
                intent.putExtras(extra);
            }
            startActivity(intent);
        }
    }
}
