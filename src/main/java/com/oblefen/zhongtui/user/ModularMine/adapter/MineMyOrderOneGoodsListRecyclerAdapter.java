/*
 * Displays the goods of one order as a vertical list of rows. Each row shows a title, the selected
 * spec, a price prefixed with ¥, a quantity prefixed with x and a thumbnail loaded by Glide. The
 * list is held by reference in mGoodsItemList: setData swaps it, insertData and addData change it,
 * and each of them calls notifyDataSetChanged so RecyclerView rebinds every row. There is only one
 * view type, so every row is inflated as a HolderDefault, and its image is resized once from the
 * screen size when the holder is created.
 */
package com.oblefen.zhongtui.user.ModularMine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MineMyOrderOneGoodsListRecyclerAdapter extends RecyclerView.Adapter<MineMyOrderOneGoodsListRecyclerAdapter.BaseHolder> {

    private Context mContext;
    private ArrayList<GoodsItem> mGoodsItemList;

    final private int TYPE_DEFAULT = 0;

    /**
     * A null context returns early and leaves both fields null; getItemCount then reports 0 until
     * setData or addData supplies a list.
     */
    public MineMyOrderOneGoodsListRecyclerAdapter(Context context) {
        if (context == null)
            return;
        this.mContext = context;
        if (mGoodsItemList == null)
            mGoodsItemList = new ArrayList<GoodsItem>();
    }

    /**
     * Keeps the caller's list object itself, so changes made later by the caller or through
     * addData and insertData act on the same list.
     */
    public MineMyOrderOneGoodsListRecyclerAdapter(Context context, ArrayList<GoodsItem> goodsItemList) {
        this.mContext = context;
        this.mGoodsItemList = goodsItemList;
    }

    /**
     * The passed list replaces the current one outright, so the freshly allocated list is dropped
     * at once; passing null makes getItemCount report 0.
     */
    public void setData(ArrayList<GoodsItem> data) {
        if (mGoodsItemList == null)
            mGoodsItemList = new ArrayList<GoodsItem>();
        mGoodsItemList = data;
        notifyDataSetChanged();
    }

    /**
     * Positions from 0 up to the current size are accepted, where size means append; a larger
     * position is ignored without notifying, and a negative one makes ArrayList.addAll throw
     * IndexOutOfBoundsException.
     */
    public void insertData(int position, ArrayList<GoodsItem> data) {
        if (mGoodsItemList == null)
            mGoodsItemList = new ArrayList<GoodsItem>();
        if (position <= mGoodsItemList.size()) {
            mGoodsItemList.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<GoodsItem> data) {
        if(mGoodsItemList == null)
            mGoodsItemList = new ArrayList<GoodsItem>();
        // A null data argument makes addAll throw NullPointerException.
        mGoodsItemList.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<GoodsItem> getGoodsItemList() {
        return mGoodsItemList;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns TYPE_DEFAULT, so this case is the one taken; the null
        // return is reached only for view types this adapter never reports.
        switch (viewType) {
            case TYPE_DEFAULT:
                return new HolderDefault(LayoutInflater.from(mContext). inflate(R.layout.mine_my_order_goods_item_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        if(mGoodsItemList != null && mGoodsItemList.size() >0) {
            GoodsItem goodsItem  = mGoodsItemList.get(position);
            HolderDefault defaultHolder = (HolderDefault) holder;

            // Each text is reset to an empty string when its value is empty, because a recycled
            // holder would otherwise keep the text of the row it showed before.
            String goodsTitle = goodsItem.getGoodsTitle();
            if (!TextUtils.isEmpty(goodsTitle))
                defaultHolder.goods_name.setText(goodsTitle);
            else
                defaultHolder.goods_name.setText("");

            String index = goodsItem.getIndex();
            if (!TextUtils.isEmpty(index))
                defaultHolder.goods_params_selected.setText(index);
            else
                defaultHolder.goods_params_selected.setText("");

            // Example: price 19.9 is shown as ¥19.9 and nums 2 as x2; the prefixes are added only
            // when a value is present.
            String price = goodsItem.getPrice();
            if (!TextUtils.isEmpty(price))
                defaultHolder.goods_final_price.setText("¥" + price);
            else
                defaultHolder.goods_final_price.setText("");

            String nums = goodsItem.getGoodsNums();
            if (!TextUtils.isEmpty(nums))
                defaultHolder.goods_final_num.setText("x" + nums);
            else
                defaultHolder.goods_final_num.setText("");

            String image_url = goodsItem.getImgUrl();
            // dontAnimate turns off Glide's transition, and the same placeholder is shown while
            // loading and on error.
            if (!TextUtils.isEmpty(image_url)) {
                defaultHolder.image.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext)
                        .load(image_url)
                        .apply(options)
                        .into(defaultHolder.image);
            }
            else {
                defaultHolder.image.setVisibility(View.VISIBLE);
                // Clearing first cancels any Glide request still pending for this recycled
                // ImageView, so a late image from an earlier row cannot replace the placeholder
                // set next.
                Glide.with(mContext).clear(defaultHolder.image);
                defaultHolder.image.setImageResource(R.drawable.ps_image_placeholder);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mGoodsItemList == null?0: mGoodsItemList.size();
    }

    /**
     * 获取设备的Width
     */
    private int initDeviceWidth(){
        // Prefers the width cached in DensityUtil.screenWidth; when that is 0 or negative, it
        // reads widthPixels of the default display through the application context's
        // WindowManager.
        int width = DensityUtil.screenWidth;
        if(width <=0){
            WindowManager m = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);
            width = metrics.widthPixels;
        }
        return width;
    }

    /**
     * 获取设备的Height
     */
    private int initDeviceHeight(){
        // Same fallback as initDeviceWidth, using DensityUtil.screenHeight and heightPixels.
        int height =DensityUtil.screenHeight;
        if(height <=0){
            WindowManager m = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);
            height=metrics.heightPixels;
        }
        return height;

    }

    @Override
    public int getItemViewType(int position) {
            return TYPE_DEFAULT;

    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    // 默认情况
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
            // The cast requires the image's parent in mine_my_order_goods_item_layout to be a
            // RelativeLayout; any other parent type throws ClassCastException here.
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Scales a 144-pixel size from a 720×1280 reference to the real screen, width and
            // height each by their own axis: on 1080×1920, width is 144*1080/720 = 216 and height
            // is 1920/1280*144 = 216, and the int casts drop any fraction.
            ll.width = (int) (144 * initDeviceWidth() / 720f);           //根据屏幕宽度  算出控件宽度
            ll.height = (int)(initDeviceHeight() / 1280f * 144f);        //根据屏幕高度  算出控件高度
            image.setLayoutParams(ll);
        }
    }

}
