/*
 * Feeds a RecyclerView with product cards built from a list of GoodsItem, each inflated from
 * recommend_goods_list_item_layout and held to a fixed width. The rows come from mList: setData
 * swaps the list, insertData and addData grow it, and each of them then redraws every row through
 * notifyDataSetChanged. onBindViewHolder hands each row to setHolderGoodsImageStyle, which fills
 * the title, prices, image, label line and the cu text or recommend tag. It then sets a click
 * handler that opens GoodsContentActivity for the item's goods code. Every view is written on both
 * branches of its check, so a recycled holder keeps nothing from its earlier item.
 */
package com.oblefen.zhongtui.user.ModularHome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.GoodsItem;
import com.oblefen.zhongtui.user.manager.LoadImageManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.FastClickUtils;
import com.oblefen.zhongtui.user.widget.RoundAngleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RecommendGoodsListAdapter extends RecyclerView.Adapter<RecommendGoodsListAdapter.BaseHolder> {

    /**
     * Used to inflate rows, to scope Glide requests and to start GoodsContentActivity; it stays
     * null after the one-argument constructor gets a null context.
     */
    private Context mContext;
    /**
     * Backs every position; it may be null, and getItemCount then reports zero rows.
     */
    private ArrayList<GoodsItem> mList;

    /**
     * Set through setOnItemClick and called from the BaseHolder constructor's click listener.
     */
    private ItemClickListener mListener;

    // item type
    private final int TYPE_DEFAULT = 0;


    /**
     * A null context returns at once, leaving both mContext and mList null; otherwise the adapter
     * starts with an empty list.
     */
    public RecommendGoodsListAdapter(Context context) {

        if (context == null) {
            return;
        }
        mContext = context;
        if (mList == null) mList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so changes the caller later makes to it show here
     * after a notify call.
     */
    public RecommendGoodsListAdapter(Context context, ArrayList<GoodsItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The empty list made first is overwritten at once, so mList becomes exactly the given list,
     * null included.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (mList == null) mList = new ArrayList<>();
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts before index in the current list, and an index past the end is ignored with no
     * refresh. With 3 items, index 3 appends after the last one while index 4 changes nothing. A
     * negative index reaches ArrayList.addAll, which throws IndexOutOfBoundsException.
     */
    public void insertData(int index, ArrayList<GoodsItem> list) {
        if (mList == null) mList = new ArrayList<>();
        int size = mList.size();
        if (index <= size) {
            mList.addAll(index, list);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<GoodsItem> list) {
        if (mList == null) mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so edits made through it need a notify call to
     * reach the screen.
     */
    public ArrayList<GoodsItem> getData() {
        return mList;
    }


    /**
     * Only TYPE_DEFAULT gets a holder, and getItemViewType returns it for every position.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_DEFAULT:
                return new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.recommend_goods_list_item_layout, parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {

        // Skips binding when the list is null or empty, leaving the holder's views as they were.
        if (mList != null && mList.size() > 0) {
            if (getItemViewType(position) == TYPE_DEFAULT) {
                setHolderGoodsImageStyle(holder, position);
            }
        }

    }

    /**
     * 默认
     */
    private void setHolderGoodsImageStyle(BaseHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only HolderDefault.
        final HolderDefault _holder = (HolderDefault) holder;

        GoodsItem item = mList.get(position);

        String goodsTitle = item.getGoodsTitle();
        if (!TextUtils.isEmpty(goodsTitle)) {
            _holder.goods_title.setText(goodsTitle);
            _holder.goods_title.setVisibility(View.VISIBLE);
        } else {
            _holder.goods_title.setText("");
            _holder.goods_title.setVisibility(View.GONE);
        }

        String minPrice = item.getMinPrice();
        if (!TextUtils.isEmpty(minPrice)) {
            _holder.goods_price.setText("￥" + minPrice);
            _holder.goods_price.setVisibility(View.VISIBLE);
        } else {
            _holder.goods_price.setText("");
            _holder.goods_price.setVisibility(View.GONE);
        }

        String maxPrice = item.getMaxPrice();
        if (!TextUtils.isEmpty(maxPrice)) {
            _holder.goods_original_price.setText("￥" + maxPrice);
            _holder.goods_original_price.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing; both
            // branches run it, so the paint is the same for every item.
            _holder.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            _holder.goods_original_price.setText("");
            _holder.goods_original_price.setVisibility(View.GONE);
            _holder.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        String url = item.getImgUrl();
        if (!TextUtils.isEmpty(url)) {
            _holder.goods_img.setVisibility(View.VISIBLE);
            if (LoadImageManager.getInstance().canLoadImage()) {
                @SuppressLint("CheckResult") RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext).load(url).apply(options).into(_holder.goods_img);
            } else {
                // When loading is off, the URL is not fetched. Clearing first cancels any request
                // this recycled view still has running, so an earlier item's image cannot land on
                // it after the placeholder is set.
                Glide.with(mContext).clear(_holder.goods_img);
                _holder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }

        } else {
            _holder.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(_holder.goods_img);
            _holder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }

        // Builds the label line as the label, then the label info, each followed by two spaces
        // when present, and colors the label part. For label "New" and info "Sale" the text is
        // "New  Sale  ": indexOf finds the label at 0, end is 5, and the color_FD575B span covers
        // "New  ".
        StringBuffer buffer = new StringBuffer();
        String lable = TextUtils.isEmpty(item.getLable()) ? "" : item.getLable() + "  ";
        buffer.append(lable);
        String lableinfo = TextUtils.isEmpty(item.getLableinfo()) ? "" : item.getLableinfo() + "  ";
        if (!TextUtils.isEmpty(lableinfo)) {
            buffer.append(lableinfo);
        }
        if (buffer.length() > 0) {
            _holder.goods_lableinfo.setVisibility(View.VISIBLE);
            int start = buffer.indexOf(lable);
            int end = start + lable.length();
            // With no label, lable is empty, indexOf returns 0 and end equals start, so the text
            // is set plain with no span.
            if (start < 0 || end <= start) {
                _holder.goods_lableinfo.setText(buffer);
            } else {
                SpannableString style = new SpannableString(buffer);
                style.setSpan(new ForegroundColorSpan(MAppliction.getInstance().getResources().getColor(R.color.color_FD575B)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置标签部分的文字颜色
                _holder.goods_lableinfo.setText(style);
            }
        } else {
            _holder.goods_lableinfo.setText("");
            _holder.goods_lableinfo.setVisibility(View.GONE);
        }

        // A non-empty cu text takes the place of the recommend tag. Without it, the tag shows only
        // when aitui is exactly "yes" and UserInfoManager.getRecommendEnable() is true.
        String cu = item.getCu();
        if (!TextUtils.isEmpty(cu)) {
            _holder.goods_cu.setVisibility(View.VISIBLE);
            _holder.goods_cu.setText(cu);

            _holder.goods_recommend_tag.setVisibility(View.GONE);
        } else {
            _holder.goods_cu.setVisibility(View.GONE);
            _holder.goods_cu.setText("");
            String aitui = item.getAitui();
            if (!TextUtils.isEmpty(aitui)) {
                if (aitui.equals("yes")) {
                    if (UserInfoManager.getRecommendEnable()) {
                        _holder.goods_recommend_tag.setVisibility(View.VISIBLE);
                    } else {
                        _holder.goods_recommend_tag.setVisibility(View.GONE);
                    }
                } else {
                    _holder.goods_recommend_tag.setVisibility(View.GONE);
                }
            } else {
                _holder.goods_recommend_tag.setVisibility(View.GONE);
            }
        }

        // This replaces the listener the BaseHolder constructor put on itemView, since a view
        // keeps one click listener. It reads mList at the index captured at bind time. It does
        // nothing for a null item, an empty goods code or a click that FastClickUtils reports as
        // too fast.
        _holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GoodsItem item = mList.get(position);
                if (item != null) {
                    String goodsCode = item.getGoodsCode();

                    if (!TextUtils.isEmpty(goodsCode)) {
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
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClick(ItemClickListener itemClickListener) {
        mListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Returns DensityUtil.screenWidth, or the default display's pixel width from WindowManager
     * when that value is zero or negative.
     */
    private int initDeviceWidth() {
        int screenWidth = DensityUtil.screenWidth;
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }

        return screenWidth;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * Passes each row click to mListener with the holder's position, but only when a listener is
     * set.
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

    /**
     * Looks up the card's views once per holder and sets the root layout's width.
     */
    class HolderDefault extends BaseHolder {

        protected LinearLayout goods_root_layout;

        protected RoundAngleImageView goods_img;
        protected ImageView goods_recommend_tag;
        protected TextView goods_cu;

        protected TextView goods_lableinfo;
        protected TextView goods_title;
        protected TextView goods_price;
        protected TextView goods_original_price;

        public HolderDefault(View itemView) {
            super(itemView);

            goods_root_layout = (LinearLayout) itemView.findViewById(R.id.goods_root_layout);

            goods_img = itemView.findViewById(R.id.goods_img);
            goods_recommend_tag = itemView.findViewById(R.id.goods_recommend_tag);
            goods_cu = itemView.findViewById(R.id.goods_cu);

            goods_lableinfo = itemView.findViewById(R.id.goods_lableinfo);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            goods_original_price = itemView.findViewById(R.id.goods_original_price);

            // fixed item width of 120dp
            int mWidth = DensityUtil.dp2px(120);

            // Only the width of the existing layout params changes; setLayoutParams applies it so
            // the card is measured at that width.
            ViewGroup.LayoutParams rootLayoutLP = goods_root_layout.getLayoutParams();
            rootLayoutLP.width = mWidth;
            goods_root_layout.setLayoutParams(rootLayoutLP);
        }
    }

}
