/*
 * Feeds a RecyclerView with one row per GoodsItem: a name label and, beneath it, a nested list of
 * that goods item's GoodsParamsItem values. For each row that has values, onBindViewHolder builds
 * a FlowLayoutManager and a GoodsParamsDetailListRecyclerAdapter. It wraps that adapter in an
 * LRecyclerViewAdapter and sets both on the row's NewsRecycleView. The outer list in
 * mGoodsItemList changes through setData, insertData and addData, each followed by
 * notifyDataSetChanged. Tapping a row records its position in selectedPosition and rebinds all
 * rows, which also rebuilds every nested list.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMall.model.GoodsParamsItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.widget.recyleview.NewsRecycleView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FlowLayoutManager;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 商品参数适配器
 */
public class GoodsParamsListRecyclerAdapter extends RecyclerView.Adapter<GoodsParamsListRecyclerAdapter.BaseHolder> {
    private Context mContext;
    //布局
    private final int TYPE_DEFAULT = 10;
    /**
     * 数据列表
     **/
    private ArrayList<GoodsItem> mGoodsItemList;
    private int selectedPosition=0;

    /**
     * A null context returns early, so the list stays null and getItemCount reports zero rows.
     */
    public GoodsParamsListRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
    }

    /**
     * Raw list type: elements that are not GoodsItem fail with ClassCastException when their row
     * binds. The caller's list object is kept, not copied.
     */
    public GoodsParamsListRecyclerAdapter(Context context, ArrayList goodsItemList) {
        this.mContext = context;
        this.mGoodsItemList = goodsItemList;
    }

    public void setData(ArrayList<GoodsItem> goodsItemList) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        this.mGoodsItemList = goodsItemList;
        notifyDataSetChanged();
    }

    /**
     * With 4 goods, position 4 appends after the last row and position 5 does nothing. A negative
     * position makes ArrayList.addAll throw IndexOutOfBoundsException.
     */
    public void insertData(int position, ArrayList<GoodsItem> goodsItemList) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        if (position <= mGoodsItemList.size()) {
            mGoodsItemList.addAll(position, goodsItemList);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<GoodsItem> goodsItemList) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        mGoodsItemList.addAll(goodsItemList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public ArrayList<GoodsItem> getNewsList() {
        return mGoodsItemList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the index without notifying the RecyclerView.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public GoodsParamsListRecyclerAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DEFAULT:
                return new HolderSmallImage(LayoutInflater.from(mContext).inflate(R.layout.mall_goods_params_list_item, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Empty and null lists both report zero rows.
        if (mGoodsItemList != null && !mGoodsItemList.isEmpty()) {
            return mGoodsItemList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(GoodsParamsListRecyclerAdapter.BaseHolder holder, final int position) {
        if (mGoodsItemList != null && mGoodsItemList.size() > 0) {

            // The cast is valid because HolderSmallImage is the only holder onCreateViewHolder
            // creates.
            HolderSmallImage itemHolder = (HolderSmallImage) holder;
            GoodsItem goodsItem = mGoodsItemList.get(position);
            String name = goodsItem.getName();
            if (!TextUtils.isEmpty(name)) {
                itemHolder.params_name.setText(name);
                itemHolder.params_name.setVisibility(View.VISIBLE);
            } else {
                itemHolder.params_name.setText("");
                // INVISIBLE hides the label but keeps its space. Clearing the text keeps a
                // recycled row from showing an earlier name.
                itemHolder.params_name.setVisibility(View.INVISIBLE);
            }
            //数据
            ArrayList<GoodsParamsItem> goodsParamsItemList =goodsItem.getGoodsParamsItemList();
            // Each bind creates a new layout manager and a new nested adapter, so a recycled row
            // never keeps another goods item's values. The nested adapter receives
            // goodsParamsItemList by reference.
            if (goodsParamsItemList!=null&&goodsParamsItemList.size()>0){

                FlowLayoutManager recycleViewLayoutManager = new FlowLayoutManager();
                itemHolder.mNewsRecycleView.setVisibility(View.VISIBLE);
                itemHolder.mNewsRecycleView.setLayoutManager(recycleViewLayoutManager);

                GoodsParamsDetailListRecyclerAdapter adapter = new GoodsParamsDetailListRecyclerAdapter(mContext,goodsParamsItemList);
                LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mContext, adapter);
                itemHolder.mNewsRecycleView.setAdapter(lRecyclerViewAdapter);
                itemHolder.mNewsRecycleView.setPullRefreshEnabled(false);

            } else {
                // GONE collapses the nested list when the goods item has no parameter values.
                itemHolder.mNewsRecycleView.setVisibility(View.GONE);
            }

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value from this row's bind. The refresh rebinds every row,
                    // so every nested adapter is rebuilt from scratch.
                    selectedPosition=position;
                    notifyDataSetChanged();
                }
            });

        }
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * Looks up the root layout, name label and nested list once per created row.
     */
    class HolderSmallImage extends BaseHolder {
        protected RelativeLayout rootView;
        protected TextView params_name;
        protected NewsRecycleView mNewsRecycleView;

        public HolderSmallImage(View view) {
            super(view);
            this.rootView = (RelativeLayout) view.findViewById(R.id.rootView);
            this.params_name = (TextView) view.findViewById(R.id.params_name);
            this.mNewsRecycleView = (NewsRecycleView) view.findViewById(R.id.mNewsRecycleView);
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
