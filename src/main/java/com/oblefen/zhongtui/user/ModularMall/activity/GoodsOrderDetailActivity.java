/*
 * Shows the detail of one goods order. The launching Intent supplies an order code, and onCreate
 * sets up the status bar, EventBus registration, views and listeners before asking the presenter
 * for the data. The reply arrives as a HashMap in showGoodsOrderDetailEntity. Its "s_status",
 * "payall_zong", "payordercode" and "list" entries drive the pay bar, the total price and the item
 * rows. Two of those values are kept for the pay button, which opens the payment screen. Any
 * PayResultEventBus posted on the default bus closes this screen, and the subscription is dropped
 * in onDestroy.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsOrderDetailRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsOrderDetailControl;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsOrderDetailModel;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsOrderDetailPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.common.pay.OrderEnsurePayActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.CallPhoneUtil;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.wxapi.PayResultEventBus;
import com.tellera.lib.view.DataStatusView;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品订单详情
 */

public class GoodsOrderDetailActivity extends BaseMVPActivity<GoodsOrderDetailPresenter, GoodsOrderDetailModel> implements GoodsOrderDetailControl.View, View.OnClickListener{
    private ImageView back;
    private TextView title;

    private NewsRecycleView mNewsRecycleView;
    private DataStatusView mDataStatusView;
    private RelativeLayout bottomLayout;
    private TextView goods_total_price;
    private TextView goods_order_confirm;
    private TextView customService;

    protected LRecyclerViewAdapter recyclerViewAdapter;
    private GoodsOrderDetailRecyclerAdapter mGoodsOrderDetailRecyclerAdapter;

    private int currentPage = 1;
    /**
     * Never null after prePare. A missing extra becomes "" and is still sent to the presenter.
     */
    private String orderCode = "";
    private String payPlateId = "";
    private String s_status = "";
    /**
     * Both this total and payordercode are copied from the last response map, and both must be
     * non-empty before the pay button does anything.
     */
    private String payall_zong = "";
    private String payordercode = "";

    /**
     * Passed to the inner adapter in initView. Rows are later changed through the adapter's
     * setData and addData, not through this field.
     */
    protected ArrayList<OrderDetailItem> mOrderDetailItemList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_detail_layout);

        // Order matters: prePare fills orderCode before requestData sends it, and initView must
        // create the views and adapters before setListener attaches listeners to them.
        prePare();
        initView();
        requestData();
        setListener();
    }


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
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only when the registration made in prePare is still in place.
        if (EventBus.getDefault().isRegistered(GoodsOrderDetailActivity.this)) {
            EventBus.getDefault().unregister(GoodsOrderDetailActivity.this);
        }
    }

    private void prePare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);

        // The guard avoids registering the same instance twice, which the default EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(GoodsOrderDetailActivity.this)) {
            EventBus.getDefault().register(GoodsOrderDetailActivity.this);
        }

        // getStringExtra returns null when the launcher passed no "orderCode" extra or passed
        // null, hence the fallback below.
        orderCode = getIntent().getStringExtra("orderCode");

        if (orderCode == null) {
            orderCode = "";
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("订单详情");

        mDataStatusView = (DataStatusView) findViewById(R.id.mDataStatusView);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        goods_total_price = (TextView) findViewById(R.id.goods_total_price);
        goods_order_confirm = (TextView) findViewById(R.id.goods_order_confirm);

        mNewsRecycleView = (NewsRecycleView) findViewById(R.id.mNewsRecycleView);
        customService = (TextView) findViewById(R.id.customService);

        LinearLayoutManager manager = new LinearLayoutManager(GoodsOrderDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        mNewsRecycleView.setLayoutManager(manager);
        mGoodsOrderDetailRecyclerAdapter = new GoodsOrderDetailRecyclerAdapter(GoodsOrderDetailActivity.this, mOrderDetailItemList);
        // The inner adapter is wrapped before being set on the list. Item clicks are therefore
        // attached to this wrapper in setListener.
        recyclerViewAdapter = new LRecyclerViewAdapter(GoodsOrderDetailActivity.this, mGoodsOrderDetailRecyclerAdapter);
        mNewsRecycleView.setAdapter(recyclerViewAdapter);

        // Pull-to-refresh is off and no scroll listener is set, so the data is requested once from
        // onCreate.
        mNewsRecycleView.setPullRefreshEnabled(false);
    }

    private void requestData() {
        if (mPresenter != null) {
            // Skipped when the base class has not provided a presenter. showGoodsOrderDetailEntity
            // is the View callback that receives the map for this request.
            mPresenter.getGoodsOrderDetailData(orderCode, "orderinfo");
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        customService.setOnClickListener(this);
        goods_order_confirm.setOnClickListener(this);

        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                ArrayList<OrderDetailItem> orderDetailItems = mGoodsOrderDetailRecyclerAdapter.getList();

                // The bounds check keeps a click position beyond the adapter's current list from
                // throwing.
                if (orderDetailItems != null && orderDetailItems.size() > position) {
                    OrderDetailItem orderDetailItem = orderDetailItems.get(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    public void showGoodsOrderDetailEntity(HashMap hashMap) {
        // The empty-data view is hidden first so it reappears only when the branches below find no
        // rows. A null or empty map changes nothing else, leaving the previous price, pay bar and
        // rows in place.
        mNewsRecycleView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);

        if (hashMap != null && hashMap.size() > 0) {
            // The pay bar shows only for an s_status of exactly "1". A missing key, a null or
            // empty value, or any other status such as "2" hides it. A non-String value would fail
            // the cast with ClassCastException.
            if (hashMap.containsKey("s_status")) {
                s_status = (String) hashMap.get("s_status");
                if (!TextUtils.isEmpty(s_status)) {
                    if (s_status.equals("1")) {
                        /**待支付*/
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }

            if (hashMap.containsKey("payall_zong")) {
                // The field is overwritten even when the value is empty. The price text then keeps
                // its old value, but the pay button stops responding.
                payall_zong = (String) hashMap.get("payall_zong");
                if (!TextUtils.isEmpty(payall_zong)) {
                    goods_total_price.setText(payall_zong);
                }
            }

            if (hashMap.containsKey("payordercode")) {
                payordercode = (String) hashMap.get("payordercode");
            }

            if (hashMap.containsKey("list")) {
                ArrayList orderDetailItems = (ArrayList) hashMap.get("list");
                if (orderDetailItems != null && orderDetailItems.size() > 0) {
                    // currentPage stays 1 in this class, so each response replaces the rows
                    // through setData.
                    if (currentPage == 1) {
                        mGoodsOrderDetailRecyclerAdapter.setData(orderDetailItems);
                    } else {
                        mGoodsOrderDetailRecyclerAdapter.addData(orderDetailItems);
                    }
                } else {
                    // An empty or absent list shows the placeholder but leaves any rows already in
                    // the adapter.
                    mDataStatusView.setVisibility(View.VISIBLE);
                    mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无商品", R.drawable.no_data_cart);
                }
            } else {
                mDataStatusView.setVisibility(View.VISIBLE);
                mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无商品", R.drawable.no_data_cart);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_goods_receiver_address:
            case R.id.goods_receiver_msg_layout:
                // A stored user id counts as signed in here. Without one, the user goes to phone
                // login instead of the address list.
                if (!TextUtils.isEmpty(UserInfoManager.getUserid())) {
                    GoodsReceiveAddressListActivity.startGoodsReceiveAddressListActivity(GoodsOrderDetailActivity.this, "");
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(GoodsOrderDetailActivity.this);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.goods_order_confirm :
                // Both values come from the last response, and the tap is ignored if either is
                // empty.
                if (!TextUtils.isEmpty(payall_zong) && !TextUtils.isEmpty(payordercode)) {
                    OrderEnsurePayActivity.startOrderEnsurePayActivity(GoodsOrderDetailActivity.this, "", "我的订单", payordercode, payall_zong);
                }
                break;
            case R.id.customService:
                // Only logged-in users get the call dialog. Others are sent to phone login first.
                if (UserInfoManager.isUserLogin()) {
                    CallPhoneUtil.showCallView(this, "02100000000");
                } else {
                    //去登陆
                    PhoneLoginActivity.startPhoneLoginActivity(this);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so finish() runs on the UI thread. Any non-null event closes
     * this screen, whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEventBus(PayResultEventBus payResultEventBus){
        if(payResultEventBus != null){
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * A null context is ignored silently. A null orderCode is accepted and turned into "" by
     * prePare.
     */
    public static void startGoodsOrderDetailActivity(Context context, String orderCode) {
        if (context != null) {
            Intent intent = new Intent(context, GoodsOrderDetailActivity.class);
            intent.putExtra("orderCode", orderCode);
            context.startActivity(intent);
        }
    }
}
