/*
 * Shows one status-filtered, paged list of the user's orders and lets the user pay an order
 * through the WeChat or Alipay SDK. The status argument from newInstance picks the action string
 * sent to the presenter. Pull-to-refresh and scroll-to-bottom set currentPage and call
 * requestData, and the presenter answers through showMineMyOrderListEntity or onRequestError.
 * Paying is a chain: an item's pay click stores its pay order code and opens the pay-plate picker,
 * then a PayPlateItem event sets paytype and triggers requestPaySign. The Alipay result comes back
 * through mHandler and is rebroadcast as a PayResultEventBus, which makes the visible list reload
 * page 1.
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
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMine.adapter.MineMyOrderListRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMine.control.MineMyOrderListControl;
import com.oblefen.zhongtui.user.ModularMine.model.MineMyOrderListModel;
import com.oblefen.zhongtui.user.ModularMine.presenter.MineMyOrderListPresenter;
import com.oblefen.zhongtui.user.R;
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

/**
 * The generic parameters tie in the presenter and model used by the base class, which also
 * supplies mPresenter and mDataStatusView used below.
 */
public class MineMyOrderListFragment extends MineBaseFragment<MineMyOrderListPresenter, MineMyOrderListModel> implements View.OnClickListener, MineMyOrderListControl.View {
    private NewsRecycleView mNewsRecycleView;
    private MineMyOrderListRecyclerAdapter mMineMyOrderListRecyclerAdapter;
    protected LRecyclerViewAdapter recyclerViewAdapter;

    /**
     * One-based page number. It is advanced before a load-more request and stepped back when that
     * request fails or returns nothing, so a retry asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Message code the Alipay worker thread uses to hand its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The default "-1" matches none of the cases in prepare, so action keeps "allorder" when no
     * status argument is given.
     */
    private String orderStatus = "-1";
    private String action = "allorder";

    protected ArrayList<OrderDetailItem> mOrderDetailItemList;

    /**
     * Pay order code of the last tapped item; read later by the delayed pay-plate runnable and by
     * requestPaySign.
     */
    private String payordercode = "";
    private String paytype = "";
    /**
     * Tracked in onResume and onPause so that the delayed runnables act only while the fragment is
     * in the foreground.
     */
    private boolean isOnResume = false;

    /**
     * One instance is made per status tab; the status travels in the arguments bundle and is read
     * back in prepare.
     */
    public static MineMyOrderListFragment newInstance(String orderstatus) {
        MineMyOrderListFragment newsFragment = new MineMyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus",orderstatus);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine_my_order_list_view_layout);
    }

    @Override
    public void prepare() {
        // Must run before initView, which uses orderStatus to decide whether rows show their
        // status.
        if (getArguments() != null) {
            orderStatus = getArguments().getString("orderStatus");
        }
        // EventBus throws when an already registered subscriber registers again, so the check lets
        // prepare run more than once.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Maps "0" to "allorder", "1" to "pay", "2" to "fahuo", "3" to "shouhuo", "4" to "pinjia"
        // and "5" to an empty action; any other value leaves action unchanged.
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
        // Pairs with the registration in prepare, so a destroyed view no longer receives pay
        // events.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void initView() {
        View view = getContentView();
        // Without a content view, no widgets exist, and the rest of setup is skipped.
        if (view == null)return ;

        mDataStatusView = (DataStatusView)view.findViewById(R.id.mDataStatusView);

        mNewsRecycleView = (NewsRecycleView) view.findViewById(R.id.mNewsRecycleView);
        WrapContentLinearLayoutManager wmanager = new WrapContentLinearLayoutManager(getActivity());
        mNewsRecycleView.setLayoutManager(wmanager);

        mMineMyOrderListRecyclerAdapter = new MineMyOrderListRecyclerAdapter(getActivity(),mOrderDetailItemList);
        // Only the all-orders tab ("0") asks the adapter to show each order's status.
        if (!TextUtils.isEmpty(orderStatus) && orderStatus.equals("0")) {
            mMineMyOrderListRecyclerAdapter.setShowStatus(true);
        }
        // The inner adapter is wrapped so that the recycler can host the footer view added below.
        recyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), mMineMyOrderListRecyclerAdapter);
        mNewsRecycleView.setAdapter(recyclerViewAdapter);
        mNewsRecycleView.setItemAnimator(new DeleteItemAnimator());

        // The footer's state (Loading, Normal, TheEnd) is switched through RecyclerViewStateUtils
        // as pages load.
        LoadingFooter footer = new LoadingFooter(getActivity());
        RecyclerViewUtils.setFooterView(mNewsRecycleView, footer);
    }

    @Override
    public void initListener() {
        // Dereferences the status view and adapter created in initView, so initView must have run
        // first.
        mDataStatusView.setOnClickListener(this);
        mMineMyOrderListRecyclerAdapter.setOnItemPayClick(new MineMyOrderListRecyclerAdapter.ItemPayClickListener() {
            @Override
            public void onItemPayClick(View view, int position) {
                // Reads the adapter's current rows rather than the field, because the rows are
                // replaced by setData and addData.
                ArrayList<OrderDetailItem> mOrderDetailItemList = mMineMyOrderListRecyclerAdapter.getOrderDetailItemList();
                if (mOrderDetailItemList != null && mOrderDetailItemList.size() > position) {
                    OrderDetailItem mOrderDetailItem = mOrderDetailItemList.get(position);
                    if (mOrderDetailItem != null) {
                        // Stored before the remaining checks, so payordercode holds the last
                        // tapped item's code even when the picker is not opened.
                        payordercode = mOrderDetailItem.getPayOrderCode();
                        if(!TextUtils.isEmpty(payordercode)){
                            final String orderName = mOrderDetailItem.getShopName();
                            String payall = mOrderDetailItem.getPayall();
                            if(!TextUtils.isEmpty(payall) && !TextUtils.isEmpty(payordercode)) {
                                // The picker is opened only when both the pay amount and the pay
                                // order code are present; the chosen plate arrives later in
                                // onPayPlateItemEventBus.
                                PayPlateListPopuleActivity.startPayPlateListPopuleActivity(getActivity(), 0);
                            }
                        }
                    }
                }
            }
        });
        mNewsRecycleView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so the response replaces the rows instead
                // of appending.
                currentPage = 1;
                requestData();
            }

            @Override
            public void onBottom() {
                // Shows the loading footer and asks for the next page; onRequestError or an empty
                // response undoes the increment.
                RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Loading);
                currentPage++;
                requestData();
            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }
        });
    }

    @Override
    public void initLoad() {
        requestData();
    }

    private void requestData() {
        if (mPresenter != null) {
            // The page number is sent as a string; with no presenter, nothing is requested, and
            // the list stays as it is.
            mPresenter.getMineMyOrderListData(this.action, currentPage+"");
        }
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
        // For example, a failed load of page 3 sets currentPage back to 2, so the next bottom
        // scroll requests page 3 again; a failed first page is left at 1.
        if (currentPage > 1) {
            currentPage--;
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        }
    }

    @Override
    public void showMineMyOrderListEntity(HashMap params) {
        // Ends any pull-to-refresh spinner whether or not the response has rows.
        mNewsRecycleView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);

        if(params != null && params.size() > 0){
            if(params.containsKey("list")) {
                ArrayList articlesList = (ArrayList) params.get("list");
                if (articlesList != null && articlesList.size() > 0) {
                    // Page 1 replaces the rows, and later pages append to them.
                    if (currentPage == 1) {
                        mMineMyOrderListRecyclerAdapter.setData(articlesList);
                    } else {
                        mMineMyOrderListRecyclerAdapter.addData(articlesList);
                    }
                }else {
                    showDataStatusViewTips();
                }
            }else {
                showDataStatusViewTips();
            }

            // Without a totalPage key, the list counts as a single page, so paging stops after
            // page 1.
            int total_page = 1;
            if(params.containsKey("totalPage")) {
                total_page = (int) params.get("totalPage");
            }
            // For example, with totalPage 3, pages 1 and 2 keep the footer Normal, and page 3 sets
            // it to TheEnd and disables further load-more.
            if (currentPage >= total_page) {
                setHasMoreDate(false);
                mNewsRecycleView.setNoMore(true);
            } else {
                setHasMoreDate(true);
                mNewsRecycleView.setNoMore(false);
            }

        }else {
            showDataStatusViewTips();
            // An empty or missing response undoes the page increment from onBottom, so the same
            // page is requested next time.
            if (currentPage > 1) currentPage--;
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        }
    }
    /**
     * Only the first page shows the empty state and clears the rows, because an empty later page
     * just means the list has ended.
     */
    private void showDataStatusViewTips(){
        if (currentPage == 1) {
            mMineMyOrderListRecyclerAdapter.setData(new ArrayList());
            mDataStatusView.setVisibility(View.VISIBLE);
            mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无订单！", R.drawable.no_data_cart);
        }
    }

    /**
     * Normal leaves load-more available, and TheEnd marks the list as finished.
     */
    private void setHasMoreDate(boolean hasMoreDate) {
        if (hasMoreDate) {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.Normal);
        } else {
            RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty or error status view reloads from page 1.
            case R.id.mDataStatusView:
                currentPage = 1;
                requestData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEventBus(PayResultEventBus paybus) {
        // Every tab instance is registered with EventBus, so the visibility check keeps hidden
        // tabs from reloading on each pay result.
        if(paybus != null && getUserVisibleHint()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms after the event, and reloads only if the fragment is resumed at
                    // that moment.
                    if (isOnResume) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayPlateItemEventBus(PayPlateItem mPayPlateItem) {
        if(mPayPlateItem != null) {
            String payPlateCode = mPayPlateItem.getPayPlateId();
            this.paytype = payPlateCode;
            // paytype is stored even when the fragment is hidden; only the visible tab goes on to
            // request a signature.
            if(!TextUtils.isEmpty(payPlateCode) && getUserVisibleHint()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The checks are made when the delayed runnable runs, so a fragment that
                        // is not resumed by then skips the request, and both the order code and
                        // the pay type must be set.
                        if (isOnResume && !TextUtils.isEmpty(payordercode) && !TextUtils.isEmpty(paytype)) {
                            requestPaySign(paytype);
                        }
                    }
                }, 500);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为9000时提示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MAppliction.getInstance(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // “8000”表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MAppliction.getInstance(), "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值提示支付失败
                            Toast.makeText(MAppliction.getInstance(), "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    // Rebroadcasts the status for any result, so subscribers such as
                    // onPayResultEventBus here reload page 1 even after a failed payment.
                    EventBus.getDefault().post(new PayResultEventBus(resultStatus));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts the order code and pay type to the sign endpoint for that type. The JSON response is
     * flattened into a map off the main thread, then read on the main thread to launch the WeChat
     * or Alipay SDK.
     */
    @SuppressLint("CheckResult")
    private void requestPaySign(final String paytypestr){
        try {
            String url = MallAccessor.getPaySignUrl(paytypestr);
            Parameter parameter = new Parameter();
            // Each parameter is added only when it is non-empty, so the server may receive a
            // request without idcode, mcode, payordercode or paytype.
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                parameter.add("idcode", AppInfoManager.getInstance().idCode);
            }
            final String user_mcode = UserInfoManager.getUserMCode();
            if (!TextUtils.isEmpty(user_mcode)) {
                parameter.put("mcode",user_mcode);
            }
            if (!TextUtils.isEmpty(payordercode)) {
                parameter.put("payordercode",payordercode);
            }
            if (!TextUtils.isEmpty(paytypestr)) {
                parameter.put("paytype",paytypestr);
            }
            NetContent.httpPostRX(url,parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply(String s) throws Exception {
                    // Starts empty, so a null body or a parse error yields an empty or partial map
                    // rather than an exception.
                    HashMap paysign_params = new HashMap();
                    if (s != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.has("status")) {
                                paysign_params.put("status", jsonObject.optInt("status"));
                            }
                            if (jsonObject.has("msg")) {
                                paysign_params.put("msg", jsonObject.optString("msg"));
                            }

                            if (!TextUtils.isEmpty(paytypestr)) {
                                // WeChat fields are copied from the nested "sign" object only when
                                // that object has a "sign" key; otherwise the map carries no
                                // "sign", and the SDK is not called.
                                if (paytypestr.equals("weixin")) {
                                    if (jsonObject.has("sign")) {
                                        JSONObject signJSONObject = jsonObject.optJSONObject("sign");
                                        if (signJSONObject != null && signJSONObject.has("sign")) {
                                            paysign_params.put("appid", signJSONObject.optString("appid"));
                                            paysign_params.put("partnerid", signJSONObject.optString("partnerid"));
                                            paysign_params.put("prepayid", signJSONObject.optString("prepayid"));
                                            paysign_params.put("package", signJSONObject.optString("package"));
                                            paysign_params.put("noncestr", signJSONObject.optString("noncestr"));
                                            paysign_params.put("timestamp", signJSONObject.optString("timestamp"));
                                            paysign_params.put("sign", signJSONObject.optString("sign"));
                                        }
                                    }
                                } else if (paytypestr.equals("alipay")) {
                                    // For Alipay, only the "sign" string from the nested
                                    // "signInfo" object is kept; it is later passed whole to
                                    // authV2.
                                    if (jsonObject.has("signInfo")) {
                                        JSONObject signJSONObject = jsonObject.optJSONObject("signInfo");
                                        if (signJSONObject != null && signJSONObject.has("sign")) {
                                            paysign_params.put("sign", signJSONObject.optString("sign"));
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    return paysign_params;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap paysign_params) throws Exception {
                    // An empty map, which results from a null body or a failed parse, shows the
                    // generic retry toast instead.
                    if(paysign_params != null && paysign_params.size() > 0){
                        if (paysign_params.containsKey("status")) {
                            int status = (int) paysign_params.get("status");
                            // Any status other than 200 shows the server's message; this does not
                            // stop the SDK launch below if a "sign" key is also present.
                            if (status != 200 && paysign_params.containsKey("msg")) {
                                final String msg = (String) paysign_params.get("msg");

                                ToastUtils.showInCenter(MAppliction.getInstance(),msg);
                            }
                        }
                        // The SDK is launched only when parsing found a signature, which ties the
                        // launch to a well-formed sign block for the chosen type.
                        if (paysign_params.containsKey("sign")) {
                            final String sign = (String) paysign_params.get("sign");
                            if (!TextUtils.isEmpty(paytypestr)) {
                                if (paytypestr.equals("weixin")) {
                                    final String appid = (String) paysign_params.get("appid");
                                    final String partnerid = (String) paysign_params.get("partnerid");
                                    final String prepayid = (String) paysign_params.get("prepayid");
                                    final String packageValue = (String) paysign_params.get("package");
                                    final String noncestr = (String) paysign_params.get("noncestr");
                                    final String timestamp = (String) paysign_params.get("timestamp");


                                    // The request fields are copied one-to-one from the parsed
                                    // map; the result of this call is not handled in this class.
                                    IWXAPI mIWXAPI = WXAPIFactory.createWXAPI(getActivity(), ShareConstant.WEIXIN_ID);
                                    PayReq req = new PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepayid;
                                    req.packageValue = packageValue;
                                    req.nonceStr = noncestr;
                                    req.timeStamp = timestamp;
                                    req.sign = sign;
                                    mIWXAPI.sendReq(req);
                                } else if (paytypestr.equals("alipay")) {
                                    if (!TextUtils.isEmpty(sign)) {
                                        Runnable alisign = new Runnable() {
                                            @Override
                                            public void run() {
                                                // 构造AuthTask 对象
                                                AuthTask authTask = new AuthTask(getActivity());
                                                // 调用授权接口，获取授权结果
                                                Map<String, String> result = authTask.authV2(sign, true);
                                                // Hands the SDK's result map back to the main-thread
                                                // handler, which shows a toast and rebroadcasts the
                                                // status.
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mHandler.sendMessage(msg);
                                            }
                                        };
                                        // 在子线程中调用
                                        Thread aliThread = new Thread(alisign);
                                        aliThread.start();
                                    }
                                }
                            }
                        }

                    }else {
                        ToastUtils.showInCenter(MAppliction.getInstance(),"请稍后再试");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or stream errors reach here and show the same retry toast as an
                    // empty response.
                    ToastUtils.showInCenter(MAppliction.getInstance(),"请稍后再试");
                }
            });
        }catch (Exception e) {

        }
    }

}
