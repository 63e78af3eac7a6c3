/*
 * Lists goods from search results in a RecyclerView; each row shows a title, price and image, plus
 * either a promotion label or a recommend tag. The backing ArrayList can be replaced with setData,
 * extended with addData or spliced with insertData, and every change redraws the whole list. There
 * is one view type, so creation and binding each go through a single TYPE_PRODUCT branch to
 * HolderDefault. Binding installs a row click listener that opens GoodsContentActivity for the
 * item's goods code, and that listener takes the place of the one BaseHolder installs for the
 * ItemClickListener.
 */
package com.oblefen.zhongtui.user.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.manager.LoadImageManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.FastClickUtils;
import com.oblefen.zhongtui.user.widget.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchResultProductListRecyclerAdapter extends RecyclerView.Adapter<SearchResultProductListRecyclerAdapter.BaseHolder> {

    private ArrayList<GoodsItem> mGoodsItemList;
    private Context mContext;
    private final int TYPE_PRODUCT = 1;

    /**
     * With a null context nothing is set and the list stays null; getItemCount and
     * onBindViewHolder both treat a null list as empty.
     */
    public SearchResultProductListRecyclerAdapter(Context mContext) {
        if (mContext == null) {
            return;
        }
        this.mContext = mContext;
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
    }

    public SearchResultProductListRecyclerAdapter(Context mContext, ArrayList mGoodsItemList) {
        this.mContext = mContext;
        this.mGoodsItemList = mGoodsItemList;
    }

    public void setData(ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        mGoodsItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts at start and shifts later items down: with 10 items, start 10 appends, while start
     * 11 is ignored. A negative start makes addAll throw IndexOutOfBoundsException.
     */
    public void insertData(int start, ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }

        if (start > mGoodsItemList.size()) {
            return;
        } else {
            mGoodsItemList.addAll(start, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end of the current list. After setData, this is the very list passed in,
     * since setData stores the reference without copying.
     */
    public void addData(ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        mGoodsItemList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Returns the adapter's own list, so changes made through it are not followed by a redraw
     * unless the caller notifies the adapter.
     */
    public ArrayList<GoodsItem> getGoodsItemList() {
        return mGoodsItemList;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PRODUCT:
                return new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.search_result_product_list_item_layout, parent, false));
        }
        // Reached only for a view type other than TYPE_PRODUCT, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PRODUCT;
    }

    @Override
    public int getItemCount() {
        if (mGoodsItemList == null || mGoodsItemList.isEmpty()) {
            return 0;
        }
        return mGoodsItemList.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (mGoodsItemList == null || mGoodsItemList.size() <= 0) {
            return;
        }
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_PRODUCT:
                setHolderProductImageStyle(holder, position);
                break;
        }
    }

    /**
     * Each branch sets both content and visibility, so a recycled holder never keeps a previous
     * row's text or visibility.
     */
    private void setHolderProductImageStyle(BaseHolder holder, int position) {
        HolderDefault hd = (HolderDefault) holder;
        GoodsItem goodsItem = mGoodsItemList.get(position);
        String title = goodsItem.getGoodsTitle();
        if (!TextUtils.isEmpty(title)) {
            hd.goods_title.setText(title);
            hd.goods_title.setVisibility(View.VISIBLE);
        } else {
            hd.goods_title.setText("");
            hd.goods_title.setVisibility(View.GONE);
        }
        String price = goodsItem.getMinPrice();
        if (!TextUtils.isEmpty(price)) {
            // The price text is prefixed with the yuan sign, so "19.9" shows as "￥19.9"; an empty
            // price hides the view.
            hd.goods_price.setText("￥" + price);
            hd.goods_price.setVisibility(View.VISIBLE);
        } else {
            hd.goods_price.setText("");
            hd.goods_price.setVisibility(View.GONE);
        }

        String img = goodsItem.getImgUrl();
        if (!TextUtils.isEmpty(img)) {
            hd.goods_img.setVisibility(View.VISIBLE);
            // When LoadImageManager disallows loading, the placeholder is shown instead. Any
            // pending request is cleared first so it cannot overwrite the placeholder.
            if (LoadImageManager.getInstance().canLoadImage()) {
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext)
                        .load(img)
                        .apply(options)
                        .into(hd.goods_img);
            } else {
                Glide.with(mContext).clear(hd.goods_img);
                hd.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }
        } else {
            hd.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(hd.goods_img);
            hd.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }

        String cu = goodsItem.getCu();
        // The promotion label and the recommend tag are exclusive: a non-empty getCu hides the
        // tag.
        if (!TextUtils.isEmpty(cu)) {
            hd.goods_cu.setVisibility(View.VISIBLE);
            hd.goods_cu.setText(cu);
            hd.goods_recommend_tag.setVisibility(View.GONE);
        } else {
            hd.goods_cu.setVisibility(View.GONE);
            hd.goods_cu.setText("");

            //爱推标识
            String aituiString = goodsItem.getAitui();
            // The tag appears only when getAitui is exactly "yes" and
            // UserInfoManager.getRecommendEnable() is true; any other case hides it.
            if (!TextUtils.isEmpty(aituiString) && aituiString.equals("yes")) {
                if (UserInfoManager.getRecommendEnable()) {
                    hd.goods_recommend_tag.setVisibility(View.VISIBLE);
                } else {
                    hd.goods_recommend_tag.setVisibility(View.GONE);
                }
            } else {
                hd.goods_recommend_tag.setVisibility(View.GONE);
            }

        }

        // Setting this listener replaces the one from the BaseHolder constructor, so bound product
        // rows open the goods page and do not call mListener.
        hd.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. It does nothing when the item or its
                // goods code is missing, or when FastClickUtils.isFastClick reports a repeat for
                // this view id.
                GoodsItem goodsItem = mGoodsItemList.get(position);
                if (goodsItem == null) {
                    return;
                }
                String goodsCode = goodsItem.getGoodsCode();
                if (TextUtils.isEmpty(goodsCode)) {
                    return;
                }
                if (FastClickUtils.isFastClick(view.getId())) {
                    return;
                }
                GoodsContentActivity.startGoodsContentActivity(mContext, goodsCode);
            }
        });
    }


    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(view, getPosition());
                    }
                }
            });
        }
    }


    class HolderDefault extends BaseHolder {
        protected RoundAngleImageView goods_img;
        protected ImageView goods_recommend_tag;
        protected TextView goods_cu;
        protected TextView goods_lableinfo;
        protected TextView goods_title;
        protected TextView goods_price;
        protected TextView goods_original_price;

        public HolderDefault(View itemView) {
            super(itemView);
            goods_img = (RoundAngleImageView) itemView.findViewById(R.id.goods_img);
            goods_recommend_tag = itemView.findViewById(R.id.goods_recommend_tag);
            goods_cu = (TextView) itemView.findViewById(R.id.goods_cu);
            goods_lableinfo = (TextView) itemView.findViewById(R.id.goods_lableinfo);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            goods_original_price = (TextView) itemView.findViewById(R.id.goods_original_price);
        }
    }


    /**
     * Set through setOnItemClick and called from BaseHolder's click handler with the tapped view
     * and position.
     */
    private ItemClickListener mListener;

    public void setOnItemClick(ItemClickListener itemClick) {
        this.mListener = itemClick;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
