/*
 * Runs four overridable hooks in a fixed order when the view is created, then returns whatever
 * view a hook stored through setContentView(). If no hook calls setContentView(), onCreateView()
 * returns null and the fragment has no view.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements BaseFuncIml {
    private View mContentView;

    private ViewGroup container;

    public Handler mHandler = new Handler();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // set before the hooks so setContentView() inflates against the real parent
        this.container = container;
        // prepare and initView run before listeners are wired and data is loaded, so
        // setContentView() must be called in one of these first two hooks for later hooks to find
        // views.
        prepare();
        initView();
        initListener();
        initLoad();
        return mContentView;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void initView() {

    }

    /**
     * 一些监听事件
     */
    @Override
    public void initListener() {

    }

    /**
     * 加载数据
     */
    @Override
    public void initLoad() {

    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Inflates with attach set to false because the fragment manager attaches the returned view.
     * With no activity attached, nothing is inflated and any earlier view is kept.
     */
    public void setContentView(int layoutResID) {
        if (getActivity() != null) {
            mContentView = getActivity().getLayoutInflater().inflate(layoutResID, container, false);
        }

    }
}
