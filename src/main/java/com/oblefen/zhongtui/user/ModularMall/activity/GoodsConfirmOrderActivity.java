/*
 * Runs the order-confirmation screen for mall goods. prePare reads action, orderinfo and areapid
 * from the launching Intent, and requestData passes them to the presenter, whose HashMap result
 * reaches showGoodsConfirmOrderEntity. That method fills a receiver-address header, a per-shop
 * list and a footer with discount, freight and total. Address and invoice choices made on other
 * screens come back through EventBus subscribers that overwrite addressItem, areapid and fapiao.
 * Confirm builds a POST from the adapter's current list plus those fields and, on status 200 with
 * a pay code, opens the payment screen; a pay-result event finishes this screen.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsConfirmOrderRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsConfirmOrderControl;
import com.oblefen.zhongtui.user.ModularMall.model.AddressItem;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsConfirmOrderModel;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.AddInvoiceEventBus;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.ChangeReceiveAddressEventBus;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseGoodsUtil;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsConfirmOrderPresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.common.pay.OrderEnsurePayActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.wxapi.PayResultEventBus;
import com.kongzue.baseokhttp.util.Parameter;
import com.tellera.lib.view.DataStatusView;
import com.tellera.lib.view.WrapRecyclerView;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the View for the presenter and model named in the type arguments; mPresenter, used in
 * requestData, is declared in BaseMVPActivity, not here.
 */
public class GoodsConfirmOrderActivity extends BaseMVPActivity<GoodsConfirmOrderPresenter, GoodsConfirmOrderModel>
        implements GoodsConfirmOrderControl.View, View.OnClickListener {
    private ImageView back;
    private TextView title;
    private DataStatusView mDataStatusView;
    private WrapRecyclerView mWrapRecyclerView;
    private GoodsConfirmOrderRecyclerAdapter mGoodsConfirmOrderRecyclerAdapter;
    /**
     * Only read in showGoodsConfirmOrderEntity, and nothing in this class changes it from 1, so an
     * incoming list always replaces the adapter data rather than being appended.
     */
    private int currentPage = 1;
    /**
     * action, orderinfo and areapid come from Intent extras and are forced to "" in prePare;
     * areapid is later overwritten by the pid of whichever address is shown.
     */
    private String action = "";
    private String orderinfo = "";
    private String areapid = "";
    /**
     * Holds the JSON text delivered by AddInvoiceEventBus; if it is still empty at submit,
     * postAddOrderMessage sets it to {"fapiao":"1"} and keeps that for later submits.
     */
    private String fapiao = "";//发票
    /**
     * Last total received from the presenter; it is only displayed and is not sent with the order.
     */
    private String payall_zong = "";//实付款

    /**
     * Handed to the adapter at construction; the submit path reads items back through the
     * adapter's getList, not through this field.
     */
    protected ArrayList<OrderDetailItem> mOrderDetailItemList = new ArrayList<OrderDetailItem>();

    private LinearLayout mHeaderParent;
    private LinearLayout mFootParent;

    private LinearLayout add_goods_receiver_address_layout;
    private TextView add_goods_receiver_address;

    private LinearLayout goods_receiver_msg_layout;
    private TextView goods_receiver_name;
    private TextView goods_receiver_address;

    private TextView goods_youhui;
    private TextView goods_yunfei;
    private TextView goods_fapiao_tips;
    private TextView goods_order_confirm;
    private TextView goods_total_price;
    private boolean firstOpen = true;

    /**
     * Starts as an empty AddressItem, so the null check on confirm trips only after the data map
     * or an address event has stored null here.
     */
    private AddressItem addressItem = new AddressItem();

    /**
     * Created during field initialisation on the main thread, so the posted dialog runnables run
     * on the UI thread; onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    private ProgressDialog pd;
    /**
     * Keeps only the latest submit subscription, so onDestroy can dispose it and stop a late
     * response from reaching this destroyed activity.
     */
    private Disposable addOrderDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: prePare loads the extras that requestData sends, and initView must find
        // the views before setListener uses them and before any result writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_confirm_order_layout);
        prePare();
        initView();
        requestData();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in prePare; without it the default bus would keep a reference
        // to the destroyed activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // Drops pending show and close runnables, including the 500 ms delayed close, so none runs
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if(addOrderDisposable != null){
            addOrderDisposable.dispose();
        }
        // A dialog still showing when the activity goes away would leak its window.
        if(pd != null && pd.isShowing()){
            pd.dismiss();
        }

    }

    private void prePare(){
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a repeated call.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        orderinfo = intent.getStringExtra("orderinfo");
        areapid = intent.getStringExtra("areapid");
        // getStringExtra returns null for a missing extra; the "" defaults keep later string use
        // and the presenter call free of nulls.
        if(action == null){
            action = "";
        }
        if(orderinfo == null){
            orderinfo = "";
        }
        if(areapid == null){
            areapid = "";
        }
    }

    private void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("确认订单");
        mDataStatusView = findViewById(R.id.mDataStatusView);
        mWrapRecyclerView = findViewById(R.id.mWrapRecyclerView);
        LinearLayoutManager mLinearLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mWrapRecyclerView.setLayoutManager(mLinearLayoutManager);
        mGoodsConfirmOrderRecyclerAdapter = new GoodsConfirmOrderRecyclerAdapter(this,mOrderDetailItemList);
        mWrapRecyclerView.setAdapter(mGoodsConfirmOrderRecyclerAdapter);

        LinearLayout.LayoutParams headerLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null root drops the layout's own root parameters, so the address header
        // is wrapped in a full-width vertical LinearLayout.
        mHeaderParent = new LinearLayout(this);
        mHeaderParent.setOrientation(LinearLayout.VERTICAL);
        mHeaderParent.setLayoutParams(headerLayoutParams);
        LayoutInflater inflater = (LayoutInflater) MAppliction.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View headerView = inflater.inflate(R.layout.goods_confirm_order_address_head_layout,null,false);
        if(headerView != null) {
            mHeaderParent.addView(headerView);
        }
        mWrapRecyclerView.addHeaderView(mHeaderParent);

        @SuppressLint("InflateParams") View footerView = inflater.inflate(R.layout.goods_confirm_order_foot_layout, null,false);
        // The cast requires the footer layout's root to be a LinearLayout; any other root type
        // would throw ClassCastException here.
        mFootParent = (LinearLayout)footerView;
        mWrapRecyclerView.addFooterView(mFootParent);

        // Header and footer children are looked up inside their parents because the recycler has
        // not attached them to the window yet; the confirm button and total price are in the
        // activity layout and are found directly.
        add_goods_receiver_address_layout= mHeaderParent.findViewById(R.id.add_goods_receiver_address_layout);
        add_goods_receiver_address=mHeaderParent.findViewById(R.id.add_goods_receiver_address);
        add_goods_receiver_address.setOnClickListener(this);

        goods_receiver_msg_layout = mHeaderParent.findViewById(R.id.goods_receiver_msg_layout);
        goods_receiver_name = mHeaderParent.findViewById(R.id.goods_receiver_name);
        goods_receiver_address = mHeaderParent.findViewById(R.id.goods_receiver_address);

        goods_youhui =  mFootParent.findViewById(R.id.goods_youhui);
        goods_yunfei = mFootParent.findViewById(R.id.goods_yunfei);
        goods_fapiao_tips = mFootParent.findViewById(R.id.goods_fapiao_tips);
        goods_order_confirm = findViewById(R.id.goods_order_confirm);
        goods_total_price = findViewById(R.id.goods_total_price);
    }

    private void requestData(){
        if(mPresenter != null){
            // The result comes back through showGoodsConfirmOrderEntity; if mPresenter is null the
            // screen gets no data and shows no error.
            mPresenter.getGoodsConfirmOrderData(orderinfo,action,areapid);
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        goods_receiver_msg_layout.setOnClickListener(this);
        goods_fapiao_tips.setOnClickListener(this);
        goods_order_confirm.setOnClickListener(this);
    }

    /**
     * These View callbacks do nothing; submit shows its own ProgressDialog instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void showGoodsConfirmOrderEntity(HashMap data) {
        // Hidden first and shown again below only when no goods arrive; an empty or null map
        // returns here and leaves the header as it was.
        mDataStatusView.setVisibility(View.GONE);
        if(data == null || data.size() <= 0)return;
        // The add-address prompt stays visible unless an item with address text is present.
        // nameStr always contains the two-space separator, so addressStr decides in practice.
        // areapid takes the item's pid so a later submit uses this address's region.
        if(data.containsKey("address")){
            addressItem = (AddressItem)data.get("address");
            if(addressItem != null){
                areapid = addressItem.getPid();
                String nameStr = addressItem.getName()+"  "+addressItem.getPhone();
                String addressStr = addressItem.getAddress();
                if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(addressStr)) {
                    add_goods_receiver_address_layout.setVisibility(View.GONE);
                    goods_receiver_name.setText(nameStr);
                    goods_receiver_address.setText(addressStr);
                }else{
                    add_goods_receiver_address_layout.setVisibility(View.VISIBLE);
                }
            }else{
                add_goods_receiver_address_layout.setVisibility(View.VISIBLE);
            }
        }else{
            add_goods_receiver_address_layout.setVisibility(View.VISIBLE);
        }

        // A non-empty list replaces the adapter data, since currentPage is 1; a missing or empty
        // list shows the no-goods status and leaves earlier adapter contents in place.
        if(data.containsKey("orderDetailItemList")){
            ArrayList<OrderDetailItem> orderDetailItemList =(ArrayList<OrderDetailItem>)data.get("orderDetailItemList");
            if(orderDetailItemList != null && orderDetailItemList.size() > 0){
                if (currentPage == 1) {
                    mGoodsConfirmOrderRecyclerAdapter.setData(orderDetailItemList);
                } else {
                    mGoodsConfirmOrderRecyclerAdapter.addData(orderDetailItemList);
                }
            }else{
                mDataStatusView.setVisibility(View.VISIBLE);
                mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无商品", R.drawable.no_data_cart);
            }
        }else {
            mDataStatusView.setVisibility(View.VISIBLE);
            mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无商品", R.drawable.no_data_cart);
        }

        // Amount strings from the presenter get a yen prefix, e.g. "12.50" shows as ¥12.50; a
        // missing key keeps the text already on screen.
        if(data.containsKey("huiprice_zong")){
            String huiprice_zong =(String) data.get("huiprice_zong");
            goods_youhui.setText("¥"+huiprice_zong);
        }

        if(data.containsKey("expprice_zong")){
            String expprice_zong =(String) data.get("expprice_zong");
            goods_yunfei.setText("¥"+expprice_zong);
        }

        // Stored as well as shown; a non-String value in the map would throw ClassCastException at
        // this cast.
        if(data.containsKey("payall_zong")){
            payall_zong =(String) data.get("payall_zong");
            goods_total_price.setText("¥"+payall_zong);
        }

    }

    /**
     * Every case except back needs a logged-in user; otherwise phone login opens and the user must
     * tap again after signing in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:{
                finish();
            }
            break;
            // Both the add prompt and the filled receiver block open the address list with ""; the
            // chosen address returns through onChangeReceiveAddressEventBus.
            case R.id.add_goods_receiver_address:{
                if(UserInfoManager.isUserLogin()){
                    GoodsReceiveAddressListActivity.startGoodsReceiveAddressListActivity(this,"");
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
            }
            break;
            case R.id.goods_receiver_msg_layout:{
                if(UserInfoManager.isUserLogin()){
                    GoodsReceiveAddressListActivity.startGoodsReceiveAddressListActivity(this,"");
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
            }
            break;
            // The chosen invoice returns through onAddInvoiceEventBus into fapiao.
            case R.id.goods_fapiao_tips:{
                if(UserInfoManager.isUserLogin()){
                    GoodsConfirmInvoiceActivity.startGoodsConfirmInvoiceActivity(this);
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
            }
            break;
            case R.id.goods_order_confirm:{
                if(UserInfoManager.isUserLogin()){
                    // Only a null addressItem stops the submit; an empty AddressItem passes and
                    // the order goes out with whatever areapid currently holds.
                    if(addressItem == null){
                        ToastUtils.showInCenter(MAppliction.getInstance(),"请添加收货地址！");
                        return;
                    }
                    postAddOrderMessage();
                }else{
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
            }
            break;
            default:{

            }break;
        }
    }

    @SuppressLint("CheckResult")
    private void postAddOrderMessage() {
        // The dialog is queued before the request is built; every outcome below reaches
        // closeProgressDialog, including a JSON error while building, which sends nothing.
        showProgressDialog();
        try {
            String ip = "";
            String url = MallAccessor.getGoodsConfirmOrderPayUrl(ip);
            Parameter requestParams = new Parameter();
            // idcode and mcode are added only when non-empty, so an anonymous device or user omits
            // them entirely.
            if(!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)){
                requestParams.add("idcode",AppInfoManager.getInstance().idCode);
            }
            String mcode = UserInfoManager.getUserMCode();
            if(!TextUtils.isEmpty(mcode)) {
                requestParams.put("mcode", mcode);
            }
            // Each shop adds one note under its shop code, "" if none; each goods item adds one
            // {"shopcartcode": code} object. Shops A (note "fast", carts c1, c2) and B (no note,
            // cart c3) give three array entries and the notes {"A":"fast","B":""}. A repeated shop
            // code overwrites the earlier note.
            ArrayList<OrderDetailItem> ordernumList = mGoodsConfirmOrderRecyclerAdapter.getList();
            // With an empty or null adapter list, neither shopcartcode nor ordertxt is added to
            // the request.
            if(ordernumList != null && ordernumList.size() > 0) {
                JSONArray shopcartcodeArray = new JSONArray();
                JSONObject ordertxtObj = new JSONObject();
                for (int i = 0; i < ordernumList.size(); i++) {
                    OrderDetailItem orderDetailItem = ordernumList.get(i);
                    if (orderDetailItem != null) {
                        String ordernum = orderDetailItem.getOrderNotes();
                        String shopCode = orderDetailItem.getShopCode();
                        if (!TextUtils.isEmpty(shopCode)) {
                            if (TextUtils.isEmpty(ordernum)) {
                                ordernum = "";
                            }
                            ordertxtObj.put(shopCode, ordernum);
                        }
                        ArrayList<GoodsItem> goodsItemList = orderDetailItem.getGoodsItemList();
                        if (goodsItemList != null && goodsItemList.size() > 0) {
                            for (int j = 0; j < goodsItemList.size(); j++) {
                                GoodsItem goodsItem = goodsItemList.get(j);
                                if (goodsItem != null) {
                                    JSONObject shopCodeObj = new JSONObject();
                                    String shopcartcode = goodsItem.getShopcartCode();
                                    if (!TextUtils.isEmpty(shopcartcode)) {
                                        shopCodeObj.put("shopcartcode", shopcartcode);
                                    } else {
                                        shopCodeObj.put("shopcartcode", "");
                                    }
                                    shopcartcodeArray.put(shopCodeObj);
                                }
                            }
                        }
                    }
                }

                String shopcartcode = shopcartcodeArray.toString();
                // An array with no entries serialises as "[]" and is sent as "" instead.
                if (!TextUtils.isEmpty(shopcartcode) && !shopcartcode.equals("[]")) {
                    requestParams.put("shopcartcode", shopcartcode);
                } else {
                    requestParams.put("shopcartcode", "");
                }
                String ordertxt = ordertxtObj.toString();
                if (!TextUtils.isEmpty(ordertxt) && !ordertxt.equals("[]")) {
                    requestParams.put("ordertxt", ordertxt);
                } else {
                    requestParams.put("ordertxt", "");
                }
            }

            // With no invoice chosen, a default object is built; storing it back in fapiao makes
            // later submits reuse it.
            if(TextUtils.isEmpty(fapiao)){
                JSONObject fapiaoObj = new JSONObject();
                fapiaoObj.put("fapiao","1");
                fapiao = fapiaoObj.toString();
            }
            requestParams.put("fapiao",fapiao);
            if(!TextUtils.isEmpty(areapid)) {
                requestParams.put("areapid", areapid);
            }else{
                requestParams.put("areapid", "");
            }
            // A null body maps to an empty HashMap, which the subscriber ignores without any
            // toast.
            Flowable<HashMap> homeObservable = NetContent.httpPostRX(url, requestParams)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String content) throws Exception {
                            HashMap addOrderMap = new HashMap();
                            if (content != null) {
                                addOrderMap = ParseGoodsUtil.parseOrderEnsurePayUserData(content);
                            }
                            return addOrderMap;
                        }
                    });
            // Results are observed on the main thread because the callbacks open an activity and
            // show toasts.
            addOrderDisposable = homeObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap addOrderMap) throws Exception {
                    closeProgressDialog();
                    if (addOrderMap != null && addOrderMap.size() > 0) {
                        if(addOrderMap.containsKey("status")){
                            // The unboxing cast requires the parser to store status as an Integer.
                            int addOrderStatus = (int)addOrderMap.get("status");
                            if(addOrderStatus == 200){
                                if(addOrderMap.containsKey("payordercode")){
                                    String payordercode = (String) addOrderMap.get("payordercode");
                                    String body = (String) addOrderMap.get("body");
                                    String payall = (String) addOrderMap.get("payall");
                                    // The payment screen opens only when status is 200 and both
                                    // payordercode and payall are non-empty; otherwise nothing
                                    // opens.
                                    if (!TextUtils.isEmpty(payall) && !TextUtils.isEmpty(payordercode)) {
                                        OrderEnsurePayActivity.startOrderEnsurePayActivity(GoodsConfirmOrderActivity.this,  "", body, payordercode, payall);
                                    }
                                }
                            }

                        }
                        // The server message is toasted for any non-empty result that has msg,
                        // including a successful one.
                        if(addOrderMap.containsKey("msg")) {
                            String addOrderMsg = (String) addOrderMap.get("msg");
                            ToastUtils.showInCenter(MAppliction.getInstance(), addOrderMsg);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parse failures get one generic retry message; the server's own
                    // message is not available here.
                    closeProgressDialog();
                    ToastUtils.showInCenter(MAppliction.getInstance(), "提交订单失败，请重试");
                }
            });

        } catch (Exception e) {
            closeProgressDialog();
        }
    }

    /**
     * Repeats the header logic of showGoodsConfirmOrderEntity for a newly chosen address but makes
     * no new request, so the displayed prices are not refreshed. A null item from the event blocks
     * confirm until another address arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeReceiveAddressEventBus(ChangeReceiveAddressEventBus changeReceiveAddressEventBus){
        if(changeReceiveAddressEventBus != null){
            addressItem = changeReceiveAddressEventBus.getAddressItem();
            if(addressItem != null){
                areapid = addressItem.getPid();
                String nameStr = addressItem.getName()+"  "+addressItem.getPhone();
                String addressStr = addressItem.getAddress();
                if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(addressStr)) {
                    add_goods_receiver_address_layout.setVisibility(View.GONE);
                    goods_receiver_name.setText(nameStr);
                    goods_receiver_address.setText(addressStr);
                }else{
                    add_goods_receiver_address_layout.setVisibility(View.VISIBLE);
                }
            }else{
                add_goods_receiver_address_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddInvoiceEventBus(AddInvoiceEventBus addInvoiceEventBus){
        // A null or empty value from the event leaves fapiao empty, so the default invoice object
        // is used at submit.
        if(addInvoiceEventBus != null){
            fapiao = addInvoiceEventBus.getFapiao();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEventBus(PayResultEventBus payResultEventBus){
        // Any pay result closes the screen; the result code is read but does not change the
        // outcome.
        if(payResultEventBus != null){
            payResultEventBus.getResultCode();
            finish();
        }
    }

    /**
     * Does nothing for a null context; null extras become "" when the screen reads them.
     */
    public static void startGoodsConfirmOrderActivity(Context mContext,String action,String orderinfo, String areapid){
        if(mContext != null){
            Intent intent = new Intent(mContext,GoodsConfirmOrderActivity.class);
            intent.putExtra("action",action);
            intent.putExtra("orderinfo",orderinfo);
            intent.putExtra("areapid",areapid);
            mContext.startActivity(intent);
        }
    }

    private void showProgressDialog(){
        // Posted to the handler so it runs on the UI thread; an already showing dialog is reused
        // rather than stacked.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pd == null || !pd.isShowing()) {
                        pd = ProgressDialog.show(GoodsConfirmOrderActivity.this, null, getString(R.string.wait));
                        // Cancelable lets the back key close the dialog, though the request keeps
                        // running and its result is still handled.
                        pd.setCancelable(true);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void closeProgressDialog(){
        // Runs 500 ms later and reads pd only then, so it cancels whichever dialog is current at
        // that moment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pd != null) {
                        pd.cancel();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, 500);
    }
}
