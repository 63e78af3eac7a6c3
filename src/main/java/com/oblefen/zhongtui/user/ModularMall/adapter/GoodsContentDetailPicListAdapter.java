/*
 * Shows product pictures as image rows for a goods detail view. Glide loads each item's URL, with
 * a placeholder shown while loading and on error. setData, insertData and addData change the
 * backing list and then redraw the whole list. A tap on any row goes to the registered
 * ItemClickListener with that row's current position, if a listener has been set.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.picture.PicListItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * 商品图PicList的RecyclerAdapter
 */
public class GoodsContentDetailPicListAdapter extends RecyclerView.Adapter<GoodsContentDetailPicListAdapter.BaseHolder> {
    /**
     * Picture items kept by reference; getData returns this same object.
     */
    private ArrayList<PicListItem> mList;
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
    public GoodsContentDetailPicListAdapter(Context context) {
        // A null context leaves the list null, so the adapter reports 0 items until data is set or
        // added.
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
    public GoodsContentDetailPicListAdapter(Context context, ArrayList<PicListItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(ArrayList<PicListItem> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList = data;
        notifyDataSetChanged();
    }

    /**
     * 插入数据
     */
    public void insertData(int position, ArrayList<PicListItem> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        // Positions 0 through size are accepted. With 5 pictures, position 5 appends at the end
        // and position 6 is ignored.
        if (position <= mList.size()) {
            mList.addAll(position, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据
     */
    public void addData(ArrayList<PicListItem> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获得条目数据
     */
    public ArrayList<PicListItem> getData() {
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
                View view = layoutInflater.inflate(R.layout.mall_goods_content_detail_pic_list_item, parent, false);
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

        PicListItem item = mList.get(position);
        // The cast holds because onCreateViewHolder builds only HolderDefault.
        HolderDefault userHolder = (HolderDefault) holder;

        String imgUrl = item.getImgUrl();
        // Animations are turned off, and the same placeholder drawable serves as the error image.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .placeholder(R.drawable.ps_image_placeholder)
                .error(R.drawable.ps_image_placeholder);
        // Loading into the view replaces any earlier Glide request on it, so a recycled row shows
        // its new picture.
        Glide.with(mContext).load(imgUrl).apply(options).into(userHolder.goods_img);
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
        protected ImageView goods_img;

        public HolderDefault(View itemView) {
            super(itemView);

            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
        }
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
        // Until a listener is set, row taps are ignored.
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
