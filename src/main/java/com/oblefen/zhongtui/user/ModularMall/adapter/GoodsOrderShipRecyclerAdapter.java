/*
 * Feeds a RecyclerView with one row per OrderDetailItem, each row showing a ship time and a ship
 * context string. The item list is kept in mOrderDetailItemList and is replaced, spliced or
 * appended through setData, insertData and addData. Each of those ends in notifyDataSetChanged, so
 * every row rebinds. There is a single view type, so onCreateViewHolder always inflates
 * HolderDefault, and onBindViewHolder fills it from the item at the bound position.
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
import com.oblefen.zhongtui.user.common.OrderDetailItem;

import java.util.ArrayList;

/**
 * 商品物流详情
 */
public class GoodsOrderShipRecyclerAdapter extends RecyclerView.Adapter<GoodsOrderShipRecyclerAdapter.BaseHolder> {
    private Context mContext;
    //布局
    private final int TYPE_DEFAULT = 0;
    /**
     * 数据列表
     **/
    private ArrayList<OrderDetailItem> mOrderDetailItemList;

    /**
     * A null context returns early and leaves the list null, which getItemCount reports as zero
     * rows. The add methods create the list later if needed.
     */
    public GoodsOrderShipRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
    }

    /**
     * Holds the caller's list object directly, so insertData and addData change it in place.
     */
    public GoodsOrderShipRecyclerAdapter(Context context, ArrayList<OrderDetailItem> shipList) {
        this.mContext = context;
        this.mOrderDetailItemList = shipList;
    }

    /**
     * Replaces the list reference outright. A null shipList leaves zero rows on screen.
     */
    public void setData(ArrayList<OrderDetailItem> shipList) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        this.mOrderDetailItemList = shipList;
        notifyDataSetChanged();
    }

    /**
     * Inserts only when position is at most the current size. With 2 rows, positions 0 to 2 are
     * accepted, and 3 is ignored without a refresh.
     */
    public void insertData(int position, ArrayList<OrderDetailItem> shipList) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        if (position <= mOrderDetailItemList.size()) {
            mOrderDetailItemList.addAll(position, shipList);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<OrderDetailItem> shipList) {
        if (mOrderDetailItemList == null) {
            mOrderDetailItemList = new ArrayList<>();
        }
        mOrderDetailItemList.addAll(shipList);
        notifyDataSetChanged();
    }

    public ArrayList<OrderDetailItem> getList() {
        return mOrderDetailItemList;
    }


    @Override
    public GoodsOrderShipRecyclerAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DEFAULT:
                // This is the only branch reached, because getItemViewType returns TYPE_DEFAULT
                // for every position.
                return new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.goods_confirm_order_ship_item_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(GoodsOrderShipRecyclerAdapter.BaseHolder holder, int position) {
        // Skips binding when the list is null or empty. Otherwise position is below getItemCount
        // and indexes the list safely.
        if (mOrderDetailItemList != null && mOrderDetailItemList.size() > 0) {
            OrderDetailItem orderDatailsItem = mOrderDetailItemList.get(position);
            if (holder instanceof HolderDefault) {
                HolderDefault chooserAddressItemHolder = (HolderDefault) holder;

                String shipTime = orderDatailsItem.getShipTime();
                if (!TextUtils.isEmpty(shipTime)) {
                    chooserAddressItemHolder.shipTime.setText(shipTime);
                } else {
                    // Clearing the text stops a recycled row from still showing a previous entry's
                    // time. The ship context below is cleared the same way.
                    chooserAddressItemHolder.shipTime.setText("");
                }

                String shipContext = orderDatailsItem.getShipContext();
                if (!TextUtils.isEmpty(shipContext)) {
                    chooserAddressItemHolder.shipContext.setText(shipContext);
                } else {
                    chooserAddressItemHolder.shipContext.setText("");
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView draws nothing.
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
     * Looks up the two text views once per created row, not on every bind.
     */
    class HolderDefault extends BaseHolder {
        protected TextView shipTime;
        protected TextView shipContext;

        public HolderDefault(View view) {
            super(view);
            this.shipTime = (TextView) view.findViewById(R.id.shipTime);
            this.shipContext = (TextView) view.findViewById(R.id.shipContext);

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
