/*
 * Shows the goods of an order as rows with image, title, chosen specification, price and quantity.
 * When the three-argument constructor receives a non-empty order code, each row also shows a
 * return button. That button opens MineApplyReturnActivity with the order code and the row's goods
 * code; without an order code the button is hidden. Tapping the row itself opens
 * GoodsContentActivity for that item's goods code. setData swaps in the caller's list, and
 * insertData and addData grow the list, each followed by a full redraw.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineApplyReturnActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class GoodsConfirmOrderGoodsRecyclerAdapter extends RecyclerView.Adapter<GoodsConfirmOrderGoodsRecyclerAdapter.BaseHolder> {

    private final int TYPE_DEFAULT = 0;

    private ArrayList<GoodsItem> mGoodsItemList;
    private Context mContext;

    /**
     * Set only by the three-argument constructor. When it is null or empty, every row hides the
     * return button and a click on it does nothing.
     */
    private String mOrderCode;

    /**
     * A null context returns early, leaving the context, list and order code null, so getItemCount
     * returns 0.
     */
    public GoodsConfirmOrderGoodsRecyclerAdapter(Context context) {
        if (context == null) return;
        this.mContext = context;
        if (mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
    }

    public GoodsConfirmOrderGoodsRecyclerAdapter(Context context, ArrayList<GoodsItem> list, String ordercode) {
        this.mContext = context;
        this.mGoodsItemList = list;
        this.mOrderCode = ordercode;
    }

    /**
     * Replaces the list with the caller's object itself rather than a copy. Passing null empties
     * the view.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (this.mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
        this.mGoodsItemList = list;
        notifyDataSetChanged();
    }

    /**
     * A position beyond the current size is skipped with no redraw, and a negative one makes
     * addAll throw IndexOutOfBoundsException.
     */
    public void insertData(int position, ArrayList<GoodsItem> list) {
        if (this.mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
        if (position <= mGoodsItemList.size()) {
            this.mGoodsItemList.addAll(position, list);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<GoodsItem> list) {
        if (this.mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
        this.mGoodsItemList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<GoodsItem> getGoodsItemList() {
        return this.mGoodsItemList;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_DEFAULT yields a holder, and getItemViewType never returns another type.
        BaseHolder baseHolder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                baseHolder = new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.goods_confirm_order_goods_item_layout, parent, false));
                break;
            default:
                break;
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Nothing is bound while the list is null or empty.
        if (mGoodsItemList == null || mGoodsItemList.size() <= 0) {
            return;
        }
        final GoodsItem goodsItem = mGoodsItemList.get(position);
        //类型
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_DEFAULT: {
                HolderDefault hd = (HolderDefault) holder;

                //价格
                String price = goodsItem.getPrice();
                if (!TextUtils.isEmpty(price)) {
                    hd.goods_final_price.setText("¥" + price);
                } else {
                    hd.goods_final_price.setText("");
                }
                //goods_name
                String goodsTitle = goodsItem.getGoodsTitle();
                if (!TextUtils.isEmpty(goodsTitle)) {
                    hd.goods_name.setText(goodsTitle);
                } else {
                    hd.goods_name.setText("");
                }
                //goods_params_selected
                String index = goodsItem.getIndex();
                if (!TextUtils.isEmpty(index)) {
                    hd.goods_params_selected.setText(index);
                    hd.goods_params_selected.setVisibility(View.VISIBLE);
                } else {
                    hd.goods_params_selected.setText("");
                    hd.goods_params_selected.setVisibility(View.GONE);
                }
                //购买数量
                String goodsNums = goodsItem.getGoodsNums();
                if (!TextUtils.isEmpty(goodsNums)) {
                    hd.goods_final_num.setText("x" + goodsNums);
                } else {
                    hd.goods_final_num.setText("");
                }

                // Visibility depends only on the adapter-wide order code, so every row shows or
                // hides the return button alike.
                if (!TextUtils.isEmpty(mOrderCode)) {
                    hd.goods_order_return.setVisibility(View.VISIBLE);
                } else {
                    hd.goods_order_return.setVisibility(View.GONE);
                }
                //设置图片
                String imgUrl = goodsItem.getImgUrl();
                // The placeholder covers both the loading state and a failed load.
                RequestOptions options = new RequestOptions().dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext).load(imgUrl).apply(options).into(hd.image);

                hd.goods_order_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Looks the item up again by the captured position at click time. Both
                        // codes must be non-empty before the return screen opens.
                        String itemGoodsCode = mGoodsItemList.get(position).getGoodsCode();
                        if (!TextUtils.isEmpty(mOrderCode) && !TextUtils.isEmpty(itemGoodsCode)) {
                            MineApplyReturnActivity.startMineApplyReturnActivity(mContext, mOrderCode, itemGoodsCode);
                        }
                    }
                });

                hd.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the goods detail screen only when the item at this position has a
                        // non-empty goods code.
                        String goodsCode = mGoodsItemList.get(position).getGoodsCode();
                        if (!TextUtils.isEmpty(goodsCode)) {
                            GoodsContentActivity.startGoodsContentActivity(mContext, goodsCode);
                        }
                    }
                });

                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return mGoodsItemList == null ? 0:mGoodsItemList.size();
    }

    /**
     * Holds the row views found once in the inflated layout, so each bind reuses them.
     */
    class HolderDefault extends BaseHolder {

        protected RelativeLayout shop_name_layout;
        protected ImageView image;
        protected TextView goods_name;
        protected TextView goods_params_selected;
        protected TextView goods_final_price;
        protected TextView goods_final_num;

        private TextView goods_order_return;

        public HolderDefault(View view) {
            super(view);

            shop_name_layout = view.findViewById(R.id.shop_name_layout);
            image = view.findViewById(R.id.image);
            goods_name = view.findViewById(R.id.goods_name);
            goods_params_selected = view.findViewById(R.id.goods_params_selected);
            goods_final_price = view.findViewById(R.id.goods_final_price);
            goods_final_num = view.findViewById(R.id.goods_final_num);

            goods_order_return = view.findViewById(R.id.goods_order_return);
        }
    }

    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Always TYPE_DEFAULT, which is the only case the switches in onCreateViewHolder and
     * onBindViewHolder handle.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

}
