/*
 * Shows goods as image cards with a title and price, and opens a goods detail screen when a card
 * with a goods code is tapped. The list lives in one field. setData replaces it, while insertData
 * and addData grow it in place, and each is followed by a full refresh. Every row uses the single
 * TYPE_PRODUCT view type. Images load through Glide only when LoadImageManager allows it;
 * otherwise a placeholder is shown.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.manager.LoadImageManager;
import com.oblefen.zhongtui.user.utils.FastClickUtils;
import com.oblefen.zhongtui.user.widget.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class WatchProductListRecyclerAdapter extends RecyclerView.Adapter<WatchProductListRecyclerAdapter.BaseHolder> {

    private Context mContext;
    private ItemClickListener mListener;
    private ArrayList<GoodsItem> mGoodsItemList;
    private final int TYPE_PRODUCT = 1;

    /**
     * With a null context this returns before any field is set, leaving a null list, so
     * getItemCount reports zero.
     */
    public WatchProductListRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
    }

    /**
     * Adopts the caller's list object as passed (raw type), so later insertData and addData calls
     * change that same object.
     */
    public WatchProductListRecyclerAdapter(Context context, ArrayList mArrayList) {
        mContext = context;
        mGoodsItemList = mArrayList;
    }

    /**
     * The argument becomes the adapter's list; passing null makes getItemCount report zero.
     */
    public void setData(ArrayList<GoodsItem> mGoodsItemList) {
        if (this.mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
        this.mGoodsItemList = mGoodsItemList;

        notifyDataSetChanged();
    }

    /**
     * Inserts only when pos is at most the current size. With 10 items, pos 10 appends and pos 11
     * is ignored without notice. A negative pos reaches addAll, which throws.
     */
    public void insertData(int pos, ArrayList<GoodsItem> mGoodsItemList) {
        if (this.mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
        int size = this.mGoodsItemList.size();
        if (pos <= size) {
            this.mGoodsItemList.addAll(pos, mGoodsItemList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current list; if that list came from the caller through setData or the
     * constructor, the caller's object grows too.
     */
    public void addData(ArrayList<GoodsItem> mGoodsItemList) {
        if (this.mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
        this.mGoodsItemList.addAll(mGoodsItemList);
        notifyDataSetChanged();
    }

    public ArrayList<GoodsItem> getGoodsItemList() {
        return mGoodsItemList;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case TYPE_PRODUCT:
                View view = LayoutInflater.from(mContext).inflate(R.layout.watch_product_list_image_item_layout, parent, false);
                holder = new HolderDefault(view);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        if (mGoodsItemList != null && !mGoodsItemList.isEmpty()) {
            return mGoodsItemList.size();
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        if (mGoodsItemList == null || mGoodsItemList.size() <= 0) {
            return;
        }

        int type = getItemViewType(position);

        switch (type) {
            case TYPE_PRODUCT:
                setHolderProductImageStyle(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Every optional field is reset in its else branch, so a recycled holder never keeps text or
     * an image from an earlier item.
     */
    private void setHolderProductImageStyle(@NonNull BaseHolder holder, final int position) {
        HolderDefault hd = (HolderDefault) holder;

        GoodsItem item = mGoodsItemList.get(position);

        String goodsTitle =item.getGoodsTitle();
        if (!TextUtils.isEmpty(goodsTitle)) {
            hd.goods_title.setText(goodsTitle);
            hd.goods_title.setVisibility(View.VISIBLE);
        } else {
            hd.goods_title.setText("");
            hd.goods_title.setVisibility(View.GONE);
        }

        String minPrice =item.getMinPrice();

        if (!TextUtils.isEmpty(minPrice)) {
            // The price gets a fullwidth currency sign in front, so a minPrice of 199 shows as
            // ￥199.
            hd.goods_price.setText("￥"+minPrice);
            hd.goods_price.setVisibility(View.VISIBLE);
        } else {
            hd.goods_price.setText("");
            hd.goods_price.setVisibility(View.GONE);
        }

        String imgUrl =item.getImgUrl();

        if (!TextUtils.isEmpty(imgUrl)) {
            hd.goods_img.setVisibility(View.VISIBLE);
            boolean canLoadImage = LoadImageManager.getInstance().canLoadImage();
            // When loading is off, any pending Glide request on the view is cleared first, so a
            // late load cannot replace the placeholder.
            if (canLoadImage) {
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext).load(imgUrl).apply(options).into(hd.goods_img);
            } else {
                Glide.with(mContext).clear(hd.goods_img);
                hd.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }
        } else {
            // Without a URL, the image slot stays visible and shows the placeholder.
            hd.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(hd.goods_img);
            hd.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }

        hd.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The item is read again at tap time, using the position captured when this row
                // was bound.
                GoodsItem item=mGoodsItemList.get(position);
                if(item!=null){
                    String goodsCode=item.getGoodsCode();
                    if(!TextUtils.isEmpty(goodsCode)){
                        // FastClickUtils, keyed by the view id, filters out repeated taps before
                        // the detail screen starts; items without a goods code ignore taps.
                        if (FastClickUtils.isFastClick(v.getId())) {
                            return;
                        }
                        GoodsContentActivity.startGoodsContentActivity(mContext,goodsCode);
                    }
                }
            }
        });

    }

    public void setOnItemClick(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Holds the card's image, title and price views, looked up once per inflated view.
     */
    class HolderDefault extends BaseHolder {
        protected TextView goods_title;
        protected TextView goods_price;
        protected RoundAngleImageView goods_img;

        public HolderDefault(View view) {
            super(view);
            goods_img = (RoundAngleImageView) view.findViewById(R.id.goods_img);
            goods_title = (TextView) view.findViewById(R.id.goods_title);
            goods_price = (TextView) view.findViewById(R.id.goods_price);
        }
    }



    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getPosition());
                    }
                }
            });
        }
    }

    /**
     * Every position gets the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_PRODUCT;
    }


}
