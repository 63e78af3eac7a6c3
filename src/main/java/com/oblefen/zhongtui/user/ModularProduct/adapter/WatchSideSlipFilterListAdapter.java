/*
 * Lays out filter groups as sections of a sectioned list. Each WatchBrandItem is a section with a
 * title header, its BrandItem options form the rows, and there are no footers. A section with six
 * or more options starts collapsed to six rows. Tapping its header flips an expanded flag kept per
 * section index in mBooleanMap. Tapping an option flips the selected flag on that BrandItem, calls
 * the registered child listener and redraws, so the selection is stored in the model objects, not
 * in the adapter.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.WatchBrandItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.ListUtils;

import java.util.ArrayList;

public class WatchSideSlipFilterListAdapter
        extends SectionedRecyclerViewAdapter<WatchFilterHeaderHolder,
        WatchFilterDescHolder, RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Expanded flag per section index. Missing keys read as false, so every section starts
     * collapsed. setData does not clear it, so a new list takes over the old flags by index.
     */
    private SparseBooleanArray mBooleanMap;
    public ArrayList<WatchBrandItem> allTagList;
    private LayoutInflater mInflater;
    /**
     * Set through listenChildClick before any option is tapped; the option click handler calls it
     * directly.
     */
    public OnChildClickListener mChildClickListener;

    public WatchSideSlipFilterListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    public void setData(ArrayList<WatchBrandItem> allTagList) {
        this.allTagList = allTagList;
        notifyDataSetChanged();
    }

    public ArrayList<WatchBrandItem> getAllTagList() {
        return allTagList;
    }

    @Override
    protected int getSectionCount() {
        return ListUtils.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    /**
     * Caps a collapsed section at six rows. With 10 options, collapsed gives 6 and expanded gives
     * 10; with 4 options it is 4 either way.
     */
    @Override
    protected int getItemCountForSection(int section) {
        int count= allTagList.get(section).getBrandItemList().size();
        if(count>=6&&!mBooleanMap.get(section))count=6;
        return ListUtils.isEmpty(allTagList.get(section).getBrandItemList()) ? 0 :  count;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected WatchFilterHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(
                R.layout.watch_filter_list_title_item, parent, false);
        return new WatchFilterHeaderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected WatchFilterDescHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(
                R.layout.watch_filter_list_desc_item, parent, false);
        return new WatchFilterDescHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(WatchFilterHeaderHolder holder, final int section) {
        // The flag is read and flipped at tap time, then the full redraw lets
        // getItemCountForSection add or drop the extra rows and rebinds the arrow from the new
        // flag.
        holder.openViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = mBooleanMap.get(section);
                mBooleanMap.put(section, !isOpen);
                if (isOpen) {
                    holder.openView.setImageResource(R.drawable.watch_filter_arrow_down);
                } else {
                    holder.openView.setImageResource(R.drawable.watch_filter_arrow_right);
                }
                notifyDataSetChanged();
            }
        });
        holder.titleView.setText(allTagList.get(section).getTitle());

        // A down arrow marks an expanded section, a right arrow a collapsed one.
        if (mBooleanMap.get(section)) {
            holder.openView.setImageResource(R.drawable.watch_filter_arrow_down);
        } else {
            holder.openView.setImageResource(R.drawable.watch_filter_arrow_right);
        }
// The toggle shows only with more than six options, since six or fewer rows already fit in the
// collapsed count.
if(allTagList!=null&&allTagList.get(section).getBrandItemList().size()>6){
    holder.openViewLayout.setVisibility(View.VISIBLE);
}else{
    holder.openViewLayout.setVisibility(View.GONE);
}
    }

    @Override
    protected void onBindItemViewHolder(final WatchFilterDescHolder holder, final int section, final int position) {
        // position is the index inside this section, used directly on the section's option list.
        final BrandItem brandItem=allTagList.get(section).getBrandItemList().get(position);
        holder.descView.setText(brandItem.getName());
        // Colour and background are set in both branches, so a recycled row never keeps an earlier
        // option's look.
        if(brandItem.isSelected()){
            holder.descView.setTextColor(MAppliction.getInstance().getResources().getColor(R.color.color_EE1C16));
            holder.descViewLayout.setBackgroundResource(R.drawable.default_corner_shape);
        }else{
            holder.descView.setTextColor(MAppliction.getInstance().getResources().getColor(R.color.color_666666));
            holder.descViewLayout.setBackgroundResource(R.drawable.watch_filter_item_corner_shape);
        }
        holder.descViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model is changed before the listener runs, so the listener sees the new
                // selected state.
                boolean isSelected=brandItem.isSelected();
                brandItem.setSelected(!isSelected);
                mChildClickListener.onChildClick(holder, section, position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView.ViewHolder holder, int section, int position);
    }

    /**
     * Returns this so registration can be chained right after construction.
     */
    public WatchSideSlipFilterListAdapter listenChildClick(OnChildClickListener childClickListener) {
        this.mChildClickListener = childClickListener;
        return this;
    }
}
