/*
 * Binds BrandItem entries into a filter list where each row shows a name, a selection mark, and an
 * indent and background chosen by the item's type, and reports taps by position to an
 * OnItemClickListener. Selection state lives in the items: the caller changes it and then calls
 * restView to redraw everything or notifyItemChanged to redraw one row. The adapter only draws
 * that state and never changes it.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;

import java.util.List;

public class ProductMainFilterAdpter extends RecyclerView.Adapter<ProductMainFilterAdpter.ItemViewHolder> {

    // 1 context
    private Context mContext;
    // 2 data
    private List<BrandItem> list;
    // 3 click listener
    private OnItemClickListener onItemClickListener;


    public ProductMainFilterAdpter(List<BrandItem> list, OnItemClickListener onItemClickListener) {
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and redraws all rows; a null list gives zero rows.
     */
    public void restView(List<BrandItem> list){
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Unlike restView, the new list is taken only when a list is already held; with none, nothing
     * changes and no row is redrawn. position must index the new list.
     */
    public void notifyItemChanged(List<BrandItem> list,int position){
        if(this.list != null) {
            this.list = list;
            super.notifyItemChanged(position);
        }
    }



    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_product_main_filter_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        BrandItem item = list.get(position);
        if (item != null) {
            holder.name.setText(item.getName());

            // Both branches set the name's selected state and the mark's visibility, since a
            // recycled row may carry the opposite state.
            if (item.isSelected()) {
                holder.name.setSelected(true);
                holder.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.name.setSelected(false);
                holder.selectImage.setVisibility(View.GONE);
            }

            // 设置 margin 和背景
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();

            String type = item.getType();

            // Type "series" gives a grey background with a 15dp indent, "little" white with 30dp,
            // and any other non-empty type white with 15dp. An empty or null type sets neither, so
            // the row keeps the background and margin its recycled view had.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("series")) {
                    holder.root.setBackgroundResource(R.color.color_F0F2F5);
                    layoutParams.leftMargin = DensityUtil.dp2px(15.0F);
                } else if (type.equals("little")) {
                    holder.root.setBackgroundResource(R.color.white);
                    layoutParams.leftMargin = DensityUtil.dp2px(30.0F);
                } else {
                    holder.root.setBackgroundResource(R.color.white);
                    layoutParams.leftMargin = DensityUtil.dp2px(15.0F);
                }
            }


            // Setting the params again makes the view request a new layout so the changed margin
            // takes effect.
            holder.name.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout root;
        TextView name;
        ImageView selectImage;
        ImageView selectLine;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name = itemView.findViewById(R.id.name);
            selectImage = itemView.findViewById(R.id.select_image);
            selectLine = itemView.findViewById(R.id.select_line);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getLayoutPosition());
                    }
                }
            });
        }
    }

}
