/*
 * Feeds a RecyclerView with one row per OrderDetailItem. Each row shows a shop name, three price
 * strings and notes, plus a nested list of that order's goods. The rows come from
 * mOrderDetailItemList, which changes through setData, insertData and addData. Each of those calls
 * notifyDataSetChanged, so the RecyclerView rebinds every row. There is only one view type, so
 * onCreateViewHolder always inflates HolderDefault and onBindViewHolder fills it from the item at
 * the bound position. Each bind builds a fresh WrapContentLinearLayoutManager and
 * GoodsConfirmOrderGoodsRecyclerAdapter on the row's WrapRecyclerView.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.common.OrderDetailItem;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.WrapContentLinearLayoutManager;
import com.tellera.lib.view.WrapRecyclerView;

import java.util.ArrayList;

/**
 * 商品详情订单信息recycler
 */
public class GoodsOrderDetailRecyclerAdapter extends RecyclerView.Adapter<GoodsOrderDetailRecyclerAdapter.BaseHolder> {
    /**
     * Needed by LayoutInflater.from in onCreateViewHolder, and handed to the nested layout manager
     * and goods adapter on every bind.
     */
    private Context mContext;
    //布局
    private final int TYPE_DEFAULT = 0;
    /**
     * 数据列表
     **/
    private ArrayList<OrderDetailItem> mOrderDetailItemList;

    /**
     * With a null context the constructor returns at once and leaves both fields null.
     * getItemCount then reports 0 rows, and the add methods create the list on first use.
     */
    public GoodsOrderDetailRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later insertData and addData calls
     * change that same list. A null list shows zero rows.
     */
    public GoodsOrderDetailRecyclerAdapter(Context context, ArrayList<OrderDetailItem> detailList) {
        this.mContext = context;
        this.mOrderDetailItemList = detailList;
    }

    /**
     * Swaps in the given list reference and redraws every row. Passing null leaves the adapter
     * showing zero rows.
     */
    public void setData(ArrayList<OrderDetailItem> detailList) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        this.mOrderDetailItemList = detailList;
        notifyDataSetChanged();
    }

    /**
     * Splices detailList in before index position and refreshes all rows. A position equal to the
     * size appends: with 3 rows, position 3 adds after the last one, while position 4 is skipped
     * with no refresh. A negative position makes ArrayList.addAll throw IndexOutOfBoundsException.
     */
    public void insertData(int position, ArrayList<OrderDetailItem> detailList) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        if (position <= mOrderDetailItemList.size()) {
            mOrderDetailItemList.addAll(position, detailList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end of the current list. A null detailList makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void addData(ArrayList<OrderDetailItem> detailList) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        mOrderDetailItemList.addAll(detailList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list held by the adapter. Changes made through it appear on screen only
     * after the adapter is notified.
     */
    public ArrayList<OrderDetailItem> getList() {
        return mOrderDetailItemList;
    }


    @Override
    public GoodsOrderDetailRecyclerAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_DEFAULT, so the HolderDefault branch is the one
        // taken. The null return is reached only for some other view type.
        switch (viewType) {
            case TYPE_DEFAULT:
                return new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.goods_confirm_order_detail_item_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(GoodsOrderDetailRecyclerAdapter.BaseHolder holder, int position) {
        // Skips binding when the list is null or empty. Otherwise RecyclerView binds only
        // positions below getItemCount, so get(position) stays in range.
        if (mOrderDetailItemList != null && mOrderDetailItemList.size() > 0) {
            OrderDetailItem orderDetailItem = mOrderDetailItemList.get(position);
            if (holder instanceof HolderDefault) {
                HolderDefault chooserAddressItemHolder = (HolderDefault) holder;

                String shopName = orderDetailItem.getShopName();
                if (!TextUtils.isEmpty(shopName)) {
                    chooserAddressItemHolder.shopName.setText(shopName);
                } else {
                    // Rows are recycled, so empty text is written explicitly to clear whatever an
                    // earlier order left in this view. The same holds for each text field below.
                    chooserAddressItemHolder.shopName.setText("");
                }

                String expprice = orderDetailItem.getExpprice();
                if (!TextUtils.isEmpty(expprice)) {
                    chooserAddressItemHolder.goods_expprice.setText(expprice);
                } else {
                    chooserAddressItemHolder.goods_expprice.setText("");
                }

                String huiprice = orderDetailItem.getHuiprice();
                if (!TextUtils.isEmpty(huiprice)) {
                    chooserAddressItemHolder.goods_huiprice.setText(huiprice);
                } else {
                    chooserAddressItemHolder.goods_huiprice.setText("");
                }

                String payall = orderDetailItem.getPayall();
                if (!TextUtils.isEmpty(payall)) {
                    chooserAddressItemHolder.goods_payall.setText(payall);
                } else {
                    chooserAddressItemHolder.goods_payall.setText("");
                }

                String orderNotes = orderDetailItem.getOrderNotes();
                if (!TextUtils.isEmpty(orderNotes)) {
                    chooserAddressItemHolder.orderNotes.setText(orderNotes);
                } else {
                    chooserAddressItemHolder.orderNotes.setText("");
                }

                ArrayList<GoodsItem> goodsItemList = orderDetailItem.getGoodsItemList();
                String orderCode = orderDetailItem.getOrderCode();
                // A new layout manager and goods adapter are built on every bind, so a recycled
                // row always shows this order's goods. orderCode is passed along with the goods
                // list.
                if (goodsItemList != null && goodsItemList.size() > 0) {

                    chooserAddressItemHolder.mWrapRecyclerView.setVisibility(View.VISIBLE);

                    WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
                    chooserAddressItemHolder.mWrapRecyclerView.setLayoutManager(layoutManager);

                    GoodsConfirmOrderGoodsRecyclerAdapter adapter = new GoodsConfirmOrderGoodsRecyclerAdapter(mContext, goodsItemList, orderCode);
                    chooserAddressItemHolder.mWrapRecyclerView.setAdapter(adapter);
                } else {
                    // GONE removes the nested list's space entirely when the order has no goods.
                    chooserAddressItemHolder.mWrapRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        if (mOrderDetailItemList == null) {
            return 0;
        }
        return mOrderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding needs no findViewById
     * calls.
     */
    class HolderDefault extends BaseHolder {
        protected TextView shopName;
        protected TextView goods_expprice;
        protected TextView goods_huiprice;
        protected TextView goods_payall;
        protected TextView orderNotes;
        protected WrapRecyclerView mWrapRecyclerView;

        public HolderDefault(View view) {
            super(view);
            this.shopName = (TextView) view.findViewById(R.id.shopName);
            this.goods_expprice = (TextView) view.findViewById(R.id.goods_expprice);
            this.goods_huiprice = (TextView) view.findViewById(R.id.goods_huiprice);
            this.goods_payall = (TextView) view.findViewById(R.id.goods_payall);
            this.orderNotes = (TextView) view.findViewById(R.id.orderNotes);
            this.mWrapRecyclerView = (WrapRecyclerView) view.findViewById(R.id.mWrapRecyclerView);
        }
    }

    /**
     * 创建基础HOLDER
     **/
    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

}
