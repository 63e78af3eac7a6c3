/*
 * Fills a RecyclerView with product cards built from GoodsItem records, using
 * home_goods_list_item_horizontal_layout and keeping the image at its layout size. Each card shows
 * a title, a price, a crossed-out higher price, a cover image, a label line, and either a cu text
 * or a recommend tag. setData, insertData and addData change or replace the shared mList and then
 * rebind everything. setHolderGoodsImageStyle fills each card and installs a click handler that
 * notifies the optional listener and then opens the goods detail screen.
 */
package com.oblefen.zhongtui.user.ModularHome.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class HomeGoodsListHorizontalAdapter extends RecyclerView.Adapter<HomeGoodsListHorizontalAdapter.BaseHolder> {

    /**
     * The sole view type, returned by getItemViewType for every position, so onCreateViewHolder
     * never leaves its holder null.
     */
    private final int TYPE_DEFAULT = 0;
    /**
     * Shared by every bind and click handler. setData stores the caller's list itself rather than
     * a copy.
     */
    private ArrayList<GoodsItem> mList;
    private Context mContext;

    /**
     * Returns early on a null context, leaving both fields null; getItemCount then reports 0.
     */
    public HomeGoodsListHorizontalAdapter(Context context) {
        if (context == null) return;
        this.mContext = context;
        if (mList == null) mList = new ArrayList<>();
    }

    /**
     * Keeps the given list, which may be null; counting and binding both handle null.
     */
    public HomeGoodsListHorizontalAdapter(Context context, ArrayList<GoodsItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Swaps in a new list. A null argument shows no rows.
     */
    public void setData(ArrayList<GoodsItem> list) {
        if (mList == null) mList = new ArrayList<>();
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts the items starting at index position. A position equal to the size appends. A
     * position past the end is silently dropped: with 3 items, position 3 appends and position 4
     * is ignored.
     */
    public void insertData(int position, ArrayList<GoodsItem> list) {
        if (mList == null) mList = new ArrayList<>();
        if (position <= mList.size()) {
            mList.addAll(position, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the items to the end and requests a full rebind.
     */
    public void addData(ArrayList<GoodsItem> list) {
        if (mList == null) mList = new ArrayList<>();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Hands out the live backing list. Changes made through it need a notify call before they
     * appear.
     */
    public ArrayList<GoodsItem> getData() {
        return mList;
    }

    /**
     * Inflates the horizontal item layout without attaching it, as RecyclerView attaches rows
     * itself.
     */
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                holder = new HolderDefault(LayoutInflater.from(mContext).inflate(R.layout.home_goods_list_item_horizontal_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        // Does nothing when there is no data to bind.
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
     * Both branches of each field reset text and visibility, because a recycled holder would
     * otherwise keep the last item's values.
     */
    private void setHolderGoodsImageStyle(BaseHolder baseHolder, final int position) {
        HolderDefault holderDefault = (HolderDefault) baseHolder;
        GoodsItem item = mList.get(position);
        String goods_title = item.getGoodsTitle();
        if (!TextUtils.isEmpty(goods_title)) {
            holderDefault.goods_title.setText(goods_title);
            holderDefault.goods_title.setVisibility(View.VISIBLE);
        } else {
            holderDefault.goods_title.setText("");
            holderDefault.goods_title.setVisibility(View.GONE);
        }
        String minPrice = item.getMinPrice();
        if (!TextUtils.isEmpty(minPrice)) {
            // Shows the raw price after a yuan sign, so "15" becomes "￥15".
            holderDefault.goods_price.setText("￥" + minPrice);
            holderDefault.goods_price.setVisibility(View.VISIBLE);
        } else {
            holderDefault.goods_price.setText("");
            holderDefault.goods_price.setVisibility(View.GONE);
        }
        // The max price is displayed as the original price, struck through by the paint flag.
        String original_price = item.getMaxPrice();
        if (!TextUtils.isEmpty(original_price)) {
            holderDefault.goods_original_price.setText("￥" + original_price);
            holderDefault.goods_original_price.setVisibility(View.VISIBLE);
            holderDefault.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holderDefault.goods_original_price.setText("");
            holderDefault.goods_original_price.setVisibility(View.GONE);
            holderDefault.goods_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        String cover_img_url = item.getImgUrl();
        if (!TextUtils.isEmpty(cover_img_url)) {
            holderDefault.goods_img.setVisibility(View.VISIBLE);
            // Glide loads the image only when LoadImageManager permits, with no animation and the
            // placeholder for loading and errors. Otherwise Glide is cleared on the view, so an
            // earlier request cannot fill the recycled image, and the placeholder is shown.
            if (LoadImageManager.getInstance().canLoadImage()) {
                RequestOptions requestOptions = new RequestOptions().
                        dontAnimate().
                        placeholder(R.drawable.ps_image_placeholder).
                        error(R.drawable.ps_image_placeholder);
                Glide.with(mContext).
                        load(cover_img_url).
                        apply(requestOptions).
                        into(holderDefault.goods_img);
            } else {
                Glide.with(mContext).clear(holderDefault.goods_img);
                holderDefault.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }
        } else {
            // A missing URL still leaves the image visible, with the placeholder after Glide is
            // cleared.
            holderDefault.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(holderDefault.goods_img);
            holderDefault.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }
        // Text is the label, then the label info, each followed by two spaces; the colour span
        // covers only the label.
        StringBuffer lableinfo_builder = new StringBuffer();
        // An empty or null label contributes nothing to the text.
        String lable_string = TextUtils.isEmpty(item.getLable()) ? "" : item.getLable() + "  ";
        lableinfo_builder.append(lable_string);

        String lable_info_string = TextUtils.isEmpty(item.getLableinfo()) ? "" : item.getLableinfo() + "  ";
        if (!TextUtils.isEmpty(lable_info_string)) {
            lableinfo_builder.append(lable_info_string);
        }
        if (lableinfo_builder.length() > 0) {
            holderDefault.goods_lableinfo.setVisibility(View.VISIBLE);
            // Computes the label's range for colouring. Label "New" with info "Gift" yields "New
            // Gift  ", so start is 0 and end is 5. If the label is empty, start and end are both
            // 0, so the plain text is shown.
            int start = lableinfo_builder.indexOf(lable_string);
            int end = start + lable_string.length();
            if (start >= 0 && end > start) {
                SpannableString format = new SpannableString(lableinfo_builder);
                format.setSpan(new ForegroundColorSpan(MAppliction.getInstance().getResources().getColor(R.color.color_FD575B)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderDefault.goods_lableinfo.setText(format);
            } else {
                holderDefault.goods_lableinfo.setText(lableinfo_builder);
            }
        } else {
            holderDefault.goods_lableinfo.setText("");
            holderDefault.goods_lableinfo.setVisibility(View.GONE);
        }
        // A cu text, when present, is shown and the recommend tag is hidden. Without it, the tag
        // shows only when aitui equals "yes" and UserInfoManager.getRecommendEnable() is true.
        String cu_string = item.getCu();
        if (!TextUtils.isEmpty(cu_string)) {
            holderDefault.goods_cu.setVisibility(View.VISIBLE);
            holderDefault.goods_cu.setText(cu_string);
            holderDefault.goods_recommend_tag.setVisibility(View.GONE);
        } else {
            holderDefault.goods_cu.setVisibility(View.GONE);
            holderDefault.goods_cu.setText("");
            String aitui_string = item.getAitui();
            if (!TextUtils.isEmpty(aitui_string) && aitui_string.equals("yes")) {
                if (UserInfoManager.getRecommendEnable()) {
                    holderDefault.goods_recommend_tag.setVisibility(View.VISIBLE);
                } else {
                    holderDefault.goods_recommend_tag.setVisibility(View.GONE);
                }
            } else {
                holderDefault.goods_recommend_tag.setVisibility(View.GONE);
            }
        }

        // Overrides the BaseHolder click listener on each bind, using the position from this bind.
        baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
                // Navigation happens after the listener call, and only for a non-null item with a
                // goods code. It is skipped when FastClickUtils.isFastClick flags a repeated tap
                // on the view id.
                GoodsItem item1 = mList.get(position);
                if (item1 != null) {
                    String goodsCode = item1.getGoodsCode();
                    if (!TextUtils.isEmpty(goodsCode)) {
                        if (!FastClickUtils.isFastClick(v.getId())) {
                            GoodsContentActivity.startGoodsContentActivity(mContext, goodsCode);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Sends clicks with the holder position to the listener until a bind replaces this handler.
     */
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
     * Holds the card's child views, found by id in the horizontal item layout.
     */
    class HolderDefault extends BaseHolder {
        protected RoundAngleImageView goods_img;
        protected ImageView goods_recommend_tag;
        protected TextView goods_cu;
        protected TextView goods_lableinfo;
        protected TextView goods_title;
        protected TextView goods_price;
        protected TextView goods_original_price;

        public HolderDefault(@NonNull View itemView) {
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

    /**
     * May be null. It is checked at click time, so setOnItemClick can be called at any point.
     */
    private ItemClickListener mListener;

    public void setOnItemClick(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Called with the tapped row view and its position.
     */
    public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }

    private int initDeviceWidth() {
        int width = DensityUtil.screenWidth;
        if (width <= 0) {
            WindowManager manager = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }
        return width;
    }
}
