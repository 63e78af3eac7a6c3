/*
 * Turns a list of menu sections into rows, each showing a title above a nested three-column grid.
 * The row's view type comes from its title. Titles containing the substring tested in
 * getItemViewType get a HotBoardHolder and a ProductMainBoardAdapter, which also receives topId
 * and the row position. All other rows get a SubViewDefaultHolder and a
 * ProductMainChildMenuAdapter. The click listener set here is handed to each nested adapter when a
 * row is bound, so rows bound before setOnItemClickListener keep the earlier listener.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularProduct.callback.OnItemMainMenuClickListener;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainMenuItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.FullyGridLayoutManager;

import java.util.ArrayList;

public class ProductMainMenuAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null until setData is called; getItemCount then reports zero, so no position-based
     * method reads it before that.
     */
    private ArrayList<ProductMainMenuItem> mainMenuItems;
    private Context mContext;
    private OnItemMainMenuClickListener onItemClickListener;
    private static final int PRODUCT_DEFAULT = 0;
    private static final int PRODUCT_HOT_BOARD = 1;
    /**
     * Set once through the constructor and passed only to board adapters.
     */
    private String topId;

    public ProductMainMenuAdapter(String topId) {
        this.topId = topId;
    }

    /**
     * Replaces the whole list but notifies only row pos; other rows keep their old bindings until
     * RecyclerView rebinds them.
     */
    public void setData(ArrayList<ProductMainMenuItem> mainMenuItems, int pos) {
        this.mainMenuItems = mainMenuItems;
        notifyItemChanged(pos);
    }

    public void setData(ArrayList<ProductMainMenuItem> mainMenuItems) {
        this.mainMenuItems = mainMenuItems;
        updateView();
    }

    public void setOnItemClickListener(OnItemMainMenuClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateView() {
        notifyDataSetChanged();
    }

    /**
     * Both types inflate the same layout, so the type only decides which nested adapter
     * onBindViewHolder builds. A null item or an empty title falls to the default type.
     */
    @Override
    public int getItemViewType(int position) {
        ProductMainMenuItem item = mainMenuItems.get(position);
        if (item != null && !TextUtils.isEmpty(item.getTitle()) && item.getTitle().contains("品牌")) {
            return PRODUCT_HOT_BOARD;
        }
        return PRODUCT_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cached here because the constructor receives no Context and onBindViewHolder needs one
        // for the grid layout manager; RecyclerView creates a holder before it binds it.
        mContext = parent.getContext();
        View view;
        ItemView itemView = null;
        switch (viewType) {
            case PRODUCT_DEFAULT:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.product_main_menu_item, parent, false);
                itemView = new SubViewDefaultHolder(view);
                break;
            case PRODUCT_HOT_BOARD:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.product_main_menu_item, parent, false);
                itemView = new HotBoardHolder(view);
                break;
        }

        return itemView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductMainMenuItem item = mainMenuItems.get(position);
        // A null entry returns early, leaving a recycled holder showing whatever it was last bound
        // to.
        if (item == null) return;
        ItemView itemView = (ItemView) holder;
        itemView.subTitle.setText(item.getTitle());
        if (item!= null&&item.getArrayList() != null && item.getArrayList().size() > 0) {

            // A new layout manager and nested adapter are built on every bind.
            itemView.recyclerView.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
            RecyclerView.Adapter adapter;
            // The holder class, fixed earlier by getItemViewType, picks the nested adapter.
            if (itemView instanceof SubViewDefaultHolder) {
                adapter = new ProductMainChildMenuAdapter(item.getArrayList(), onItemClickListener);
            } else {
                ProductMainBoardAdapter boardAdapter = new ProductMainBoardAdapter(item.getArrayList(), onItemClickListener,3,position);
                boardAdapter.setTopId(topId);
                adapter = boardAdapter;
            }

            itemView.recyclerView.setAdapter(adapter);
        } else {
            // Clearing the adapter keeps a recycled holder from showing the grid of an earlier
            // row.
            itemView.recyclerView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        if (mainMenuItems == null) return 0;
        return mainMenuItems.size();
    }

    /**
     * Base holder for both row types; it looks up the title, image and nested list once per
     * inflated view.
     */
    class ItemView extends RecyclerView.ViewHolder {
        TextView subTitle;
        RecyclerView recyclerView;
        ImageView horizontalLine;

        public ItemView(@NonNull View itemView) {
            super(itemView);
            subTitle = itemView.findViewById(R.id.sub_title);
            horizontalLine = itemView.findViewById(R.id.horizontal_line);
            recyclerView = itemView.findViewById(R.id.recycley_sub_view);
        }

    }

    /**
     * Adds no members; only its class is checked in onBindViewHolder.
     */
    class SubViewDefaultHolder extends ItemView {
        public SubViewDefaultHolder(View itemView) {
            super(itemView);
        }
    }

    class HotBoardHolder extends ItemView {
        public HotBoardHolder(View itemView) {
            super(itemView);
        }
    }

}
