/*
 * Base fragment that builds its presenter and model from the generic type arguments in onCreate,
 * attaches them to itself, and detaches them in onDestroy. It maps request callbacks onto a
 * DataStatusView: errors show the error state, showProgress shows loading, and hideProgress hides
 * the view. Subclasses must assign mDataStatusView themselves, and until they do every status call
 * does nothing. It also offers helpers to start an activity only while the fragment is attached.
 */
package com.oblefen.zhongtui.user.ModularProduct.fragment;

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

public abstract class ProductBaseFragment<P extends BasePresenter,M extends BaseModel> extends BaseFragment implements BaseView {


    /**
     * Null until a subclass assigns it; setDataStatusView checks for null before every use.
     */
    public DataStatusView mDataStatusView;

    public P mPresenter;

    public  M mModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The unchecked casts assume that indexes 0 and 1 line up with the declared order of P and
        // M.
        mPresenter=(P) TUtil.getT(this,0);

        mModel=(M) TUtil.getT(this,1);

        if(this instanceof BaseView){

            if(mPresenter!=null){

                // The presenter is attached with this fragment as its view only when one was
                // created; a null presenter skips attachment.
                mPresenter.attachVM(this,mModel);

            }
        }

    }


   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view=  super.onCreateView(inflater, container, savedInstanceState);

       return view;
   }

    @Override
    public void onResume() {

        super.onResume();


    }

    @Override
    public void onDestroy() {

        if(mPresenter!=null){

            // The presenter is detached before super.onDestroy so that it stops addressing the
            // fragment as its view.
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

    public void setDataStatusView(boolean visible, DataStatusView.Status status) {
        if (mDataStatusView != null) {
            if (visible) {
                mDataStatusView.setStatus(status);
                mDataStatusView.setVisibility(View.VISIBLE);
            } else {
                // Hiding also resets the status to LOADING, so a later setDataStatusView(true)
                // with no status starts out showing loading.
                mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                mDataStatusView.setVisibility(View.GONE);
            }
        }
    }

    public void setDataStatusView(boolean visible) {
        setDataStatusView(visible, DataStatusView.Status.LOADING);
    }


    @Override
    public void hideProgress() {

        setDataStatusView(false);
    }

    protected void openActivity(Class c) {
        openActivity(c, null);
    }

    protected void openActivity(Class c, Bundle bundle) {

        // The isAdded() check keeps getActivity() attached when the Intent is built; when the
        // fragment is detached the call does nothing.
        if(isAdded()){

            Intent intent = new Intent(getActivity(), c);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);

        }

    }


}
