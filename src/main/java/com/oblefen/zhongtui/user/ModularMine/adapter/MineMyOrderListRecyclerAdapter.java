/*
 * Binds order summaries into list rows. Each row shows an order code, a goods count, a total
 * amount, an optional status label and a nested list of the order's goods. Orders come in through
 * a constructor, setData, insertData or addData; the last three redraw the whole list with
 * notifyDataSetChanged. onBindViewHolder reads the status string to choose the label, the action
 * button's text and style, and which buttons are visible. Button clicks open the order detail or
 * shipment screens, open a call view, or pass a pay click to the ItemPayClickListener set through
 * setOnItemPayClick.
 */
package com.oblefen.zhongtui.user.ModularMine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsOrderDetailActivity;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsOrderShipActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.utils.CallPhoneUtil;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 *   我的订单列表界面显示的Adapter
 */
public class MineMyOrderListRecyclerAdapter extends RecyclerView.Adapter<MineMyOrderListRecyclerAdapter.BaseHolder> {
    /**
     * Used for inflating rows, reading colors and starting screens, so every bind and click
     * depends on it being set.
     */
    private Context                 mContext;
    /**
     * The only view type; onCreateViewHolder and onBindViewHolder both switch on this value.
     */
    private final int               TYPE_DEFAULT = 10;
    private ArrayList<OrderDetailItem> mOrderDetailItemList;
    public ItemPayClickListener mListener;
    /**
     * When false, status rows keep the label visible but empty; setShowStatus must be called
     * before binding to take effect.
     */
    private boolean showStatus = false;

    /**
     * A null context returns early and leaves both the context and the list unset; getItemCount
     * then reports 0.
     */
    public MineMyOrderListRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        // Starting with an empty list lets addData and insertData work before any setData call.
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later addData or insertData calls
     * change that same list.
     */
    public MineMyOrderListRecyclerAdapter(Context context, ArrayList list) {
        this.mContext = context;
        this.mOrderDetailItemList = list;
    }

    public void setShowStatus(boolean showStatus){
        this.showStatus = showStatus;
    }

    /**
     * Replaces the list reference outright; passing null is allowed and makes getItemCount return
     * 0.
     */
    public void setData(ArrayList<OrderDetailItem> list) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        mOrderDetailItemList = list;
        MineMyOrderListRecyclerAdapter.this.notifyDataSetChanged();
    }

    /**
     * A position past the end is ignored without a refresh, so inserting at 3 into a 2-item list
     * does nothing. A negative position reaches ArrayList.addAll, which throws.
     */
    public void insertData(int position, ArrayList<OrderDetailItem> list) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }

        if (position <= mOrderDetailItemList.size()) {
            mOrderDetailItemList.addAll(position, list);
            MineMyOrderListRecyclerAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end and then redraws every row, not just the added range.
     */
    public void addData(ArrayList<OrderDetailItem> list) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        mOrderDetailItemList.addAll(list);
        MineMyOrderListRecyclerAdapter.this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show only after the next notify call.
     */
    public ArrayList<OrderDetailItem> getOrderDetailItemList() {
        return mOrderDetailItemList;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * Caches the views of one order row so binding does no repeated lookups.
     */
    class HolderDefault extends BaseHolder {
        protected LinearLayout rootLayout;
        protected TextView order_code;
        protected TextView order_status_name;
        protected NewsRecycleView mNewsRecycleView;
        protected TextView goods_total_num;
        protected TextView goods_total_amount;
        protected TextView goods_order_ship;
        protected TextView goods_order_service;
        protected TextView goods_order_return;
        protected TextView goods_order_again;

        public HolderDefault(View view) {
            super(view);
            this.rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            this.order_code = (TextView) view.findViewById(R.id.order_code);
            this.order_status_name = (TextView) view.findViewById(R.id.order_status_name);
            this.mNewsRecycleView = (NewsRecycleView) view.findViewById(R.id.mNewsRecycleView);
            this.goods_total_num = (TextView) view.findViewById(R.id.goods_total_num);
            this.goods_total_amount = (TextView) view.findViewById(R.id.goods_total_amount);
            this.goods_order_ship = (TextView) view.findViewById(R.id.goods_order_ship);
            this.goods_order_service = (TextView) view.findViewById(R.id.goods_order_service);
            this.goods_order_return = (TextView) view.findViewById(R.id.goods_order_return);
            this.goods_order_again = (TextView) view.findViewById(R.id.goods_order_again);
        }
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
    }

    /**
     * Only TYPE_DEFAULT inflates a row. The parent is passed with attachToRoot false so the row
     * gets the parent's layout params while RecyclerView still does the attaching.
     */
    @Override
    public MineMyOrderListRecyclerAdapter.BaseHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        switch (viewType) {
            case TYPE_DEFAULT:
                View mHolderDefaultView = LayoutInflater.from(mContext).inflate(
                        R.layout.mine_my_order_list_item,
                        parent,
                        false);
                return new HolderDefault(mHolderDefaultView);
            default:
                break;

        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null or empty list both count as zero rows.
        if (mOrderDetailItemList == null || mOrderDetailItemList.isEmpty()) {
            return 0;
        }
        return mOrderDetailItemList.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Stops here when there are no orders, so the get(position) below never runs on an empty
        // list.
        if (mOrderDetailItemList == null || mOrderDetailItemList.size() <= 0) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_DEFAULT:
                final HolderDefault tempHolder = (HolderDefault) holder;
                final OrderDetailItem orderDetailItem = mOrderDetailItemList.get(position);
                String order_code = orderDetailItem.getOrderCode();
                // Each field is either filled and shown or cleared and hidden, so a recycled
                // holder never keeps text from the order it showed before.
                if (!TextUtils.isEmpty(order_code)) {
                    tempHolder.order_code.setText(order_code);
                    tempHolder.order_code.setVisibility(View.VISIBLE);
                } else {
                    tempHolder.order_code.setText("");
                    tempHolder.order_code.setVisibility(View.GONE);
                }
                String num = orderDetailItem.getGoodsnum();
                if (!TextUtils.isEmpty(num)) {
                    // The goods count is put into the formatted string resource, so a count of "3"
                    // fills that template's placeholder.
                    tempHolder.goods_total_num.setText(String.format(MAppliction.getInstance().getResources().getString(R.string.mine_my_order_goods_num),"" + num));
                    tempHolder.goods_total_num.setVisibility(View.VISIBLE);
                } else {
                    tempHolder.goods_total_num.setText("");
                    tempHolder.goods_total_num.setVisibility(View.GONE);
                }
                String payall = orderDetailItem.getPayall();
                if (!TextUtils.isEmpty(payall)) {
                    tempHolder.goods_total_amount.setText(payall);
                    tempHolder.goods_total_amount.setVisibility(View.VISIBLE);
                } else {
                    tempHolder.goods_total_amount.setText("");
                    tempHolder.goods_total_amount.setVisibility(View.GONE);
                }
                // The status string drives three things: the label, the style of the main action
                // button, and whether the return button is visible.
                String s_status = orderDetailItem.getS_status();
                if(!TextUtils.isEmpty(s_status)){
                    tempHolder.order_status_name.setVisibility(View.VISIBLE);
                    if(showStatus){
                        // Codes "1", "2", "5" and "6" get the unpaid, awaiting-shipment,
                        // awaiting-receipt and awaiting-review labels; any other code gets an
                        // empty label.
                        if(s_status.equals("1")){
                            tempHolder.order_status_name.setText("未支付");
                        }else if(s_status.equals("2")){
                            tempHolder.order_status_name.setText("待发货");
                        }else if(s_status.equals("5")){
                            tempHolder.order_status_name.setText("待收货");
                        }else if(s_status.equals("6")){
                            tempHolder.order_status_name.setText("待评价");
                        }else{
                            tempHolder.order_status_name.setText("");
                        }
                    }else {
                        tempHolder.order_status_name.setText("");
                    }
                    // Code "1" turns the main button into a pay button with white text on a solid
                    // background and hides the return button. Every other code shows the buy-again
                    // style with the return button visible.
                    if(s_status.equals("1")){
                        tempHolder.goods_order_again.setText("去支付");
                        tempHolder.goods_order_again.setTextColor(mContext.getResources().getColor(R.color.white));
                        tempHolder.goods_order_again.setBackgroundResource(R.drawable.goods_default_circle_corner_solid_shape);
                        tempHolder.goods_order_return.setVisibility(View.GONE);
                    }else{
                        tempHolder.goods_order_again.setText("再次购买");
                        tempHolder.goods_order_again.setTextColor(mContext.getResources().getColor(R.color.color_EE1C16));
                        tempHolder.goods_order_again.setBackgroundResource(R.drawable.goods_gray_circle_corner_shape);
                        tempHolder.goods_order_return.setVisibility(View.VISIBLE);
                    }

                }else{
                    // No status at all hides the label and falls back to the same buy-again
                    // styling used for non-"1" codes.
                    tempHolder.order_status_name.setText("");
                    tempHolder.order_status_name.setVisibility(View.GONE);
                    tempHolder.goods_order_again.setText("再次购买");
                    tempHolder.goods_order_again.setTextColor(mContext.getResources().getColor(R.color.color_EE1C16));
                    tempHolder.goods_order_again.setBackgroundResource(R.drawable.goods_gray_circle_corner_shape);
                    tempHolder.goods_order_return.setVisibility(View.VISIBLE);
                }

                // The shipment button appears only for status "5".
                if(!TextUtils.isEmpty(s_status) && s_status.equals("5")){
                    tempHolder.goods_order_ship.setVisibility(View.VISIBLE);
                }else{
                    tempHolder.goods_order_ship.setVisibility(View.GONE);
                }
                // This handler uses the order object captured at bind time. The row, return and
                // pay handlers below look up the list again at the captured position when clicked.
                tempHolder.goods_order_ship.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ordercode = orderDetailItem.getOrderCode();
                        if(!TextUtils.isEmpty(ordercode)){
                            GoodsOrderShipActivity.startGoodsOrderShipActivity(mContext,ordercode);
                        }
                    }
                });
                tempHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ordercode = mOrderDetailItemList.get(position).getOrderCode();
                        if(!TextUtils.isEmpty(ordercode)){
                            GoodsOrderDetailActivity.startGoodsOrderDetailActivity(mContext,ordercode);
                        }
                    }
                });
                tempHolder.goods_order_service.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires mContext to be a FragmentActivity, because the call
                        // view is shown through it.
                        CallPhoneUtil.showCallView((FragmentActivity)mContext,"01000000000");
                    }
                });

                // The return button opens the same order detail screen as a tap on the row.
                tempHolder.goods_order_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String ordercode = mOrderDetailItemList.get(position).getOrderCode();
                        if(!TextUtils.isEmpty(ordercode)){
                            GoodsOrderDetailActivity.startGoodsOrderDetailActivity(mContext,ordercode);
                        }
                    }
                });

                tempHolder.goods_order_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is checked again at click time, and only code "1" reaches the
                        // listener. Any other status makes the click do nothing, as does a
                        // listener that was never set.
                        String statuscode = mOrderDetailItemList.get(position).getS_status();
                        if(!TextUtils.isEmpty(statuscode) && statuscode.equals("1")){
                            if(mListener != null){
                                mListener.onItemPayClick(tempHolder.goods_order_again,position);
                            }
                        }
                    }
                });
                // Each bind builds a new goods adapter wrapped in LRecyclerViewAdapter with a
                // fresh layout manager, and turns off pull-to-refresh on the nested list. An order
                // without goods hides that list.
                ArrayList<GoodsItem> goodsItems = orderDetailItem.getGoodsItemList();
                if(goodsItems != null && goodsItems.size() > 0){
                    if(goodsItems.size() > 0){
                        tempHolder.mNewsRecycleView.setVisibility(View.VISIBLE);
                        MineMyOrderGoodsListRecyclerAdapter adapter = new MineMyOrderGoodsListRecyclerAdapter(mContext,goodsItems);
                        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mContext,adapter);
                        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(mContext);
                        tempHolder.mNewsRecycleView.setLayoutManager(linearlayoutManager);
                        tempHolder.mNewsRecycleView.setAdapter(mLRecyclerViewAdapter);
                        tempHolder.mNewsRecycleView.setPullRefreshEnabled(false);
                    }else{
                        tempHolder.mNewsRecycleView.setVisibility(View.GONE);
                    }
                }else{
                    tempHolder.mNewsRecycleView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the pay button view and the adapter position of the order whose pay button was
     * tapped.
     */
    public interface ItemPayClickListener{
        void onItemPayClick(View view,int position);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemPayClick(ItemPayClickListener listener) {
        this.mListener = listener;
    }

}
