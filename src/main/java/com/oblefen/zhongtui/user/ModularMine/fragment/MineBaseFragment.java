/*
 * Builds the presenter and model for a subclass from its generic type arguments, joins them in
 * onCreate and separates them in onDestroy. It maps the view callbacks for request errors and
 * progress onto an optional DataStatusView that each subclass assigns itself. Until a subclass
 * assigns that view, every status update is skipped.
 */
package com.oblefen.zhongtui.user.ModularMine.fragment;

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

public abstract class MineBaseFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment implements BaseView {

	public P mPresenter;
	public M mModel;
	public DataStatusView mDataStatusView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The two instances are fetched by position: 0 for the presenter and 1 for the model,
		// matching the order P, M of the type parameters.
		mPresenter = TUtil.getT(this, 0);
		mModel = TUtil.getT(this, 1);
		// The class itself implements BaseView, so in practice only the presenter null check
		// decides whether attachVM runs.
		if (this instanceof BaseView) {
			if (mPresenter != null) {
				mPresenter.attachVM(this, mModel);
			}
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (mPresenter != null) {
			// The presenter is detached before super.onDestroy so it drops its hold on this view
			// while the fragment is still intact.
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

	public void setDataStatusView(boolean isEnabled, DataStatusView.Status statusType){
		if(mDataStatusView == null){
			return;
		}
		// When disabled, the status is reset to LOADING before hiding, so the next time the view
		// is shown it starts from the loading state unless a status is given.
		if (isEnabled) {
			mDataStatusView.setStatus(statusType);
			mDataStatusView.setVisibility(View.VISIBLE);
		}else{
			mDataStatusView.setStatus(DataStatusView.Status.LOADING);
			mDataStatusView.setVisibility(View.GONE);
		}
	}

	public void setDataStatusView(boolean isEnabled){
		setDataStatusView(isEnabled, DataStatusView.Status.LOADING);
	}

	@Override
	public void hideProgress() {
		setDataStatusView(false);
	}
	protected void openActivity(Class clazz){
		this.openActivity(clazz,null);
	}
	protected void openActivity(Class clazz,Bundle bundle){
		// This only starts the activity while the fragment is attached, since getActivity is
		// needed to build the intent.
		if(isAdded()){
			Intent intent=new Intent(getActivity(),clazz);
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}
	}
}
