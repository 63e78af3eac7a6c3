/*
 * Shows the goods of an order in a RecyclerView, one row per GoodsItem, inflated from
 * mine_my_order_goods_item_layout. Each row shows the title, the selected spec, the price prefixed
 * by ¥, the quantity prefixed by x, and a thumbnail loaded with Glide. The data methods replace,
 * insert into or append to one list and then refresh every row. Each HolderDefault sizes its
 * thumbnail from the screen size, which initDeviceWidth and initDeviceHeight take from DensityUtil
 * or, if that is unset, from the default display. Tapping a row opens GoodsContentActivity for
 * that item's goods code.
 */
package com.oblefen.zhongtui.user.ModularMine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MineMyOrderGoodsListRecyclerAdapter extends RecyclerView.Adapter<MineMyOrderGoodsListRecyclerAdapter.BaseHolder> {

    /**
     * The only view type (0): getItemViewType reports it, and onCreateViewHolder and
     * onBindViewHolder handle it.
     */
    private final int TYPE_DEFAULT = 0;
    private Context mContext;
    private ArrayList<GoodsItem> mGoodsItemList;

    /**
     * With a null context the constructor returns before creating the list, so the list stays
     * null; getItemCount then reports 0, and setData, insertData or addData can supply a list
     * later.
     */
    public MineMyOrderGoodsListRecyclerAdapter(Context context) {
        if (context == null) return;
        mContext = context;
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so the caller and the adapter
     * share it.
     */
    public MineMyOrderGoodsListRecyclerAdapter(Context context, ArrayList<GoodsItem> list) {
        mContext = context;
        mGoodsItemList = list;
    }

    /**
     * Swaps in the argument as the new list without copying it; null empties the adapter until
     * data is added.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        mGoodsItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Only positions from 0 up to the current size are accepted; with 2 items, position 2 appends.
     * A larger position is ignored without a refresh, and a negative one reaches ArrayList.addAll,
     * which throws.
     */
    public void insertData(int position, ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        if (position <= mGoodsItemList.size()) {
            mGoodsItemList.addAll(position, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end and refreshes all rows; a null argument makes ArrayList.addAll throw.
     */
    public void addData(ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        mGoodsItemList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<GoodsItem> getGoodsItemList() {
        return mGoodsItemList;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position reports TYPE_DEFAULT, so this always produces a HolderDefault.
        BaseHolder baseHolder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.mine_my_order_goods_item_layout, parent, false);
                baseHolder = new HolderDefault(view1);
                break;
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (mGoodsItemList != null && mGoodsItemList.size() > 0) {
            switch (getItemViewType(position)) {
                case TYPE_DEFAULT:
                    final GoodsItem goodsItem = mGoodsItemList.get(position);
                    final HolderDefault defaultHolder = (HolderDefault) holder;
                    String goods_title = goodsItem.getGoodsTitle();
                    // Blank values are written as empty text so a recycled holder does not keep
                    // its previous row's title.
                    if (!TextUtils.isEmpty(goods_title)) {
                        defaultHolder.goods_name.setText(goods_title);
                    } else {
                        defaultHolder.goods_name.setText("");
                    }
                    // getIndex supplies the text for the selected-spec line.
                    String goods_guige = goodsItem.getIndex();
                    if (!TextUtils.isEmpty(goods_guige)) {
                        defaultHolder.goods_params_selected.setText(goods_guige);
                    } else {
                        defaultHolder.goods_params_selected.setText("");
                    }
                    String price = goodsItem.getPrice();
                    // A price "59.9" shows as "¥59.9" and a count "2" shows as "x2"; empty values
                    // give blank text.
                    if (!TextUtils.isEmpty(price)) {
                        price = "¥" + price;
                        defaultHolder.goods_final_price.setText(price);
                    } else {
                        defaultHolder.goods_final_price.setText("");
                    }
                    String goods_num = goodsItem.getGoodsNums();
                    if (!TextUtils.isEmpty(goods_num)) {
                        goods_num = "x" + goods_num;
                        defaultHolder.goods_final_num.setText(goods_num);
                    } else {
                        defaultHolder.goods_final_num.setText("");
                    }

                    String imageUrl = goodsItem.getImgUrl();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        defaultHolder.image.setVisibility(View.VISIBLE);
                        // dontAnimate turns off Glide's transition, and the same placeholder shows
                        // both while loading and after a failed load.
                        RequestOptions myOptions = new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.ps_image_placeholder)
                                .error(R.drawable.ps_image_placeholder);
                        Glide.with(mContext)
                                .load(imageUrl)
                                .apply(myOptions)
                                .into(defaultHolder.image);
                    } else {
                        defaultHolder.image.setVisibility(View.VISIBLE);
                        // Clearing cancels any Glide load still pending for this recycled
                        // ImageView, so an earlier row's image cannot replace the placeholder set
                        // on the next line.
                        Glide.with(mContext).clear(defaultHolder.image);
                        defaultHolder.image.setImageResource(R.drawable.ps_image_placeholder);
                    }

                    // A new listener is set on each bind, replacing the one from the holder's
                    // previous row.
                    defaultHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks the item up from the list when the row is tapped, using the
                            // position this row was bound with; an empty goods code makes the tap
                            // do nothing.
                            GoodsItem mGoodsItem = mGoodsItemList.get(position);
                            String goods_code = mGoodsItem.getGoodsCode();
                            if (!TextUtils.isEmpty(goods_code)) {
                                GoodsContentActivity.startGoodsContentActivity(mContext, goods_code);
                            }
                        }
                    });


                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows.
        return mGoodsItemList == null ? 0 : mGoodsItemList.size();
    }

    /**
     * Besides looking up its views, the holder resizes the thumbnail once, when it is created,
     * based on the screen size.
     */
    class HolderDefault extends BaseHolder {
        protected ImageView image;
        protected TextView goods_name;
        protected TextView goods_params_selected;
        protected TextView goods_final_price;
        protected TextView goods_final_num;

        public HolderDefault(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            goods_name = (TextView) view.findViewById(R.id.goods_name);
            goods_params_selected = (TextView) view.findViewById(R.id.goods_params_selected);
            goods_final_price = (TextView) view.findViewById(R.id.goods_final_price);
            goods_final_num = (TextView) view.findViewById(R.id.goods_final_num);

            int mDeviceWidth = initDeviceWidth();
            int mDeviceHeight = initDeviceHeight();
            // The cast requires the image's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Scales a 160-pixel size from a 720x1280 reference screen. A 1080x1920 screen gives
            // 1080*160/720 = 240 wide and 1920/1280*160 = 240 high. A 1080x2340 screen gives 240
            // wide and 292 high after truncation, so the thumbnail is not always square.
            params.width = (int) (mDeviceWidth * 160 / 720.0f);
            params.height = (int) (mDeviceHeight / 1280.0f * 160.0f);
            image.setLayoutParams(params);

        }
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Uses the cached DensityUtil.screenWidth when it is positive; otherwise it reads widthPixels
     * from the default display through the application context, and does not store the result
     * back.
     */
    private int initDeviceWidth() {
        int mDeviceWidth = DensityUtil.screenWidth;
        if (mDeviceWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            mDeviceWidth = dm.widthPixels;
        }
        return mDeviceWidth;
    }

    /**
     * Same fallback as initDeviceWidth: a cached height of 0 or less makes it read heightPixels
     * from the default display.
     */
    private int initDeviceHeight() {
        int mDeviceHeight = DensityUtil.screenHeight;
        if (mDeviceHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            mDeviceHeight = dm.heightPixels;
        }
        return mDeviceHeight;
    }

    /**
     * Returns TYPE_DEFAULT (0) for every position, so every row uses the one layout and holder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        return type;
    }

}
