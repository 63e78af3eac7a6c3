/*
 * Binds a list of FunctionItem entries into icon-and-label cells and opens a screen chosen by the
 * tapped item's type string. Each view holder sizes its icon when it is created. The holder
 * constructor also writes the shared itemPadding and imgWH fields. onBindViewHolder reads
 * itemPadding, which works because RecyclerView creates a holder before it binds one.
 * setFunctionItemList swaps the backing list but ignores null or empty lists.
 */
package com.oblefen.zhongtui.user.ModularHome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularHome.activity.GoodsListActivity;
import com.oblefen.zhongtui.user.ModularHome.model.FunctionItem;
import com.oblefen.zhongtui.user.ModularMall.activity.GoodsContentActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class FunctionRecyclerViewAdapter extends RecyclerView.Adapter<FunctionRecyclerViewAdapter.RoadBlockBaseHolder> {

    private Context mContext;
    private ArrayList<FunctionItem> mFunctionItemList;
    /**
     * The only view type this adapter produces, because getItemViewType returns it for every
     * position.
     */
    private final int TYPE_FUNCTION_DEFAULT = 0;
    /**
     * Horizontal cell padding in pixels. It is zero until the first holder constructor converts
     * 5dp into it.
     */
    private int itemPadding;
    /**
     * Side length in pixels of the square icon, recomputed by each holder constructor.
     */
    private int imgWH;

    public FunctionRecyclerViewAdapter(Context mContext, ArrayList<FunctionItem> mFunctionItemList) {
        this.mContext = mContext;
        this.mFunctionItemList = mFunctionItemList;
    }

    /**
     * A null or empty argument is ignored, so the items already shown stay on screen; only a
     * non-empty list replaces them and triggers a full refresh.
     */
    public void setFunctionItemList(ArrayList<FunctionItem> mFunctionItemList) {
        if (mFunctionItemList != null && mFunctionItemList.size() > 0) {
            this.mFunctionItemList = mFunctionItemList;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Hands out the adapter's own list reference, so edits made through it appear on screen only
     * after a notify call.
     */
    public ArrayList<FunctionItem> getList() {
        return mFunctionItemList;
    }

    /***
     *
     *  根据 viewType 生成不同的UI
     *
     */
    @Override
    public FunctionRecyclerViewAdapter.RoadBlockBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the default case assigns a holder; since getItemViewType always reports
        // TYPE_FUNCTION_DEFAULT, that branch is the one taken.
        RoadBlockBaseHolder mHolder = null;
        switch (viewType) {
            case TYPE_FUNCTION_DEFAULT:
                mHolder = new RoadBlockBaseHolder(LayoutInflater.from(mContext).inflate(R.layout.news_function_view_item, parent, false));
                break;
        }
        return mHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a position from a
        // missing list.
        if (mFunctionItemList == null || mFunctionItemList.isEmpty()) {
            return 0;
        }
        return mFunctionItemList.size();
    }

    @Override
    public void onBindViewHolder(RoadBlockBaseHolder holder, @SuppressLint("RecyclerView") final int position) {
        int viewType = getItemViewType(position);
        FunctionItem mFunctionItem = mFunctionItemList.get(position);
        if (viewType == TYPE_FUNCTION_DEFAULT) {
            // Only the inner sides of edge cells are padded: the first cell on the right, the last
            // on the left, and middle cells on both sides. With a single item, position 0 matches
            // first and gets right padding only.
            if (position == 0) {
                holder.root_view.setPadding(0, 0, itemPadding, 0);
            } else if (position == mFunctionItemList.size() - 1) {
                holder.root_view.setPadding(itemPadding, 0, 0, 0);
            } else {
                holder.root_view.setPadding(itemPadding, 0, itemPadding, 0);
            }
            String name = mFunctionItem.getName();
            // A null or empty name hides the label with GONE so it takes no space, and the text is
            // cleared so a recycled holder shows no earlier name.
            if (!TextUtils.isEmpty(name)) {
                holder.function_name.setText(name);
                holder.function_name.setVisibility(View.VISIBLE);
            } else {
                holder.function_name.setText("");
                holder.function_name.setVisibility(View.GONE);
            }
            String pic = mFunctionItem.getPic();
            // The placeholder doubles as the error image, so a failed load looks the same as one
            // still in progress.
            if (!TextUtils.isEmpty(pic)) {
                RequestOptions options = new RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder);
                Glide.with(mContext)
                        .load(pic)
                        .apply(options)
                        .into(holder.function_img);
            } else {
                // Clearing the view's Glide request first keeps an earlier load for this recycled
                // view from landing after the placeholder background is set.
                Glide.with(mContext).clear(holder.function_img);
                holder.function_img.setImageDrawable(null);
                holder.function_img.setBackgroundResource(R.drawable.ps_image_placeholder);
            }
            // The listener captures the bind-time position and re-reads the item from the list on
            // each click, checking the list is still long enough.
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFunctionItemList != null && mFunctionItemList.size() > position) {
                        FunctionItem mFunctionItem = mFunctionItemList.get(position);
                        if (mFunctionItem != null) {
                            String type = mFunctionItem.getType();
                            String name = mFunctionItem.getName();
                            String con = mFunctionItem.getCon();
                            // Type 1 opens a web view on con with sharing off; types 3 and 99 open
                            // the goods list with type, name and con; type 4 opens goods detail
                            // for con; types 5 and 6 open the main screen passing 1 or 2; type 2
                            // and any other value do nothing.
                            if (!TextUtils.isEmpty(type)) {
                                if (type.equals("1")) {
                                    Intent intent = new Intent();
                                    intent.putExtra("showShare", false);
                                    intent.putExtra("url", con);
                                    XBWebViewActivity.startXbWebView(mContext, intent);
                                } else if (type.equals("2")) {

                                } else if (type.equals("3")) {
                                    GoodsListActivity.startGoodsListActivity(mContext, type, name, con);
                                } else if (type.equals("4")) {  //商品详情
                                    GoodsContentActivity.startGoodsContentActivity(mContext, con);
                                } else if (type.equals("5")) {
                                    MainActivity.startMainActivity(mContext, 1);
                                } else if (type.equals("6")) {
                                    MainActivity.startMainActivity(mContext, 2);
                                } else if (type.equals("99")) {
                                    GoodsListActivity.startGoodsListActivity(mContext, type, name, con);
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    class RoadBlockBaseHolder extends RecyclerView.ViewHolder {

        protected RelativeLayout root_view;
        protected ImageView function_img;
        protected TextView function_name;

        public RoadBlockBaseHolder(View itemView) {
            super(itemView);
            root_view = itemView.findViewById(R.id.root_view);
            function_img = itemView.findViewById(R.id.function_img);
            function_name = itemView.findViewById(R.id.function_name);
            // Icon side is the screen width minus a 30dp inset, split six ways. For a 1080px
            // screen where 30dp is 90px, imgWH is (1080 - 90) / 6 = 165px.
            int rootPadding = DensityUtil.dp2px(30);
            // Writes the adapter-wide padding, so every holder creation resets it to the same
            // value.
            itemPadding = DensityUtil.dp2px(5);
            int screenWidth = initDeviceWidth();
            imgWH = (screenWidth - rootPadding) / 6;
            // The cast relies on the icon's parent in the item layout being a RelativeLayout.
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) function_img.getLayoutParams();
            imgParams.width = imgWH;
            imgParams.height = imgWH;
            function_img.setLayoutParams(imgParams);
        }
    }

    /**
     * Prefers the width cached in DensityUtil and queries the default display through the
     * application context only when that value is zero or negative.
     */
    private int initDeviceWidth() {
        int screenWidth = DensityUtil.screenWidth;
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_FUNCTION_DEFAULT;
    }
}
