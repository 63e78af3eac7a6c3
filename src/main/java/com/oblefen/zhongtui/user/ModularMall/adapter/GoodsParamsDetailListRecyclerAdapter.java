/*
 * Feeds a RecyclerView with one row per GoodsParamsItem, each row showing the item's value_name
 * text. The list in mGoodsParamsItemList is replaced, spliced or appended through setData,
 * insertData and addData, each followed by notifyDataSetChanged. Tapping a row stores its position
 * in selectedPosition and rebinds all rows. getSelectedPosition and setSelectedPosition read and
 * overwrite that value. GoodsParamsListRecyclerAdapter creates one of these per goods row through
 * the two-argument constructor.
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

import java.util.ArrayList;

/**
 * 商品参数详情适配器
 */
public class GoodsParamsDetailListRecyclerAdapter extends RecyclerView.Adapter<GoodsParamsDetailListRecyclerAdapter.BaseHolder> {
    private Context mContext;
    //布局
    private final int TYPE_DEFAULT = 10;
    /**
     * 数据列表
     **/
    private ArrayList<GoodsParamsItem> mGoodsParamsItemList;
    /**
     * getSelectedPosition returns 0 until a tap or setSelectedPosition changes it.
     */
    private int selectedPosition=0;

    /**
     * A null context leaves both fields null. getItemCount then reports zero rows.
     */
    public GoodsParamsDetailListRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        if (mGoodsParamsItemList == null) {
            mGoodsParamsItemList = new ArrayList<>();
        }
    }

    /**
     * Takes a raw ArrayList, so the compiler does not check element types. An element that is not
     * a GoodsParamsItem fails with ClassCastException when its row is bound. The list is kept by
     * reference, not copied.
     */
    public GoodsParamsDetailListRecyclerAdapter(Context context, ArrayList goodsParamsItemList) {
        this.mContext = context;
        this.mGoodsParamsItemList = goodsParamsItemList;
    }

    public void setData(ArrayList<GoodsParamsItem> goodsParamsItemList) {
        if (mGoodsParamsItemList == null) {
            mGoodsParamsItemList = new ArrayList<>();
        }
        this.mGoodsParamsItemList = goodsParamsItemList;
        notifyDataSetChanged();
    }

    /**
     * Accepts positions 0 through the current size. With 5 values, position 5 appends, while 6 is
     * ignored without a refresh.
     */
    public void insertData(int position, ArrayList<GoodsParamsItem> goodsParamsItemList) {
        if (mGoodsParamsItemList == null) {
            mGoodsParamsItemList = new ArrayList<>();
        }
        if (position <= mGoodsParamsItemList.size()) {
            mGoodsParamsItemList.addAll(position, goodsParamsItemList);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<GoodsParamsItem> goodsParamsItemList) {
        if (mGoodsParamsItemList == null) {
            mGoodsParamsItemList = new ArrayList<>();
        }
        mGoodsParamsItemList.addAll(goodsParamsItemList);
        notifyDataSetChanged();
    }

    public ArrayList<GoodsParamsItem> getGoodsParamsItemList() {
        return mGoodsParamsItemList;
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
    public GoodsParamsDetailListRecyclerAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_DEFAULT:
                return new HolderSmallImage(LayoutInflater.from(mContext).inflate(R.layout.mall_goods_params_detail_list_item, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mGoodsParamsItemList != null && !mGoodsParamsItemList.isEmpty()) {
            return mGoodsParamsItemList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(GoodsParamsDetailListRecyclerAdapter.BaseHolder holder, final int position) {
        if (mGoodsParamsItemList != null && mGoodsParamsItemList.size() > 0) {

            // The cast holds because onCreateViewHolder creates only HolderSmallImage, for the one
            // view type there is.
            HolderSmallImage itemHolder = (HolderSmallImage) holder;
            GoodsParamsItem goodsParamsItem = mGoodsParamsItemList.get(position);

            String value_name = goodsParamsItem.getValue_name();
            if (!TextUtils.isEmpty(value_name)) {
                itemHolder.params_detail_name.setText(value_name);
                itemHolder.params_detail_name.setVisibility(View.VISIBLE);
            } else {
                itemHolder.params_detail_name.setText("");
                // INVISIBLE, unlike GONE, keeps the label's space in the layout while hiding it.
                // The text is also cleared so a recycled row shows no stale name.
                itemHolder.params_detail_name.setVisibility(View.INVISIBLE);
            }

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position was captured when this row was bound. notifyDataSetChanged then
                    // rebinds every row, which recreates each listener with its current position.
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

    class HolderSmallImage extends BaseHolder {
        protected RelativeLayout rootView;
        protected TextView params_detail_name;

        public HolderSmallImage(View view) {
            super(view);
            this.rootView = (RelativeLayout) view.findViewById(R.id.rootView);
            this.params_detail_name = (TextView) view.findViewById(R.id.params_detail_name);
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
