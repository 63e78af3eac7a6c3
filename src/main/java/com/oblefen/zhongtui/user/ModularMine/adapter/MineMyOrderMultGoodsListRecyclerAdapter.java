/*
 * Binds the goods of an order into rows showing an image, a title, the selected attribute text, a
 * price prefixed with ¥ and a quantity prefixed with x. Goods come in through a constructor,
 * setData, insertData or addData, and each setter redraws the whole list with
 * notifyDataSetChanged. Each holder sizes its image once, at creation, in proportion to the
 * screen's width and height. initDeviceWidth and initDeviceHeight take those sizes from
 * DensityUtil or, when DensityUtil has none, from the display metrics. Glide loads the image, and
 * the placeholder is shown when there is no URL.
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
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 *   我的订单列表界面中显示多个商品的Adapter
 */
public class MineMyOrderMultGoodsListRecyclerAdapter extends RecyclerView.Adapter<MineMyOrderMultGoodsListRecyclerAdapter.BaseHolder> {
    private Context                 mContext;
    /**
     * The only view type, shared by onCreateViewHolder and onBindViewHolder.
     */
    private final int               TYPE_DEFAULT = 0;
    private ArrayList<GoodsItem> mGoodsItemList;

    /**
     * A null context returns early with no context and no list, so getItemCount reports 0.
     */
    public MineMyOrderMultGoodsListRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
    }

    /**
     * Keeps the caller's list reference, so later add and insert calls change that list.
     */
    public MineMyOrderMultGoodsListRecyclerAdapter(Context context, ArrayList<GoodsItem> list) {
        this.mContext = context;
        this.mGoodsItemList = list;
    }

    /**
     * Replaces the list reference; null is accepted and yields zero rows.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        mGoodsItemList = list;
        MineMyOrderMultGoodsListRecyclerAdapter.this.notifyDataSetChanged();
    }

    /**
     * Positions past the end are ignored with no refresh; negative positions make ArrayList.addAll
     * throw.
     */
    public void insertData(int position, ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }

        if (position <= mGoodsItemList.size()) {
            mGoodsItemList.addAll(position, list);
            MineMyOrderMultGoodsListRecyclerAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end, then redraws every row.
     */
    public void addData(ArrayList<GoodsItem> list) {
        if (mGoodsItemList == null) {
            mGoodsItemList = new ArrayList<>();
        }
        mGoodsItemList.addAll(list);
        MineMyOrderMultGoodsListRecyclerAdapter.this.notifyDataSetChanged();
    }

    public ArrayList<GoodsItem> getGoodsItemList() {
        return mGoodsItemList;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * The image is resized here, once per holder, not on each bind.
     */
    class HolderDefault extends BaseHolder {
        protected ImageView image;
        protected TextView goods_name;
        protected TextView goods_params_selected;
        protected TextView goods_final_price;
        protected TextView goods_final_num;
        public HolderDefault(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.goods_name = (TextView) view.findViewById(R.id.goods_name);
            this.goods_params_selected = (TextView) view.findViewById(R.id.goods_params_selected);
            this.goods_final_price = (TextView) view.findViewById(R.id.goods_final_price);
            this.goods_final_num = (TextView) view.findViewById(R.id.goods_final_num);

            // The cast requires the image's parent in the item layout to be a RelativeLayout.
            RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) image.getLayoutParams();
            // Width is 144/720 of the screen width: for 1080 px, 1080 * 144 = 155520, and 155520 /
            // 720.0 = 216 px.
            image_params.width = (int) (initDeviceWidth() * 144 / 720.0F);
            // Height is the screen height divided by 1280, then times 144: for 1920 px, 1920 /
            // 1280 = 1.5, and 1.5 * 144 = 216 px.
            image_params.height = (int) (((float)initDeviceHeight()) / 1280 * 144);
            image.setLayoutParams(image_params);
        }
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
    }

    @Override
    public MineMyOrderMultGoodsListRecyclerAdapter.BaseHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        switch (viewType) {
            case TYPE_DEFAULT:
                View mHolderDefaultView = LayoutInflater.from(mContext).inflate(
                        R.layout.mine_my_order_mult_goods_item_layout,
                        parent,
                        false);
                return new HolderDefault(mHolderDefaultView);
            default:
                break;

        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // An empty or null list binds nothing.
        if (mGoodsItemList == null || mGoodsItemList.size() <= 0) {
            return;
        }
        switch (getItemViewType(position)) {
            case TYPE_DEFAULT:
                GoodsItem tempGoodsItem = mGoodsItemList.get(position);
                HolderDefault tempHolder = (HolderDefault) holder;
                String goodstitle = tempGoodsItem.getGoodsTitle();
                // Empty fields are set to "" so a recycled row never shows a previous item's text.
                if(!TextUtils.isEmpty(goodstitle)){
                    tempHolder.goods_name.setText(goodstitle);
                }else{
                    tempHolder.goods_name.setText("");
                }
                String attrvalue = tempGoodsItem.getIndex();
                if(!TextUtils.isEmpty(attrvalue)){
                    tempHolder.goods_params_selected.setText(attrvalue);
                }else{
                    tempHolder.goods_params_selected.setText("");
                }
                String goodsprice = tempGoodsItem.getPrice();
                if(!TextUtils.isEmpty(goodsprice)){
                    tempHolder.goods_final_price.setText("¥" + goodsprice);
                }else{
                    tempHolder.goods_final_price.setText("");
                }
                String goodsnum = tempGoodsItem.getGoodsNums();
                if(!TextUtils.isEmpty(goodsnum)){
                    tempHolder.goods_final_num.setText("x" + goodsnum);
                }else{
                    tempHolder.goods_final_num.setText("");
                }
                String imgurl = tempGoodsItem.getImgUrl();
                // An empty URL shows the placeholder directly without a Glide load. Otherwise
                // Glide shows the same placeholder while loading and on failure, with no fade.
                if(!TextUtils.isEmpty(imgurl)){
                    tempHolder.image.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.ps_image_placeholder)
                            .error(R.drawable.ps_image_placeholder);
                    Glide.with(mContext)
                            .load(imgurl)
                            .apply(options)
                            .into(tempHolder.image);
                }else{
                    tempHolder.image.setVisibility(View.VISIBLE);
                    // Clearing cancels any earlier Glide request on this recycled view, so a late
                    // image cannot replace the placeholder set next.
                    Glide.with(mContext).clear(tempHolder.image);
                    tempHolder.image.setImageResource(R.drawable.ps_image_placeholder);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows; an empty list returns its size of 0.
        if (mGoodsItemList == null) {
            return 0;
        }

        return mGoodsItemList.size();
    }

    /**
     * Uses the width cached in DensityUtil when it is positive. Otherwise it reads the default
     * display's metrics through the application context.
     */
    private int initDeviceWidth() {
        int deviceWidth = DensityUtil.screenWidth;
        if (deviceWidth <= 0) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm =
                    (WindowManager) MAppliction.getInstance().getApplicationContext()
                            .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);
            deviceWidth = outMetrics.widthPixels;
        }

        return deviceWidth;
    }


    /**
     * Same fallback as initDeviceWidth, but it returns the height in pixels.
     */
    private int initDeviceHeight() {
        int deviceHeight = DensityUtil.screenHeight;
        if (deviceHeight <= 0) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm =
                    (WindowManager) MAppliction.getInstance().getApplicationContext()
                            .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);
            deviceHeight = outMetrics.heightPixels;
        }

        return deviceHeight;
    }
}
