/*
 * Backs a shopping-cart list in which each GoodsItem in the adapter's list becomes one row. A row
 * shows the shop name, image, title, chosen specification, price, quantity and a status label,
 * plus selection, delete and +/- controls. The selection and +/- handlers edit the GoodsItem in
 * place, call notifyDataSetChanged so every row rebinds, and only then pass the row position to
 * the registered listener, so the listener reads the already-updated item. The delete button only
 * forwards the position. undoGoodsNumChange reverses one +/- step, and setData, insertData and
 * addData replace or grow the list the rows are read from.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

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
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class GoodsCartListRecyclerAdapter extends RecyclerView.Adapter<GoodsCartListRecyclerAdapter.BaseHolder> {

    /**
     * The only view type: getItemViewType returns it for every position, so every row is built and
     * bound as a HolderDefault.
     */
    private final int TYPE_DEFAULT = 0;

    /**
     * Rows are read from this list by index. When it comes from setData or the two-argument
     * constructor it is the caller's own list object, so outside edits show only after a notify
     * call.
     */
    private ArrayList<GoodsItem> mGoodsItemList;

    private Context mContext;
    private OnDeleteClickLister mDeleteClickListener;
    private OnChangeStatusClickLister mChangeStatusClickListener;
    private OnChangeGoodsNumClickLister mOnChangeGoodsNumClickListener;

    /**
     * With a null context this returns before creating the list, leaving it null. getItemCount
     * then reports 0, and addData or insertData create an empty list before adding.
     */
    public GoodsCartListRecyclerAdapter(Context context) {
        if (context == null) return;
        this.mContext = context;
        if (mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
    }

    public GoodsCartListRecyclerAdapter(Context context, ArrayList<GoodsItem> list) {
        this.mContext = context;
        this.mGoodsItemList = list;
    }

    /**
     * Swaps in the caller's list object rather than copying it, then redraws every row. Passing
     * null empties the view, because getItemCount treats a null list as 0 rows.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (this.mGoodsItemList == null) {
            this.mGoodsItemList = new ArrayList<>();
        }
        this.mGoodsItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts the items before index position. A position equal to the size appends, and a
     * position past the end is ignored with no redraw. A negative position makes ArrayList.addAll
     * throw IndexOutOfBoundsException.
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

    /**
     * Returns the live list, not a copy, so a listener can look up the item at the position it was
     * given.
     */
    public ArrayList<GoodsItem> getGoodsItemList() {
        return this.mGoodsItemList;
    }

    /**
     * Undoes one +/- step on the item after the server did not apply it: one up after a decrease,
     * one down (not below 1) after an increase. A count that does not parse as an integer leaves
     * the item unchanged.
     */
    public void undoGoodsNumChange(GoodsItem goodsItem, String goodsNums, boolean decreased) {
        try {
            int num = Integer.valueOf(goodsNums);
            if (decreased) {
                num++;
            } else if (num > 1) {
                num--;
            }
            // Writes the count back as a decimal string, the same format the +/- handlers use. For
            // example, "5" with decreased false gives "4", "1" with decreased false stays "1", and
            // "3" with decreased true gives "4".
            goodsItem.setGoodsNums("" + num);
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public GoodsCartListRecyclerAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Would return null for any view type other than TYPE_DEFAULT, but getItemViewType returns
        // nothing else.
        GoodsCartListRecyclerAdapter.BaseHolder baseHolder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                baseHolder = new GoodsCartListRecyclerAdapter.HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.goods_cart_list_item_layout, parent, false));
                break;
            default:
                break;
        }
        return baseHolder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Skips binding while the list is null or empty.
        if (mGoodsItemList == null || mGoodsItemList.size() <= 0) {
            return;
        }
        final GoodsItem goodsItem = mGoodsItemList.get(position);
        //类型
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_DEFAULT: {
                HolderDefault hd = (HolderDefault) holder;

                // Listeners are set again on every bind and capture this bind's position. Each
                // change calls notifyDataSetChanged, so rows are rebound and the captured
                // positions are refreshed.
                hd.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mDeleteClickListener) {
                            mDeleteClickListener.onDeleteClick(v, position);
                        }
                    }
                });

                // "1" means selected. Any other value, including empty or null, draws the
                // unselected icon.
                String isselected = goodsItem.getIsselected();
                if (!TextUtils.isEmpty(isselected) && isselected.equals("1")) {
                    hd.goods_check_status.setImageResource(R.drawable.goods_order_selected);
                } else {
                    hd.goods_check_status.setImageResource(R.drawable.goods_order_unselected);
                }
                hd.goods_check_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the flag at click time: "1" flips to "2" and anything else becomes
                        // "1". The item is changed before the listener is called, so the listener
                        // sees the new state.
                        String isselected = goodsItem.getIsselected();
                        if (!TextUtils.isEmpty(isselected) && isselected.equals("1")) {
                            goodsItem.setIsselected("2");
                        } else {
                            goodsItem.setIsselected("1");
                        }
                        notifyDataSetChanged();
                        //根据状态返回结果
                        if (null != mChangeStatusClickListener) {
                            mChangeStatusClickListener.onChangeStatusClick(v, position);
                        }
                    }
                });
                //店铺名
                String shopName = goodsItem.getShopName();
                if (!TextUtils.isEmpty(shopName)) {
                    hd.shop_name.setText(shopName);
                    hd.shop_name_layout.setVisibility(View.VISIBLE);
                } else {
                    hd.shop_name.setText("");
                    hd.shop_name_layout.setVisibility(View.GONE);
                }

                // "dissolver" shows the removed label, any other non-empty value shows the
                // specification-changed label, and empty hides it.
                String dissolve = goodsItem.getDissolve();
                if (!TextUtils.isEmpty(dissolve)) {
                    if (TextUtils.equals(dissolve, "dissolver")) {
                        hd.goods_is_dissolve.setText("商品已下架");
                        hd.goods_is_dissolve.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.equals(dissolve, "dissolver")) {
                        hd.goods_is_dissolve.setText("商品规格已改变");
                        hd.goods_is_dissolve.setVisibility(View.VISIBLE);
                    } else {
                        hd.goods_is_dissolve.setText("");
                        hd.goods_is_dissolve.setVisibility(View.GONE);
                    }
                } else {
                    hd.goods_is_dissolve.setText("");
                    hd.goods_is_dissolve.setVisibility(View.GONE);
                }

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
                // Only the summary count gets the "x" prefix, for example "x3". The count between
                // the +/- buttons shows the raw value.
                if (!TextUtils.isEmpty(goodsNums)) {
                    hd.goods_final_num.setText("x" + goodsNums);
                    hd.goods_num.setText(goodsNums);
                } else {
                    hd.goods_final_num.setText("");
                    hd.goods_num.setText(goodsNums);
                }
                //商品数量减少
                hd.goods_num_decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A null or non-numeric count makes Integer.valueOf throw, and the
                            // catch below drops the click silently. A count of 1 stays at 1 and
                            // shows a toast instead.
                            Integer integer = Integer.valueOf(goodsItem.getGoodsNums());
                            if (integer > 1) {
                                int goodsNums = integer - 1;
                                goodsItem.setGoodsNums("" + goodsNums);
                                notifyDataSetChanged();
                                //根据状态返回结果
                                if (null != mOnChangeGoodsNumClickListener) {
                                    mOnChangeGoodsNumClickListener.onChangeGoodsNumClick(v, position);
                                }
                            } else {
                                //自定义居中显示的
                                ToastUtils.showInCenter(MAppliction.getInstance(), "商品不能再少啦~");
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                //商品数量增多
                hd.goods_num_increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The upper bound comes from getKunallNum and falls back to 100 when
                            // that value is empty or not an integer.
                            String kunallNum = goodsItem.getKunallNum();
                            int kunallNumInt = 100;
                            if (!TextUtils.isEmpty(kunallNum)) {
                                try {
                                    kunallNumInt = Integer.valueOf(kunallNum);
                                } catch (Exception e) {

                                }
                            }

                            String nums = goodsItem.getGoodsNums();
                            // An empty or unparseable count is treated as 1, so the first tap sets
                            // it to "2".
                            int numsInt = 1;
                            if (!TextUtils.isEmpty(nums)) {
                                try {
                                    numsInt = Integer.valueOf(nums);
                                } catch (Exception e) {

                                }
                            }

                            // Example: with count "4" and bound "5", the count becomes "5" and the
                            // listener is called. A further tap finds 5 < 5 false and only shows
                            // the toast.
                            if (numsInt < kunallNumInt) {
                                int goodsNums = numsInt + 1;
                                goodsItem.setGoodsNums("" + goodsNums);
                                notifyDataSetChanged();
                                //根据状态返回结果
                                if (null != mOnChangeGoodsNumClickListener) {
                                    mOnChangeGoodsNumClickListener.onChangeGoodsNumClick(v, position);
                                }
                            } else {
                                //自定义居中显示的
                                ToastUtils.showInCenter(MAppliction.getInstance(), "商品不能再多啦~");
                            }
                        } catch (Exception e) {

                        }
                    }
                });

                //设置图片
                String imgUrl = goodsItem.getImgUrl();
                // The same placeholder drawable is shown while the image loads and when the load
                // fails.
                RequestOptions options = new RequestOptions().dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext).load(imgUrl).apply(options).into(hd.image);

                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return mGoodsItemList == null ? 0:mGoodsItemList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding reuses them instead of
     * searching the layout again.
     */
    class HolderDefault extends BaseHolder {

        protected RelativeLayout shop_name_layout;
        protected TextView shop_name;
        protected ImageView image;
        protected TextView goods_name;
        protected TextView goods_params_selected;
        protected TextView goods_is_dissolve;
        protected TextView goods_final_price;
        protected TextView goods_final_num;
        protected TextView tv_delete;

        protected TextView goods_num;
        protected ImageView goods_num_decrease;
        protected ImageView goods_num_increase;
        protected ImageView goods_check_status;

        public HolderDefault(View view) {
            super(view);

            shop_name_layout = view.findViewById(R.id.shop_name_layout);
            shop_name = view.findViewById(R.id.shop_name);
            image = view.findViewById(R.id.image);
            goods_name = view.findViewById(R.id.goods_name);
            goods_params_selected = view.findViewById(R.id.goods_params_selected);
            goods_is_dissolve = view.findViewById(R.id.goods_is_dissolve);
            goods_final_price = view.findViewById(R.id.goods_final_price);
            goods_final_num = view.findViewById(R.id.goods_final_num);

            goods_num_decrease = view.findViewById(R.id.goods_num_decrease);
            goods_num = view.findViewById(R.id.goods_num);
            goods_num_increase = view.findViewById(R.id.goods_num_increase);

            goods_check_status = view.findViewById(R.id.goods_check_status);

            tv_delete = view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Uses the width cached in DensityUtil and queries the window manager's default display only
     * when that value is 0 or negative.
     */
    private int initDeviceWidth(){
        int deviceWidth = DensityUtil.screenWidth;
        if (deviceWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            deviceWidth = dm.widthPixels;
        }
        return deviceWidth;
    }

    /**
     * Uses the same fallback as initDeviceWidth, but for the height in pixels.
     */
    private int initDeviceHeight(){
        int deviceHeight = DensityUtil.screenHeight;
        if (deviceHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            deviceHeight = dm.heightPixels;
        }
        return deviceHeight;
    }

    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }




    /**
     * Called after a +/- tap has already written the new count into the item; undoGoodsNumChange
     * can reverse that step.
     */
    public void setOnChangeGoodsNumClickLister(OnChangeGoodsNumClickLister lister) {
        this.mOnChangeGoodsNumClickListener = lister;
    }
    public interface OnChangeGoodsNumClickLister {
        void onChangeGoodsNumClick(View v, int positon);
    }

    /**
     * Called after the tapped item's selection flag has already been toggled and the rows redrawn.
     */
    public void setOnChangeStatusClickListener(OnChangeStatusClickLister lister) {
        this.mChangeStatusClickListener = lister;
    }
    public interface OnChangeStatusClickLister {
        void onChangeStatusClick(View v, int positon);
    }

    /**
     * The adapter only forwards the tapped position here and removes nothing itself.
     */
    public void setOnDeleteClickListener(OnDeleteClickLister lister) {
        this.mDeleteClickListener = lister;
    }
    public interface OnDeleteClickLister {
        void onDeleteClick(View v, int positon);
    }



}
