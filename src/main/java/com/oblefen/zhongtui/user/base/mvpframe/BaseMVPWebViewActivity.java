/*
 * Web view activity base that, after the superclass onCreate, obtains presenter and model through
 * TUtil.getT at indexes 0 and 1 and attaches them when a presenter was found. It then runs the
 * four hooks in order. Most view and web callbacks are empty defaults, and getUrl returns null.
 * onDestroy detaches the presenter before the superclass teardown but keeps the reference.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

import android.os.Bundle;

import com.oblefen.zhongtui.user.base.mvpframe.util.TUtil;

public abstract class BaseMVPWebViewActivity<P extends BasePresenter, M extends BaseModel> extends BaseWebViewActivity implements BaseFuncIml, BaseView {
    public P mPresenter;
    public M mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (this instanceof BaseView) {
            if (mPresenter != null) {
                // A null model is passed on without any check here.
                mPresenter.attachVM(this, mModel);
            }
        }
        prepare();
        initView();
        initListener();
        initLoad();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initLoad() {

    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachVM();
        }
        super.onDestroy();
    }

    @Override
    public void loadUrl() {
        super.loadUrl();
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void webViewScrollChanged(int scrollY, int oldY) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }
}
