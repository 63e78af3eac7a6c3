/*
 * Binds a list of GoodsItem records into a RecyclerView of single-layout goods cards, each showing
 * a title, a current price, a struck-through higher price and a square image sized for two
 * columns. Callers replace, append or insert lists through setData, addData and insertData, and
 * each of these triggers a full notifyDataSetChanged refresh. onCreateViewHolder inflates
 * HolderDefault for the only view type, and onBindViewHolder hands it to setHolderGoodsImageStyle.
 * That method fills the views and sets a click that opens GoodsContentActivity with the item's
 * goods code. Images load through Glide only when LoadImageManager allows it; otherwise a
 * placeholder is shown.
 */
package com.oblefen.zhongtui.user.ModularFind.adapter;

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

public class FindAllListAdapter extends RecyclerView.Adapter<FindAllListAdapter.BaseHolder> {

    private Context mContext;
    /**
     * getItemViewType always returns this value, so it is the only case that onCreateViewHolder
     * and onBindViewHolder handle.
     */
    private final int TYPE_DEFAULT = 0;

    /**
     * Can be null when a constructor or setData receives null; getItemCount, onBindViewHolder and
     * the three data methods each check for null before using it.
     */
    private ArrayList<GoodsItem> mList;
    /**
     * Assigned by setOnItemClick and called from BaseHolder's click listener with the clicked view
     * and its position.
     */
    private ItemClickListener mListener;

    /**
     * With a null context the adapter stores neither a context nor a list, so getItemCount reports
     * 0.
     */
    public FindAllListAdapter(Context context) {
        if (context == null)
            return;
        this.mContext = context;
        if (mList == null) {
            mList = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list object itself, so later addData and insertData calls change that
     * same list.
     */
    public FindAllListAdapter(Context context, ArrayList<GoodsItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * The list reference is replaced by the argument, so the empty list created first is
     * discarded; passing null leaves the adapter with zero items.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (mList == null)
            mList = new ArrayList<>();

        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts only when position is at most the current size. For example, with 5 items position 5
     * appends and position 6 leaves the list unchanged.
     */
    public void insertData(int position, ArrayList<GoodsItem> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (position <= mList.size()) {
            mList.addAll(position, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the given items after the current ones, which is how a further page is added.
     */
    public void addData(ArrayList<GoodsItem> list) {
        if (mList == null)
            mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public ArrayList<GoodsItem> getData() {
        return mList;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        viewType = TYPE_DEFAULT;
        return viewType;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder stays null for any other viewType, but getItemViewType never returns anything
        // except TYPE_DEFAULT.
        BaseHolder holder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                View defaultView = LayoutInflater.from(mContext).inflate(R.layout.home_goods_list_item_layout, parent, false);
                holder = new HolderDefault(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Binding is skipped for a null or empty list, which getItemCount already reports as
        // having no items.
        if (mList != null && mList.size() > 0) {
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_DEFAULT:
                    setHolderGoodsImageStyle(holder, position);
                    break;
            }
        }
    }


    /**
     * When a text value is empty its view is cleared and set to GONE, and when present it is shown
     * again, so a recycled card never keeps the previous item's text.
     */
    private void setHolderGoodsImageStyle(BaseHolder holder, final int position) {
        HolderDefault homeHolder = (HolderDefault) holder;
        GoodsItem goodsItem = mList.get(position);

        String goods_title = goodsItem.getGoodsTitle();
        if (!TextUtils.isEmpty(goods_title)) {
            homeHolder.goods_title.setText(goods_title);
            homeHolder.goods_title.setVisibility(View.VISIBLE);
        } else {
            homeHolder.goods_title.setText("");
            homeHolder.goods_title.setVisibility(View.GONE);
        }

        String goods_price = goodsItem.getMinPrice();
        if (!TextUtils.isEmpty(goods_price)) {
            // Prices arrive as strings and get the yuan sign in front, e.g. "99.00" is shown as
            // "￥99.00".
            homeHolder.goods_price.setText("￥" + goods_price);
            homeHolder.goods_price.setVisibility(View.VISIBLE);
        } else {
            homeHolder.goods_price.setText("");
            homeHolder.goods_price.setVisibility(View.GONE);
        }

        String goods_original_price = goodsItem.getMaxPrice();
        if (!TextUtils.isEmpty(goods_original_price)) {
            homeHolder.goods_original_price.setText("￥" + goods_original_price);
            homeHolder.goods_original_price.setVisibility(View.VISIBLE);
            homeHolder.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //设置中划线并加清晰
        } else {
            homeHolder.goods_original_price.setText("");
            homeHolder.goods_original_price.setVisibility(View.GONE);
            // The strike-through flag is set in both branches, so the recycled view keeps it
            // whatever the bound item holds.
            homeHolder.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  //设置中划线并加清晰
        }

        String img = goodsItem.getImgUrl();
        // The image view is made visible in all three cases; only its content differs.
        if (!TextUtils.isEmpty(img)) {
            homeHolder.goods_img.setVisibility(View.VISIBLE);
            if (LoadImageManager.getInstance().canLoadImage()) {
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext).load(img).apply(options).into(homeHolder.goods_img);
            } else {
                // Clearing the Glide request for this view first stops an earlier load from
                // replacing the placeholder set on the next line.
                Glide.with(mContext).clear(homeHolder.goods_img);
                homeHolder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }
        } else {
            homeHolder.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(homeHolder.goods_img);
            homeHolder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }


        // A view holds only one click listener, so this one replaces the listener that BaseHolder
        // set on the same itemView.
        homeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up when the click happens, using the position captured when
                // this card was bound.
                GoodsItem goodsItem = mList.get(position);
                if (goodsItem != null) {
                    String goodsCode = goodsItem.getGoodsCode();
                    if (!TextUtils.isEmpty(goodsCode)) {

                        // When FastClickUtils reports a rapid repeat click on this view id, the
                        // click is dropped and the detail screen is not opened again.
                        if (FastClickUtils.isFastClick(v.getId())) {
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
        if (mList == null)
            return 0;
        return mList.size();
    }

    public void setOnItemClick(ItemClickListener listener) {
        this.mListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Holder for the single card layout; it finds the four views once and makes the image square.
     */
    class HolderDefault extends BaseHolder {
        protected RoundAngleImageView goods_img;
        protected TextView goods_title;
        protected TextView goods_price;
        protected TextView goods_original_price;

        public HolderDefault(View itemView) {
            super(itemView);
            goods_img = (RoundAngleImageView) itemView.findViewById(R.id.goods_img);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            goods_original_price = (TextView) itemView.findViewById(R.id.goods_original_price);


            // 两列布局，图片宽高取半屏宽度
            int deviceWidth = initDeviceWidth();
            // The screen width minus 20dp of spacing is split between two columns. For example, a
            // 1080px screen at 3x density gives (1080 - 60) / 2 = 510px per side.
            int itemWH = (deviceWidth - DensityUtil.dp2px(20.0F)) / 2;
            // This cast requires the image's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goods_img.getLayoutParams();
            params.width = itemWH;
            params.height = itemWH;
            goods_img.setLayoutParams(params);
        }
    }

    /**
     * Uses the width cached in DensityUtil.screenWidth. When that is zero or negative, it reads
     * widthPixels from the default display through the application context.
     */
    private int initDeviceWidth() {
        int width = DensityUtil.screenWidth;
        if (width <= 0) {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metric);
            width = metric.widthPixels;  // 屏幕宽度（像素）
        }

        return width;
    }


    /**
     * Base holder for every view type; its click listener passes the clicked view and the holder
     * position to mListener when one is set.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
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


}
