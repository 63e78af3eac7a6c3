/*
 * Shows product cards from a list of GoodsItem, each with a square image, title, price and
 * struck-through original price, and opens the product detail screen for the tapped item's goods
 * code. setData replaces the list, insertData splices items in and addData appends them, each
 * followed by a full refresh. Images load through Glide only when LoadImageManager allows it;
 * otherwise a placeholder is shown. Each holder sizes its image once, when it is created, from the
 * screen width.
 */
package com.oblefen.zhongtui.user.ModularHome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.manager.LoadImageManager;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.FastClickUtils;
import com.oblefen.zhongtui.user.widget.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.BaseHolder> {
    private Context mContext;
    private ArrayList<GoodsItem> mList;
    /**
     * Callback registered through setOnItemClick and read by BaseHolder's click listener.
     */
    private ItemClickListener mListener;
    private final int TYPE_DEFAULT = 0;

    /**
     * With a null context the constructor returns early, leaving mContext and mList null;
     * getItemCount then reports 0, and addData or insertData create a list on first use.
     */
    public GoodsListAdapter(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        // In a new object mList is still null here, so a fresh empty list is always created.
        if (mList == null) {
            mList = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list by reference, so later addData or insertData calls modify that same
     * list.
     */
    public GoodsListAdapter(Context mContext, ArrayList<GoodsItem> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * The given list, which may be null, becomes the backing list; with null, getItemCount reports
     * 0.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Items are inserted at location, shifting later ones back. A location equal to the size
     * appends, and a larger one is ignored. With 3 items, location 3 appends and location 4 does
     * nothing.
     */
    public void insertData(int location, ArrayList<GoodsItem> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (location <= mList.size()) {
            mList.addAll(location, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current items, then rebinds every row rather than only the added range.
     */
    public void addData(ArrayList<GoodsItem> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<GoodsItem> getData() {
        return mList;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                holder = new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.goods_list_item_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // A null or empty list means nothing to bind, so the method returns before the cast and
        // lookup in setHolderGoodsImageStyle.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        int type = getItemViewType(position);
        if (type == TYPE_DEFAULT) {
            setHolderGoodsImageStyle(holder, position);
        }
    }

    private void setHolderGoodsImageStyle(BaseHolder mHolder, final int position) {
        HolderDefault holder = (HolderDefault) mHolder;

        GoodsItem mItem = mList.get(position);

        String title = mItem.getGoodsTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.goods_title.setText(title);
            holder.goods_title.setVisibility(View.VISIBLE);
        } else {
            holder.goods_title.setText("");
            holder.goods_title.setVisibility(View.GONE);
        }

        // The minimum price is shown as the current price, prefixed with a fixed symbol; a null or
        // empty value hides the view.
        String minPrice = mItem.getMinPrice();
        if (!TextUtils.isEmpty(minPrice)) {
            holder.goods_price.setText("\uffe5" + minPrice);
            holder.goods_price.setVisibility(View.VISIBLE);
        } else {
            holder.goods_price.setText("");
            holder.goods_price.setVisibility(View.GONE);
        }

        // The maximum price fills the original-price view and is drawn with a strike-through.
        String maxPrice = mItem.getMaxPrice();
        if (!TextUtils.isEmpty(maxPrice)) {
            holder.goods_original_price.setText("\uffe5" + maxPrice);
            holder.goods_original_price.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing.
            holder.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.goods_original_price.setText("");
            holder.goods_original_price.setVisibility(View.GONE);
            holder.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        String url = mItem.getImgUrl();

        // Without a URL, or when LoadImageManager refuses loading, the view's Glide request is
        // cleared before the placeholder is set so a late load cannot overwrite it; the image
        // stays visible in every case.
        if (!TextUtils.isEmpty(url)) {
            holder.goods_img.setVisibility(View.VISIBLE);
            if (LoadImageManager.getInstance().canLoadImage()) {
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext)
                        .load(url)
                        .apply(options)
                        .into(holder.goods_img);
            } else {
                Glide.with(mContext).clear(holder.goods_img);
                holder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }
        } else {
            holder.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(holder.goods_img);
            holder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }

        // On click the item at the bound position is read again. Items without a goods code are
        // skipped, and the handler returns early when FastClickUtils.isFastClick reports true for
        // this view's id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsItem mItem = mList.get(position);
                if (mItem != null) {
                    String goodsCode = mItem.getGoodsCode();
                    if (!TextUtils.isEmpty(goodsCode)) {
                        if (FastClickUtils.isFastClick(view.getId())) {
                            return;
                        }
                        GoodsContentActivity.startGoodsContentActivity(mContext, goodsCode);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setOnItemClick(ItemClickListener listener) {
        this.mListener = listener;
    }

    class HolderDefault extends BaseHolder {

        protected RoundAngleImageView goods_img;
        protected TextView goods_title;
        protected TextView goods_price;
        protected TextView goods_original_price;

        public HolderDefault(View itemView) {
            super(itemView);
            goods_img = itemView.findViewById(R.id.goods_img);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            goods_original_price = itemView.findViewById(R.id.goods_original_price);
            // The image is square at half of the screen width minus a 20dp inset. For 1080px where
            // 20dp is 60px, each side is (1080 - 60) / 2 = 510px.
            int padding = DensityUtil.dp2px(20);
            int screenWidth = initDeviceWidth();
            int width = (screenWidth - padding) / 2;
            // The cast relies on the image's parent in the item layout being a RelativeLayout.
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) goods_img.getLayoutParams();
            imgParams.width = width;
            imgParams.height = width;
            goods_img.setLayoutParams(imgParams);
        }
    }

    /**
     * Uses DensityUtil's cached width and falls back to the default display's metrics, via the
     * application context, only when that value is zero or negative.
     */
    private int initDeviceWidth() {
        int screenWidth = DensityUtil.screenWidth;
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * When built, the holder attaches a click listener to itemView that passes the holder's
     * position to mListener if one is registered.
     */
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

    /**
     * Callback receiving the clicked view and the holder's position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
