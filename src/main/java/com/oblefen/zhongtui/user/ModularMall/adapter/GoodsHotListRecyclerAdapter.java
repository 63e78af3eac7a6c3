/*
 * Shows hot-selling goods, each with a square image, a title and a price prefixed with the yuan
 * sign. A tap opens the goods detail activity for the item's goods code. Binding hides the title
 * and price when they are empty. Depending on LoadImageManager, it either loads the picture with
 * Glide or clears the view and shows the placeholder. Holder creation sizes the image from the
 * screen width. Binding and the click handler both read mList, which setData, insertData and
 * addData change before redrawing everything.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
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

/**
 * 商品热销ListRecyclerAdapter
 */
public class GoodsHotListRecyclerAdapter extends RecyclerView.Adapter<GoodsHotListRecyclerAdapter.BaseHolder> {
    /**
     * Goods items kept by reference; getGoodsItemList returns this same object.
     */
    private ArrayList<GoodsItem> mList;
    //上下文对象
    private Context mContext;
    private ItemClickListener mListener;

    //不同的item类型标记
    private final int TYPE_DEFAULT = 0;// 默认类型

    /**
     * 构造函数
     *
     * @param context
     */
    public GoodsHotListRecyclerAdapter(Context context) {
        // A null context leaves the list null; getItemCount then reports 0.
        if (context == null) return;
        this.mContext = context;

        if (mList == null) {
            mList = new ArrayList<>();
        }
    }

    /**
     * @param context
     * @param list
     */
    public GoodsHotListRecyclerAdapter(Context context, ArrayList<GoodsItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(ArrayList<GoodsItem> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * 插入数据
     */
    public void insertData(int position, ArrayList<GoodsItem> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // Positions 0 through size are accepted. With 4 goods, position 4 appends at the end and
        // position 5 is ignored.
        if (position <= mList.size()) {
            mList.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void addData(ArrayList<GoodsItem> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获得条目数据
     */
    public ArrayList<GoodsItem> getGoodsItemList() {
        return mList;
    }

    //布局填充器，用来解析item
    private LayoutInflater layoutInflater;

    /**
     * 得到对应的ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_DEFAULT, so every holder is a HolderDefault.
        switch (viewType) {
            //默认item
            case TYPE_DEFAULT: {
                layoutInflater = LayoutInflater.from(mContext);
                View view = layoutInflater.inflate(R.layout.mall_goods_hot_list_item, parent, false);
                return new HolderDefault(view);
            }
            default:
                return null;

        }
    }

    /**
     * 数据绑定
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // An empty or missing list means there is nothing to bind.
        if (this.mList == null || this.mList.size() <= 0) return;

        GoodsItem item = mList.get(position);
        // The switch has a single case, because every position reports TYPE_DEFAULT.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_DEFAULT:
                //数据绑定
                setHolderGoodsImageStyle(holder, position);
                break;
        }
    }

    /**
     * 商品图片布局
     *
     * @param holder
     * @param position
     */
    private void setHolderGoodsImageStyle(BaseHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only HolderDefault.
        HolderDefault holder1 = (HolderDefault) holder;

        GoodsItem item = mList.get(position);

        String goodsTitle = item.getGoodsTitle();
        // An empty title hides its view instead of leaving a blank line, and a later non-empty
        // title shows it again on a recycled row.
        if (!TextUtils.isEmpty(goodsTitle)) {
            holder1.goods_title.setText(goodsTitle);
            holder1.goods_title.setVisibility(View.VISIBLE);
        } else {
            holder1.goods_title.setText("");
            holder1.goods_title.setVisibility(View.GONE);
        }

        //设置商品价格
        String minPrice = item.getMinPrice();
        if (!TextUtils.isEmpty(minPrice)) {
            // The yuan sign is prepended to the raw string, so a minPrice of "12.50" shows as
            // ￥12.50.
            holder1.goods_price.setText("￥" + minPrice);
            holder1.goods_price.setVisibility(View.VISIBLE);
        } else {
            holder1.goods_price.setText("");
            holder1.goods_price.setVisibility(View.GONE);
        }

        //设置商品图
        String imgUrl = item.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            holder1.goods_img.setVisibility(View.VISIBLE);
            // When image loading is off, clearing cancels any pending Glide request on this view
            // first, so a late load for a previous item cannot replace the placeholder.
            if (LoadImageManager.getInstance().canLoadImage()) {
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext).load(imgUrl).apply(options).into(holder1.goods_img);
            } else {
                Glide.with(mContext).clear(holder1.goods_img);
                holder1.goods_img.setImageResource(R.drawable.ps_image_placeholder);
            }
        } else {
            // The image view stays visible even with no URL and shows the placeholder, so every
            // row keeps the same height.
            holder1.goods_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).clear(holder1.goods_img);
            holder1.goods_img.setImageResource(R.drawable.ps_image_placeholder);
        }

        // Setting a click listener on itemView replaces the one BaseHolder installed in its
        // constructor, so a tap on a bound row is handled here. The item is looked up at click
        // time from the position captured at bind. Items without a goods code do nothing, and
        // FastClickUtils, keyed on the view id, can drop a quickly repeated tap.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsItem item = mList.get(position);
                if (item != null) {
                    String goodsCode = item.getGoodsCode();
                    if (!TextUtils.isEmpty(goodsCode)) {
                        //快速点击
                        if (FastClickUtils.isFastClick(view.getId())) return;
                        //跳转到商品详情页面
                        GoodsContentActivity.startGoodsContentActivity(mContext, goodsCode);
                    }
                }
            }
        });
    }

    //获取item数量
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

//--------------------------------------------子条目的View和ViewHolder--------------------------------------------//

    /**
     * 默认类型 ViewHolder
     */
    class HolderDefault extends BaseHolder {
        protected RoundAngleImageView goods_img;
        protected TextView goods_title;
        protected TextView goods_price;

        public HolderDefault(View itemView) {
            super(itemView);

            goods_img = (RoundAngleImageView) itemView.findViewById(R.id.goods_img);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);

            //设置商品图的大小
            int deviceW = initDeviceWidth() - DensityUtil.dp2px(20);
            //设置商品图的大小
            int leftAndRightWidth = deviceW / 2;
            //商品布局样式大小设置
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) goods_img.getLayoutParams();
            //设置图片控件的宽高
            lp.width = leftAndRightWidth;
            // The image is made square, each side half of the screen width less 20dp. On a
            // 1080-pixel screen where dp2px(20) gives 60, each side is (1080 - 60) / 2 = 510
            // pixels. The cast requires goods_img's parent to be a RelativeLayout.
            lp.height = leftAndRightWidth;
            goods_img.setLayoutParams(lp);
        }
    }

    /**
     * 设置获取屏幕的宽度信息
     *
     * @return
     */
    private int initDeviceWidth() {
        // Uses the cached DensityUtil.screenWidth when it is positive. Otherwise it reads the
        // default display's pixel width through the application's WindowManager. It runs once for
        // each holder created.
        int widowWidth = DensityUtil.screenWidth;
        if (widowWidth <= 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            widowWidth = metrics.widthPixels;
        }
        return widowWidth;
    }

    /**
     * 定义点击接口
     */
    public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * 为mListener定义一个setter方法
     *
     * @param lis
     */
    public void setOnItemClick(ItemClickListener lis) {
        // Stores the listener that BaseHolder's click handler calls.
        this.mListener = lis;
    }

    /**
     * 定义ViewHolder的基类（RecyclerViewHolder需要有个点击接口的回调）
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
            //为Item添加点击事件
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
}
