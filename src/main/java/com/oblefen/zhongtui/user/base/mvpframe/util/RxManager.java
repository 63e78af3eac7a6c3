/*
 * Collects RxJava disposables in one CompositeDisposable so that clear() disposes every added
 * subscription at once, and the container can still be reused afterwards.
 */
package com.oblefen.zhongtui.user.base.mvpframe.util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxManager {

    /**
     * 管理Rxjava
     */
    private  CompositeDisposable composite2 = new CompositeDisposable();

    public void add(Disposable m) {
        composite2.add(m);
    }

    public void clear() {
        composite2.clear();// 取消订阅
    }


}
