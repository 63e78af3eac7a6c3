/*
 * Shows a paged list of the user's orders, filtered by a status code passed in the arguments, and
 * lets the user pay an unpaid order. Tapping pay on a row stores that row's pay order code and
 * opens a payment-platform picker. The chosen platform returns over EventBus, and requestPaySign
 * then posts for a signature and launches either a WeChat PayReq or an Alipay AuthTask. The Alipay
 * result comes back through mHandler and is rebroadcast as a PayResultEventBus. Receiving that
 * event reloads page 1 after 500 ms if the fragment is still resumed. currentPage, payordercode,
 * paytype and isOnResume are shared across these callbacks.
 */
package com.oblefen.zhongtui.user.ModularMine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMine.adapter.MineMyOrderListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMine.control.MineMyOrderListControl;
import com.oblefen.zhongtui.user.ModularMine.model.MineMyOrderListModel;
import com.oblefen.zhongtui.user.ModularMine.presenter.MineMyOrderListPresenter;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.common.pay.PayPlateItem;
import com.oblefen.zhongtui.user.common.pay.PayPlateListPopuleActivity;
import com.oblefen.zhongtui.user.common.pay.PayResult;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareConstant;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.animator.DeleteItemAnimator;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.WrapContentLinearLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.oblefen.zhongtui.user.wxapi.PayResultEventBus;
import com.kongzue.baseokhttp.util.Parameter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellera.lib.view.DataStatusView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineMyApplyReturnListFragment extends MineBaseFragment<MineMyOrderListPresenter, MineMyOrderListModel> implements View.OnClickListener, MineMyOrderListControl.View{

	/**
	 * Message code the Alipay worker thread uses to hand its result map to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	protected LRecyclerViewAdapter recyclerViewAdapter;
	/**
	 * One-based page number, increased on scroll-to-bottom and rolled back when a later page fails
	 * or comes back empty.
	 */
	private int currentPage = 1;
	/**
	 * The default "-1" matches none of the branches in prepare, so without arguments action stays
	 * "allorder".
	 */
	private String orderStatus = "-1";
	private String action = "allorder";
	
	private NewsRecycleView mNewsRecycleView;
	protected ArrayList<OrderDetailItem> mOrderDetailItemList;
	private MineMyOrderListRecyclerAdapter mMineMyOrderListRecyclerAdapter;

	//产生的订单号和支付方式
	private String payordercode = "";
	/**
	 * Set from the picker's EventBus event; both this and payordercode must be non-empty before a
	 * signature is requested.
	 */
	private String paytype = "";
	/**
	 * Checked when each delayed runnable actually runs, so an event that arrives just before
	 * onPause does nothing.
	 */
	private boolean isOnResume = false;

	public MineMyApplyReturnListFragment(){

	}

	/**
	 * The status is stored in the arguments rather than a field so prepare can read it back.
	 */
	public static MineMyApplyReturnListFragment newInstance(String orderStatus){
		MineMyApplyReturnListFragment fragment = new MineMyApplyReturnListFragment();
		Bundle args = new Bundle();
		args.putString("orderStatus", orderStatus);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mine_my_order_list_view_layout);
	}

	@Override
	public void prepare() {
		if(getArguments() != null){
			orderStatus = getArguments().getString("orderStatus");
		}
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}

		// Maps the status code to the presenter's action, e.g. "3" gives "shouhuo" and "5" gives
		// an empty action; any other value keeps the current action.
		if (!TextUtils.isEmpty(orderStatus)) {
			if(orderStatus.equals("0")){
				action = "allorder";
			}else if(orderStatus.equals("1")){
				action = "pay";
			}else if(orderStatus.equals("2")){
				action = "fahuo";
			}else if(orderStatus.equals("3")){
				action = "shouhuo";
			}else if(orderStatus.equals("4")){
				action = "pinjia";
			}else if(orderStatus.equals("5")){
				action = "";
			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering here pairs with the registration in prepare, so events stop once the view
		// is gone.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void initView() {
		View contentView = getContentView();
		if(contentView == null){
			return;
		}
		mDataStatusView = (DataStatusView)contentView.findViewById(R.id.mDataStatusView);
		mNewsRecycleView = (NewsRecycleView)contentView.findViewById(R.id.mNewsRecycleView);
		WrapContentLinearLayoutManager weatherRecycleViewLayoutManager = new WrapContentLinearLayoutManager(getActivity());
		mNewsRecycleView.setLayoutManager(weatherRecycleViewLayoutManager);
		mMineMyOrderListRecyclerAdapter = new MineMyOrderListRecyclerAdapter(getActivity(), mOrderDetailItemList);
		// Only the all-orders tab ("0") asks the adapter to show each order's status.
		if (!TextUtils.isEmpty(orderStatus)) {
			if(orderStatus.equals("0")){
				mMineMyOrderListRecyclerAdapter.setShowStatus(true);
			}
		}
		// The inner adapter is wrapped so the loading footer can be attached below the list.
		recyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mMineMyOrderListRecyclerAdapter);
		mNewsRecycleView.setAdapter(recyclerViewAdapter);
		mNewsRecycleView.setItemAnimator(new DeleteItemAnimator());
		LoadingFooter footView = new LoadingFooter(getActivity());
		RecyclerViewUtils.setFooterView(mNewsRecycleView, footView);
	}

	@Override
	public void initListener() {
		mDataStatusView.setOnClickListener(this);
		//付款按钮点击事件
		mMineMyOrderListRecyclerAdapter.setOnItemPayClick(new MineMyOrderListRecyclerAdapter.ItemPayClickListener() {
			@Override
			public void onItemPayClick(View view, int position) {
				ArrayList<OrderDetailItem> mOrderDetailItems = mMineMyOrderListRecyclerAdapter.getOrderDetailItemList();
				// The position is checked against the adapter's current list, since the list can
				// be replaced between a layout pass and the click.
				if(mOrderDetailItems != null && mOrderDetailItems.size() > position){
					OrderDetailItem mOrderDetailItem = mOrderDetailItems.get(position);
					if(mOrderDetailItem != null){
						// The code is kept in a field because the payment request happens later,
						// in the EventBus callback, not here.
						payordercode = mOrderDetailItem.getPayOrderCode();
						if(!TextUtils.isEmpty(payordercode)){
							mOrderDetailItem.getShopName();
							if(!TextUtils.isEmpty(mOrderDetailItem.getPayall()) && !TextUtils.isEmpty(payordercode)){
								// The picker's selection comes back as a PayPlateItem event
								// handled by onPayPlateItemEventBus.
								PayPlateListPopuleActivity.startPayPlateListPopuleActivity(getActivity(), 0);
							}
						}
					}
				}
			}
		});


		mNewsRecycleView.setLScrollListener(new LRecyclerView.LScrollListener(){
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes showMineMyOrderListEntity replace the list instead of
				// appending.
				currentPage = 1;
				requestData();
			}
			@Override
			public void onBottom() {
				RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Loading);
				// The page is advanced before requesting; if the request fails, it is decremented
				// back, e.g. a failed page 3 returns currentPage to 2.
				currentPage++;
				requestData();
			}
			@Override
			public void onScrolled(int distanceX, int distanceY) {

			}
			@Override
			public void onScrollUp() {

			}

			@Override
			public void onScrollDown() {

			}
			@Override
			public boolean onHeaderStartPullDown(){
				return false;
			}
		});
	}

	@Override
	public void initLoad() {
		requestData();
	}
	
	private void requestData(){
		if(mPresenter != null){
			mPresenter.getMineMyOrderListData(action, "" + currentPage);
		}
	}
	
	@Override
	public void onRequestError() {
		super.onRequestError();
		// Page 1 is never rolled back. For later pages, the footer goes back to Normal so
		// scrolling down can retry the same page.
		if (currentPage > 1) {
			currentPage--;
			RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
		}
	}
	
	@Override
	public void showMineMyOrderListEntity(HashMap entity) {
		// Ends any pull-to-refresh animation whatever the response holds.
		mNewsRecycleView.refreshComplete();
		mDataStatusView.setVisibility(View.GONE);
		if(entity != null && entity.size() >0){
			if(entity.containsKey("list")){
			ArrayList<OrderDetailItem> orderDetailItemList = (ArrayList<OrderDetailItem>)entity.get("list");
				if(null != orderDetailItemList && orderDetailItemList.size() > 0){
					// Page 1 replaces the adapter data, while later pages append to it.
					if(currentPage == 1){
						mMineMyOrderListRecyclerAdapter.setData(orderDetailItemList);
					}else{
						mMineMyOrderListRecyclerAdapter.addData(orderDetailItemList);
					}
				}else{
					showDataStatusViewTips();
				}
			}else{
				showDataStatusViewTips();
			}
			// If totalPage is missing, it stays 1, so paging ends. With totalPage 3, page 2 leaves
			// the footer Normal and page 3 shows TheEnd.
			int totalPage = 1;
			if(entity.containsKey("totalPage")){
				totalPage = (Integer)entity.get("totalPage");
			}
			if (currentPage >= totalPage) {
				setHasMoreDate(false);
				mNewsRecycleView.setNoMore(true);
			} else {
				setHasMoreDate(true);
				mNewsRecycleView.setNoMore(false);
			}
		}else{
			showDataStatusViewTips();
			// A null or empty response is handled like an error for paging: a later page is rolled
			// back and the footer reset.
			if (currentPage > 1) currentPage--;
			RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
		}
	}

	private void showDataStatusViewTips(){
		// Only on page 1 is the list cleared and the empty-state view shown; on later pages the
		// loaded orders stay visible.
		if(currentPage == 1){
			mMineMyOrderListRecyclerAdapter.setData(new ArrayList());
			mDataStatusView.setVisibility(View.VISIBLE);
			mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无订单！", R.drawable.no_data_cart);
		}
	}

	private void setHasMoreDate(boolean isHasData){
		if (isHasData) {
			RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
		} else {
			RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Tapping the status view retries from the first page, for example after an error.
			case R.id.mDataStatusView:
				currentPage = 1;
				requestData();
				break;
		}
	}

	//接收以上通知的广播
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayResultEventBus(PayResultEventBus mPayResultEventBus){
		// Only the fragment that is currently visible to the user reacts, and the reload is
		// delayed 500 ms.
		if(mPayResultEventBus != null && getUserVisibleHint()){
			mHandler.postDelayed( new Runnable() {
				@Override
				public void run() {
					if(isOnResume) {
						currentPage = 1;
						requestData();
					}
				}
			}, 500);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isOnResume = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isOnResume = false;
	}

	//接收以上通知的广播
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayPlateItemEventBus(PayPlateItem payPlateItem){
		if(payPlateItem != null){
			// The platform id is stored even when this fragment isn't visible, but a signature is
			// requested only from the visible, resumed one.
			paytype = payPlateItem.getPayPlateId();

			if(!TextUtils.isEmpty(paytype) && getUserVisibleHint()){
				mHandler.postDelayed( new Runnable() {
					@Override
					public void run() {
						if(isOnResume) {
							// Both values are checked again at run time, since a payordercode is
							// set only after a pay click on this fragment.
							if (!TextUtils.isEmpty(payordercode) && !TextUtils.isEmpty(paytype)) {
								requestPaySign(paytype);
							}
						}
					}
				}, 500);

			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(MAppliction.getInstance(), "支付成功", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MAppliction.getInstance(), "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 支付失败
						Toast.makeText(MAppliction.getInstance(), "支付失败", Toast.LENGTH_SHORT).show();
					}

					// The status is broadcast for every outcome; onPayResultEventBus in this
					// fragment receives it and reloads page 1.
					EventBus.getDefault().post(new PayResultEventBus(resultStatus));
					break;
				}
				default:
					break;
			}
		}
	};
	@SuppressLint("CheckResult")
	private void requestPaySign(final String paytype){
		try{
			// The sign URL depends on the chosen platform; each parameter below is added only when
			// it has a value.
			String mRequestUrl = MallAccessor.getPaySignUrl(paytype);
			Parameter mParameter = new Parameter();
			if(!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)){
				mParameter.add("idcode", AppInfoManager.getInstance().idCode );
			}
			String mMCode = UserInfoManager.getUserMCode();
			if(!TextUtils.isEmpty(mMCode)){
				mParameter.put("mcode", mMCode);
			}
			if(!TextUtils.isEmpty(payordercode)){
				mParameter.put("payordercode", payordercode);
			}
			if(!TextUtils.isEmpty(paytype)){
				mParameter.put("paytype", paytype);
			}

			// Flattens the JSON reply into a map: status as an int, msg, and then the WeChat
			// fields from the nested "sign" object or the Alipay sign from "signInfo". A null body
			// or a parse error gives back a map with whatever had been read so far, possibly
			// empty.
			Flowable<HashMap> mObservable =  NetContent.httpPostRX(mRequestUrl,mParameter).map(new Function<String, HashMap>() {
				@Override
				public HashMap apply(String jsonStr) throws Exception {
					HashMap<String, Object> mHashMap = new HashMap<String, Object>();
					if(jsonStr != null){
						try {
							JSONObject mResultJSONObject = new JSONObject(jsonStr);
							if(mResultJSONObject.has("status")){
								mHashMap.put("status", mResultJSONObject.optInt("status") );
							}
							if(mResultJSONObject.has("msg")){
								mHashMap.put("msg", mResultJSONObject.optString("msg") );
							}
							if(!TextUtils.isEmpty(paytype)) {
								if (paytype.equals("weixin")) {
									if(mResultJSONObject.has("sign")){
										JSONObject mSignJSONObject = mResultJSONObject.optJSONObject("sign");
										// The WeChat fields are copied only when the nested object
										// carries a sign, so a map with "sign" always has the rest
										// of these keys too.
										if(mSignJSONObject != null && mSignJSONObject.has("sign")){
											mHashMap.put("appid", mSignJSONObject.optString("appid") );
											mHashMap.put("partnerid", mSignJSONObject.optString("partnerid") );
											mHashMap.put("prepayid", mSignJSONObject.optString("prepayid") );
											mHashMap.put("package", mSignJSONObject.optString("package") );
											mHashMap.put("noncestr", mSignJSONObject.optString("noncestr") );
											mHashMap.put("timestamp", mSignJSONObject.optString("timestamp") );
											mHashMap.put("sign", mSignJSONObject.optString("sign") );
										}
									}
								}else if(paytype.equals("alipay")) {
									if (mResultJSONObject.has("signInfo")) {
										JSONObject mSignJSONObject = mResultJSONObject.optJSONObject("signInfo");
										if (mSignJSONObject != null && mSignJSONObject.has("sign")) {
											mHashMap.put("sign", mSignJSONObject.optString("sign"));
										}
									}
								}
							}
						}catch (Exception e){}
					}
					return mHashMap;
				}
			});
			// Results are observed on the main thread because the consumers show toasts and use
			// getActivity.
			mObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
				@Override
				public void accept(HashMap mHashMap) throws Exception {
					if(mHashMap != null && mHashMap.size() > 0){
						// A non-200 status shows the server message but does not stop the flow;
						// payment still starts if a sign is present.
						if(mHashMap.containsKey("status") && (Integer)mHashMap.get("status") != 200) {
							if (mHashMap.containsKey("msg")) {
								final String mMsg = (String) mHashMap.get("msg");
								ToastUtils.showInCenter(MAppliction.getInstance(), mMsg);
							}
						}
						// Without a sign, nothing is launched and no further message is shown.
						if(mHashMap.containsKey("sign")){
							final String signStr = (String)mHashMap.get("sign");
							if(!TextUtils.isEmpty(paytype)) {
								if (paytype.equals("weixin")) {
									final String appid = (String) mHashMap.get("appid");
									final String partnerid = (String) mHashMap.get("partnerid");
									final String prepayid = (String) mHashMap.get("prepayid");
									final String packageValue = (String) mHashMap.get("package");
									final String noncestr = (String) mHashMap.get("noncestr");
									final String timestamp = (String) mHashMap.get("timestamp");

									// The request is built from the server-signed fields exactly
									// as received, with the sign applied last.
									IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), ShareConstant.WEIXIN_ID);
									PayReq request = new PayReq();
									request.appId = appid;
									request.partnerId = partnerid;
									request.prepayId = prepayid;
									request.packageValue = packageValue;
									request.nonceStr = noncestr;
									request.timeStamp = timestamp;
									request.sign = signStr;
									msgApi.sendReq(request);
								}else if(paytype.equals("alipay")){
									if(!TextUtils.isEmpty(signStr)) {
										Runnable payRunnable = new Runnable() {

											@Override
											public void run() {
												// authV2 waits for the Alipay flow to finish, so it
												// runs on its own thread and hands the result map
												// back through mHandler under SDK_PAY_FLAG.
												AuthTask alipay = new AuthTask(getActivity());
												Map<String, String> result = alipay.authV2(signStr, true);
												Message msg = new Message();
												msg.what = SDK_PAY_FLAG;
												msg.obj = result;
												mHandler.sendMessage(msg);
											}
										};

										Thread payThread = new Thread(payRunnable);
										payThread.start();
									}
								}
							}
						}
					}else{
						ToastUtils.showInCenter(MAppliction.getInstance(), "请稍后再试");
					}
				}
			}, new Consumer<Throwable>(){
				@Override
				public void accept(Throwable throwable) throws Exception {
					// A network or mapping failure only shows the retry toast; paytype and
					// payordercode are kept, so picking a platform again repeats the request.
					ToastUtils.showInCenter(MAppliction.getInstance(), "请稍后再试");
					
				}
			});
		}catch (Exception e){
			
		}
	}
}
