/*
 * Shows a list of orders, where each row carries the order code, the amount paid and a nested list
 * of that order's goods. getItemViewType picks the row form from the goods count. An order with
 * exactly one item gets the ONE layout: its NewsRecycleView is sized to full screen width and a
 * fixed height and is filled by MineMyOrderOneGoodsListRecyclerAdapter. Any other count, including
 * none, gets the MULT layout: a horizontal LRecyclerView filled by
 * MineMyOrderMultGoodsListRecyclerAdapter. Each inner adapter is wrapped in an
 * LRecyclerViewAdapter with pull-to-refresh off, and the order list is held by reference, with
 * notifyDataSetChanged after every data change.
 */
package com.oblefen.zhongtui.user.ModularMine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.util.RecyclerViewUtils;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;

import java.util.ArrayList;

public class MineMyOrderTestGoodsListRecyclerAdapter extends RecyclerView.Adapter<MineMyOrderTestGoodsListRecyclerAdapter.BaseHolder> {
    private Context mContext;
    private ArrayList<OrderDetailItem> mOrderDetailItemList;

    /**
     * Holds the listener passed to setOnItemPayClick; it is public, so callers can also assign it
     * directly.
     */
    public ItemPayClickListener mListener;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two values only need to differ from each other.
     */
    final private int TYPE_DEFAULT_MULT = 10;
    final private int TYPE_DEFAULT_ONE = 20;

    /**
     * A null context returns early and leaves the list null; getItemCount then reports 0 until
     * setData or addData supplies one.
     */
    public MineMyOrderTestGoodsListRecyclerAdapter(Context context) {
        if (context == null)
            return;
        this.mContext = context;
        if (mOrderDetailItemList == null)
            mOrderDetailItemList = new ArrayList<OrderDetailItem>();
    }

    /**
     * Takes a raw ArrayList, so the compiler cannot check that its elements are OrderDetailItem; a
     * wrong element type shows up as ClassCastException when a row is typed or bound. The list
     * object itself is kept.
     */
    public MineMyOrderTestGoodsListRecyclerAdapter(Context context, ArrayList orderDetailItemList) {
        this.mContext = context;
        this.mOrderDetailItemList = orderDetailItemList;
    }

    /**
     * The passed list replaces the current one outright, so the freshly allocated list is dropped
     * at once; passing null makes getItemCount report 0.
     */
    public void setData(ArrayList<OrderDetailItem> data) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<OrderDetailItem>();
        }
        mOrderDetailItemList = data;
        notifyDataSetChanged();
    }

    /**
     * Positions from 0 up to the current size are accepted, where size means append; a larger
     * position is ignored without notifying, and a negative one makes ArrayList.addAll throw
     * IndexOutOfBoundsException.
     */
    public void insertData(int position, ArrayList<OrderDetailItem> data) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<OrderDetailItem>();
        }
        if (position <= mOrderDetailItemList.size()) {
            mOrderDetailItemList.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing orders and rebinds all rows; a null data argument makes addAll
     * throw NullPointerException.
     */
    public void addData(ArrayList<OrderDetailItem> data) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<OrderDetailItem>();
        }
        mOrderDetailItemList.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<OrderDetailItem> getOrderDetailItemList() {
        return mOrderDetailItemList;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The two cases cover both values getItemViewType can return, so the null return is
        // reached only for view types this adapter never reports.
        switch (viewType) {
            case TYPE_DEFAULT_MULT:
                return new HolderDefaultMult(LayoutInflater.from(mContext).inflate(R.layout.mine_my_order_list_mult_item, viewGroup, false));
            case TYPE_DEFAULT_ONE:
                return new HolderDefaultOne(LayoutInflater.from(mContext).inflate(R.layout.mine_my_order_list_one_item, viewGroup, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so RecyclerView does not call getItemViewType
        // or onBindViewHolder on an absent list.
        if (mOrderDetailItemList == null || mOrderDetailItemList.isEmpty())
            return 0;
        return mOrderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an order with one goods item gets TYPE_DEFAULT_ONE; an order with three items,
        // with an empty list or with a null list gets TYPE_DEFAULT_MULT.
        ArrayList<GoodsItem> goodsItemList = mOrderDetailItemList.get(position).getGoodsItemList();
        if (goodsItemList != null && goodsItemList.size() == 1)
            return TYPE_DEFAULT_ONE;

        return TYPE_DEFAULT_MULT;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if (mOrderDetailItemList != null && mOrderDetailItemList.size() > 0) {
            // The type is recomputed with the same rule that chose the holder class in
            // onCreateViewHolder, so each binder's cast matches the holder it receives.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_DEFAULT_MULT:
                    setHolderDefaultMultStyle(holder, position);
                    break;
                case TYPE_DEFAULT_ONE:
                    setHolderDefaultOneStyle(holder, position);
                    break;
            }
        }
    }

    private void setHolderDefaultOneStyle(@NonNull BaseHolder holder, int position) {
        // The cast relies on this holder having been created for TYPE_DEFAULT_ONE.
        HolderDefaultOne holderDefaultOne = (HolderDefaultOne) holder;
        OrderDetailItem orderDetailItem = mOrderDetailItemList.get(position);

        // An empty code or amount clears its TextView and hides it with GONE, and a present value
        // makes it VISIBLE again, because holders are reused across orders.
        String order_code = orderDetailItem.getOrderCode();
        if (!TextUtils.isEmpty(order_code)) {
            holderDefaultOne.order_code.setText(order_code);
            holderDefaultOne.order_code.setVisibility(View.VISIBLE);
        } else {
            holderDefaultOne.order_code.setText("");
            holderDefaultOne.order_code.setVisibility(View.GONE);
        }

        String order_amount = orderDetailItem.getPayall();
        if (!TextUtils.isEmpty(order_amount)) {
            holderDefaultOne.goods_total_amount.setText(order_amount);
            holderDefaultOne.goods_total_amount.setVisibility(View.VISIBLE);
        } else {
            holderDefaultOne.goods_total_amount.setText("");
            holderDefaultOne.goods_total_amount.setVisibility(View.GONE);
        }

        final ArrayList<GoodsItem> goodsItemList = orderDetailItem.getGoodsItemList();
        // A null or empty goods list hides the nested list instead of building an adapter for it.
        if (goodsItemList != null && goodsItemList.size() > 0) {
            int size = goodsItemList.size();
            if (size > 0) {
                holderDefaultOne.mNewsRecycleView.setVisibility(View.VISIBLE);
                // Width is the full screen width in pixels from the application's display metrics;
                // the cast requires the NewsRecycleView's parent in mine_my_order_list_one_item to
                // be a LinearLayout.
                DisplayMetrics dm = MAppliction.getInstance().getResources().getDisplayMetrics();
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holderDefaultOne.mNewsRecycleView.getLayoutParams();
                linearParams.width = dm.widthPixels;
                // Height is 94 dp per goods item, converted through DensityUtil.dp2px; on this
                // path the order has exactly one item, so the nested list gets 94 dp.
                linearParams.height = DensityUtil.dp2px(size * 94);
                holderDefaultOne.mNewsRecycleView.setLayoutParams(linearParams);

                //订单详情商品
                MineMyOrderOneGoodsListRecyclerAdapter mMyOrderOneGoodsListRecyclerAdapter = new MineMyOrderOneGoodsListRecyclerAdapter(mContext, goodsItemList);
                // A new inner adapter pair is built on every bind, so the nested list always shows
                // the goods of the order now at this position, wrapped by LRecyclerViewAdapter for
                // the NewsRecycleView.
                LRecyclerViewAdapter mLRecyclerViewAdapter1 = new LRecyclerViewAdapter(mContext, mMyOrderOneGoodsListRecyclerAdapter);
                //设置线性布局
                final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
                holderDefaultOne.mNewsRecycleView.setLayoutManager(mLinearLayoutManager);
                holderDefaultOne.mNewsRecycleView.setAdapter(mLRecyclerViewAdapter1);
                //禁止下拉刷新/上拉加载更多
                holderDefaultOne.mNewsRecycleView.setPullRefreshEnabled(false);

                mLRecyclerViewAdapter1.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int itemPosition) {
                        String orderCode = mOrderDetailItemList.get(position).getOrderCode();
                        TextUtils.isEmpty(orderCode);
                    }

                    @Override
                    public void onItemLongClick(View view, int itemPosition) {

                    }
                });
            }
        } else {
            //没有商品的列表  隐藏内部列表
            holderDefaultOne.mNewsRecycleView.setVisibility(View.GONE);
        }
    }

    private void setHolderDefaultMultStyle(@NonNull BaseHolder holder, int position) {
        // The cast relies on this holder having been created for TYPE_DEFAULT_MULT.
        HolderDefaultMult holderDefaultMult = (HolderDefaultMult) holder;
        OrderDetailItem orderDetailItem = mOrderDetailItemList.get(position);

        // Same show-or-hide rule for code and amount as in the single-item binder.
        String order_code = orderDetailItem.getOrderCode();
        if (!TextUtils.isEmpty(order_code)) {
            holderDefaultMult.order_code.setText(order_code);
            holderDefaultMult.order_code.setVisibility(View.VISIBLE);
        } else {
            holderDefaultMult.order_code.setText("");
            holderDefaultMult.order_code.setVisibility(View.GONE);
        }

        String order_amount = orderDetailItem.getPayall();
        if (!TextUtils.isEmpty(order_amount)) {
            holderDefaultMult.goods_total_amount.setText(order_amount);
            holderDefaultMult.goods_total_amount.setVisibility(View.VISIBLE);
        } else {
            holderDefaultMult.goods_total_amount.setText("");
            holderDefaultMult.goods_total_amount.setVisibility(View.GONE);
        }

        //我的订单列表内部横滑的RecyclerView
        final ArrayList<GoodsItem> goodsItemList = orderDetailItem.getGoodsItemList();
        // Orders that reach this binder have no goods, or two or more; with none, the nested list
        // is hidden.
        if (goodsItemList != null && goodsItemList.size() > 0) {
            if (goodsItemList.size() > 0) {
                holderDefaultMult.mLRecyclerView.setVisibility(View.VISIBLE);

                //订单详情商品
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                // The layout manager is set to horizontal and the LRecyclerView is told so through
                // isHorizontal(true), so the goods of the order lie side by side within the row.
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holderDefaultMult.mLRecyclerView.isHorizontal(true);
                holderDefaultMult.mLRecyclerView.setLayoutManager(linearLayoutManager);

                //加载数据
                MineMyOrderMultGoodsListRecyclerAdapter mMyOrderMultGoodsListRecyclerAdapter = new MineMyOrderMultGoodsListRecyclerAdapter(mContext, goodsItemList);
                // As in the single-item path, a fresh inner adapter and LRecyclerViewAdapter
                // wrapper are created on every bind from this order's goods list.
                LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mContext, mMyOrderMultGoodsListRecyclerAdapter);
                holderDefaultMult.mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
                // A new LoadingFooter is attached on every bind through RecyclerViewUtils after
                // the adapter is set, and pull-to-refresh is turned off next.
                RecyclerViewUtils.setFooterView(holderDefaultMult.mLRecyclerView, new LoadingFooter(mContext));
                //禁止下拉刷新/上拉加载更多
                holderDefaultMult.mLRecyclerView.setPullRefreshEnabled(false);
            }
        } else {
            //没有商品的列表  隐藏内部列表
            holderDefaultMult.mLRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; null is stored as given.
     */
    public void setOnItemPayClick(ItemPayClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback type carrying the clicked view and the row position in the order list.
     */
    public interface ItemPayClickListener {
        void onItemPayClick(View view, int position);
    }

    /**
     * Common holder type, so onCreateViewHolder can return either row form; the binders cast it
     * back to the concrete class.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    // 默认情况
    class HolderDefault extends BaseHolder {
        protected LinearLayout rootLayout;
        protected TextView order_code;
        protected TextView order_status_name;
        protected NewsRecycleView mNewsRecycleView;
        protected TextView goods_total_num;
        protected TextView goods_total_amount;
        protected TextView goods_order_ship;
        protected TextView goods_order_service;
        protected TextView goods_order_again;

        /**
         * Looks up the same view ids as HolderDefaultOne, including a NewsRecycleView for the
         * goods list.
         */
        public HolderDefault(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            order_code = (TextView) view.findViewById(R.id.order_code);
            order_status_name = (TextView) view.findViewById(R.id.order_status_name);
            mNewsRecycleView = (NewsRecycleView) view.findViewById(R.id.mNewsRecycleView);
            goods_total_num = (TextView) view.findViewById(R.id.goods_total_num);
            goods_total_amount = (TextView) view.findViewById(R.id.goods_total_amount);
            goods_order_ship = (TextView) view.findViewById(R.id.goods_order_ship);
            goods_order_service = (TextView) view.findViewById(R.id.goods_order_service);
            goods_order_again = (TextView) view.findViewById(R.id.goods_order_again);
        }
    }

    // 多个商品（横着列表）
    class HolderDefaultMult extends BaseHolder {
        protected LinearLayout rootLayout;
        protected TextView order_code;
        protected TextView order_status_name;
        protected LRecyclerView mLRecyclerView;
        protected TextView goods_total_num;
        protected TextView goods_total_amount;
        protected TextView goods_order_ship;
        protected TextView goods_order_service;
        protected TextView goods_order_again;

        /**
         * Binds the views of mine_my_order_list_mult_item; the casts require mLRecyclerView to be
         * an LRecyclerView, rootLayout a LinearLayout and the rest TextViews in that layout.
         */
        public HolderDefaultMult(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            order_code = (TextView) view.findViewById(R.id.order_code);
            order_status_name = (TextView) view.findViewById(R.id.order_status_name);
            mLRecyclerView = (LRecyclerView) view.findViewById(R.id.mLRecyclerView);
            goods_total_num = (TextView) view.findViewById(R.id.goods_total_num);
            goods_total_amount = (TextView) view.findViewById(R.id.goods_total_amount);
            goods_order_ship = (TextView) view.findViewById(R.id.goods_order_ship);
            goods_order_service = (TextView) view.findViewById(R.id.goods_order_service);
            goods_order_again = (TextView) view.findViewById(R.id.goods_order_again);
        }
    }

    // 只有一个商品
    class HolderDefaultOne extends BaseHolder {
        protected LinearLayout rootLayout;
        protected TextView order_code;
        protected TextView order_status_name;
        protected NewsRecycleView mNewsRecycleView;
        protected TextView goods_total_num;
        protected TextView goods_total_amount;
        protected TextView goods_order_ship;
        protected TextView goods_order_service;
        protected TextView goods_order_again;

        /**
         * Same lookups for mine_my_order_list_one_item, except that the goods list is a
         * NewsRecycleView, whose layout params setHolderDefaultOneStyle resizes.
         */
        public HolderDefaultOne(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            order_code = (TextView) view.findViewById(R.id.order_code);
            order_status_name = (TextView) view.findViewById(R.id.order_status_name);
            mNewsRecycleView = (NewsRecycleView) view.findViewById(R.id.mNewsRecycleView);
            goods_total_num = (TextView) view.findViewById(R.id.goods_total_num);
            goods_total_amount = (TextView) view.findViewById(R.id.goods_total_amount);
            goods_order_ship = (TextView) view.findViewById(R.id.goods_order_ship);
            goods_order_service = (TextView) view.findViewById(R.id.goods_order_service);
            goods_order_again = (TextView) view.findViewById(R.id.goods_order_again);
        }
    }

    /**
     * 获取设备的Width
     */
    private int initDeviceWidth() {
        // Uses DensityUtil's cached width when it is positive; otherwise it reads widthPixels of
        // the default display through the application's WindowManager.
        int width = DensityUtil.screenWidth;
        if (width <= 0) {
            WindowManager m = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);
            width = metrics.widthPixels;
        }
        return width;
    }

    /**
     * 获取设备的Height
     */
    private int initDeviceHeight() {
        // Same fallback as initDeviceWidth, using DensityUtil.screenHeight and heightPixels.
        int height = DensityUtil.screenHeight;
        if (height <= 0) {
            WindowManager m = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);
            height = metrics.heightPixels;
        }
        return height;
    }

}
