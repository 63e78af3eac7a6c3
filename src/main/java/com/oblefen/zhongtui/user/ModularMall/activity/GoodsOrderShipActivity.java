/*
 * Shows the logistics entries for one order. The launching Intent supplies an order code, and
 * onCreate sets the status bar, builds the list, asks the presenter for the data and attaches
 * listeners. The reply arrives as a HashMap in showGoodsOrderShipEntity. Its "expSpellName" entry
 * replaces the title and its "list" entry fills the rows. Pull-to-refresh resets the page and
 * repeats the request. Reaching the bottom only marks the footer as the end, because every entry
 * arrives in a single response.
 */
package com.oblefen.zhongtui.user.ModularMall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.oblefen.zhongtui.user.ModularMall.adapter.GoodsOrderShipRecyclerAdapter;
import com.oblefen.zhongtui.user.ModularMall.control.GoodsOrderShipControl;
import com.oblefen.zhongtui.user.ModularMall.model.GoodsOrderShipModel;
import com.oblefen.zhongtui.user.ModularMall.presenter.GoodsOrderShipPresenter;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewStateUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;
import com.tellera.lib.view.DataStatusView;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品订单物流
 */

public class GoodsOrderShipActivity extends BaseMVPActivity<GoodsOrderShipPresenter, GoodsOrderShipModel> implements GoodsOrderShipControl.View, View.OnClickListener {
    private ImageView back;
    private TextView title;

    private NewsRecycleView mNewsRecycleView;
    private DataStatusView mDataStatusView;

    protected LRecyclerViewAdapter recyclerViewAdapter;
    private GoodsOrderShipRecyclerAdapter mGoodsOrderShipRecyclerAdapter;

    /**
     * Only ever set to 1, on creation and on refresh, so every response goes through setData.
     */
    private int currentPage = 1;
    /**
     * Never null after prePare. A missing extra becomes "" and is still sent to the presenter.
     */
    private String orderCode = "";

    /**
     * Passed to the inner adapter in initView. Rows are later changed through the adapter's
     * setData and addData.
     */
    protected ArrayList<OrderDetailItem> mOrderDetailItemList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_ship_layout);

        // Order matters: orderCode must be read before requestData sends it, and views must exist
        // before setListener attaches listeners to them.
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

        // Checked first so that unregister runs only for an instance the default bus currently
        // holds.
        if (EventBus.getDefault().isRegistered(GoodsOrderShipActivity.this)) {
            EventBus.getDefault().unregister(GoodsOrderShipActivity.this);
        }
    }

    private void prePare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);

        // getStringExtra returns null when no "orderCode" extra was passed, hence the fallback
        // below.
        orderCode = getIntent().getStringExtra("orderCode");

        if (orderCode == null) {
            orderCode = "";
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        // A default title that showGoodsOrderShipEntity replaces when the response carries a
        // non-empty expSpellName.
        title.setText("物流信息");

        mDataStatusView = (DataStatusView) findViewById(R.id.mDataStatusView);

        mNewsRecycleView = (NewsRecycleView) findViewById(R.id.mNewsRecycleView);

        LinearLayoutManager manager = new LinearLayoutManager(GoodsOrderShipActivity.this, LinearLayoutManager.VERTICAL, false);
        mNewsRecycleView.setLayoutManager(manager);
        mGoodsOrderShipRecyclerAdapter = new GoodsOrderShipRecyclerAdapter(GoodsOrderShipActivity.this, mOrderDetailItemList);
        // The inner adapter is wrapped before being set on the list. Item clicks are therefore
        // attached to this wrapper.
        recyclerViewAdapter = new LRecyclerViewAdapter(GoodsOrderShipActivity.this, mGoodsOrderShipRecyclerAdapter);
        mNewsRecycleView.setAdapter(recyclerViewAdapter);
    }

    private void requestData() {
        if (mPresenter != null) {
            // Skipped when the base class has not provided a presenter. The reply comes back
            // through showGoodsOrderShipEntity.
            mPresenter.getGoodsOrderShipData(orderCode, "chawuliu");
        }
    }

    private void setListener() {
        back.setOnClickListener(this);

        recyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                ArrayList<OrderDetailItem> orderDetailItems = mGoodsOrderShipRecyclerAdapter.getList();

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

        mNewsRecycleView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {

                // Resetting to the first page makes the next response replace the rows rather than
                // append them.
                currentPage = 1;

                requestData();
            }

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
            public void onBottom() {
                // No further page is ever requested. Scrolling to the bottom just shows the end
                // footer.
                RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
            }

            @Override
            public boolean onHeaderStartPullDown() {
                return false;
            }
        });
    }

    @Override
    public void showGoodsOrderShipEntity(HashMap hashMap) {
        // Ends the refresh state that onRefresh may have started, and hides the placeholder until
        // the checks below decide it is needed.
        mNewsRecycleView.refreshComplete();
        mDataStatusView.setVisibility(View.GONE);

        if (hashMap != null) {
            // An empty map returns without touching the title or rows and without setting the
            // no-more footer below.
            if (hashMap != null && hashMap.size() > 0) {
                if (hashMap.containsKey("expSpellName")) {
                    String expSpellName = (String) hashMap.get("expSpellName");
                    // An empty or missing name keeps the current title, either the default or an
                    // earlier courier name.
                    if (!TextUtils.isEmpty(expSpellName)) {
                        title.setText(expSpellName);
                    }
                }

                if (hashMap.containsKey("list")) {
                    ArrayList orderDetailItems = (ArrayList) hashMap.get("list");
                    if (orderDetailItems != null && orderDetailItems.size() > 0) {
                        if (currentPage == 1) {
                            mGoodsOrderShipRecyclerAdapter.setData(orderDetailItems);
                        } else {
                            mGoodsOrderShipRecyclerAdapter.addData(orderDetailItems);
                        }
                    } else {
                        // An empty or absent list shows the placeholder but leaves any rows
                        // already in the adapter.
                        mDataStatusView.setVisibility(View.VISIBLE);
                        mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无物流信息", R.drawable.no_data_cart);
                    }
                } else {
                    mDataStatusView.setVisibility(View.VISIBLE);
                    mDataStatusView.setCustomStatus(DataStatusView.Status.CUSTOMCONTENT, "暂无物流信息", R.drawable.no_data_cart);
                }


                // Runs for every non-empty map, including one without rows. The list is marked
                // complete because all entries arrive together.
                mNewsRecycleView.setNoMore(true);
                RecyclerViewStateUtils.setFooterViewState(mNewsRecycleView, LoadingFooter.State.TheEnd);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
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
    public static void startGoodsOrderShipActivity(Context context, String orderCode) {
        if (context != null) {
            Intent intent = new Intent(context, GoodsOrderShipActivity.class);
            intent.putExtra("orderCode", orderCode);
            context.startActivity(intent);
        }
    }
}
