/*
 * Binds GoodsItem entries to product cards inflated from
 * recommend_goods_list_item_horizontal_layout; each card keeps whatever width that layout gives
 * it. All rows read from mList. setData replaces that list, insertData and addData extend it, and
 * each call ends with notifyDataSetChanged so every row rebinds. Binding goes from
 * onBindViewHolder to setHolderGoodsImageStyle, which writes the title, both prices, the image,
 * the colored label line and either the cu text or the recommend tag. It also sets a click handler
 * that launches GoodsContentActivity with the goods code. Each view gets a value on both sides of
 * its check, so recycled holders never show stale content.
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

public class RecommendGoodsListHorizontalAdapter extends RecyclerView.Adapter<RecommendGoodsListHorizontalAdapter.BaseHolder> {

    /**
     * Inflates rows, scopes Glide requests and starts GoodsContentActivity; it is null if the
     * one-argument constructor got a null context.
     */
    private Context mContext;
    /**
     * Source of every row; a null list counts as zero rows in getItemCount.
     */
    private ArrayList<GoodsItem> mList;

    /**
     * Stored by setOnItemClick and called from the listener that the BaseHolder constructor sets.
     */
    private ItemClickListener mListener;

    // item type
    private final int TYPE_DEFAULT = 0;


    /**
     * Returns early on a null context, so mContext and mList both stay null; otherwise the list
     * starts empty.
     */
    public RecommendGoodsListHorizontalAdapter(Context context) {

        if (context == null) {
            return;
        }
        mContext = context;
        if (mList == null) mList = new ArrayList<>();
    }

    /**
     * Stores the caller's list object directly, so the caller's later edits appear after a notify
     * call.
     */
    public RecommendGoodsListHorizontalAdapter(Context context, ArrayList<GoodsItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The fresh list is replaced on the next line, so mList ends up as the argument itself, even
     * when that is null.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (mList == null) mList = new ArrayList<>();
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Adds the items starting at index. For a 5-item list, index 5 appends and index 6 is silently
     * skipped with no redraw. A negative index reaches ArrayList.addAll, which throws
     * IndexOutOfBoundsException.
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
     * Hands out the live list, so changes made through it show only after a notify call.
     */
    public ArrayList<GoodsItem> getData() {
        return mList;
    }


    /**
     * Only TYPE_DEFAULT produces a holder, and getItemViewType returns that type for every
     * position.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case TYPE_DEFAULT:
                return new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.recommend_goods_list_item_horizontal_layout, parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {

        // A null or empty list leaves the holder untouched.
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
        // Safe to cast because onCreateViewHolder creates only HolderDefault.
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
            // setFlags overwrites every paint flag with strike-through and anti-aliasing, in both
            // branches, so a recycled view always has the same paint.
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
                // When canLoadImage is false, nothing is fetched. Clearing cancels a request still
                // pending on this recycled view, so it cannot overwrite the placeholder with
                // another item's image.
                Glide.with(mContext).clear(_holder.goods_img);
                _holder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }

        } else {
            _holder.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(_holder.goods_img);
            _holder.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }

        // Joins the label and the label info, each with two trailing spaces when non-empty, and
        // colors the label. For label "Hot" and info "Limited", the text is "Hot  Limited  " and
        // the span runs from 0 to 5 over "Hot  ".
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
            // With no label, indexOf of the empty string returns 0, so start and end are both 0;
            // that passes this test and the span branch runs with an empty range.
            if (start < 0 || end < 0) {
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

        // A non-empty cu hides the recommend tag. Otherwise the tag is visible only for aitui
        // equal to "yes" while UserInfoManager.getRecommendEnable() returns true.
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

        // This replaces the listener that the BaseHolder constructor put on itemView. On click it
        // reads mList at the bind-time position. It returns early for a null item, an empty goods
        // code, or when FastClickUtils flags the click as too quick.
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
     * Uses DensityUtil.screenWidth when positive, else reads widthPixels from the default display
     * through WindowManager.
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
     * Reports each row click to mListener with the holder's position, only while a listener is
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
     * Finds the card's views once per holder; no width is forced here, so the layout's own size
     * applies.
     */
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

            goods_img = itemView.findViewById(R.id.goods_img);
            goods_recommend_tag = itemView.findViewById(R.id.goods_recommend_tag);
            goods_cu = itemView.findViewById(R.id.goods_cu);

            goods_lableinfo = itemView.findViewById(R.id.goods_lableinfo);
            goods_title = itemView.findViewById(R.id.goods_title);
            goods_price = itemView.findViewById(R.id.goods_price);
            goods_original_price = itemView.findViewById(R.id.goods_original_price);
        }
    }

}
