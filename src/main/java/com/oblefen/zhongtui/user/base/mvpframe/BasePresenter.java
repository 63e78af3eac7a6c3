/*
 * Holds the view and model between attachVM and detachVM. detachVM clears its RxManager, then
 * nulls both references.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

import com.oblefen.zhongtui.user.base.mvpframe.util.RxManager;

public abstract class BasePresenter<M, V> {

    public V mView;
    public M mModel;
    public RxManager rxManager = new RxManager();

    public void attachVM(V v, M m) {
        this.mModel = m;
        this.mView = v;
    }

    public void detachVM() {
        rxManager.clear();
        mView = null;
        mModel = null;
    }
}
