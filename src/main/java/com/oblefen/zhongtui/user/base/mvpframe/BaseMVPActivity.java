/*
 * Activity base that, in onCreate, obtains a presenter and a model through TUtil.getT at indexes 0
 * and 1, checks both and attaches this view and the model to the presenter. onDestroy detaches the
 * presenter and drops it.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.base.mvpframe.util.TUtil;
import com.oblefen.zhongtui.user.utils.CheckParamsException;
import com.oblefen.zhongtui.user.utils.Util;

public abstract class BaseMVPActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity implements BaseView {

    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    //创建presenter
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    private void bind() {
        mPresenter = TUtil.getT(this, 0);
        M m = TUtil.getT(this, 1);
        // If either check throws CheckParamsException, only the trace is printed and attachVM is
        // skipped, though mPresenter may already be set.
        try {
            Util.check(mPresenter);
            Util.check(m);
            mPresenter.attachVM(this, m);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    //解绑
    private void release() {
        if (mPresenter != null) {
            mPresenter.detachVM();
            mPresenter = null;
        }
    }

    //是否有绑定
    protected boolean isPresenterNotNull() {
        // False before onCreate, after onDestroy, or when getT gave null.
        return (mPresenter != null);
    }
}
