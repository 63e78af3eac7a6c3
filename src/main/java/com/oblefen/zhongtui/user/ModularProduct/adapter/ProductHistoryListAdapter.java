/*
 * Shows a list of ProductPlain entries as rows with an icon and a title, and reports row taps to
 * an OnItemClickListener with the tapped position. The caller supplies data through updateView,
 * which replaces the list reference and redraws every row; until then getItemCount reports zero.
 * The context captured in onCreateViewHolder is reused by onBindViewHolder for Glide image loads,
 * so binding relies on a holder having been created first.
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

import com.oblefen.zhongtui.user.ModularProduct.model.ProductPlain;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProductHistoryListAdapter extends RecyclerView.Adapter<ProductHistoryListAdapter.ItemView> {

    private List<ProductPlain> historyProductList;
    private Context mContext;
    private OnItemClickListener onItemClick;

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show only after
     * another call here or a notify.
     */
    public void updateView(List<ProductPlain> list){
        historyProductList = list;
        notifyDataSetChanged();
    }

    @Override
    public ItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.product_history_product_item,parent,false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemView holder, int position) {
        ProductPlain productPlain = historyProductList.get(position);
        // A null entry returns without touching the row's views, so they keep what they showed
        // before.
        if(productPlain == null){
            return;
        }

        if(!TextUtils.isEmpty(productPlain.getName())){
            holder.productTitle.setText(productPlain.getName());
        } else {
            holder.productTitle.setText("");
        }

        try {
            // With no picture URL, any Glide request still attached to this recycled ImageView is
            // cleared first, so it cannot finish later and replace the placeholder.
            if (TextUtils.isEmpty(productPlain.getPic())) {
                holder.productIcon.setImageBitmap(null);
                Glide.with(mContext).clear(holder.productIcon);
                holder.productIcon.setImageResource(R.drawable.ps_image_placeholder);
            } else {
                if(mContext != null) {
                    Glide.with(mContext)
                            .load(productPlain.getPic())
                            .error(R.drawable.ps_image_placeholder)
                            .placeholder(R.drawable.ps_image_placeholder)
                            .dontAnimate()
                            .into(holder.productIcon);
                }else{
                    holder.productIcon.setImageBitmap(null);
                    holder.productIcon.setImageResource(R.drawable.ps_image_placeholder);
                }
            }
        }catch (Exception e){
            // Any exception thrown by the branches above ends with the bare placeholder image.
            holder.productIcon.setImageBitmap(null);
            holder.productIcon.setImageResource(R.drawable.ps_image_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        if(historyProductList == null){
            return 0;
        }
        return historyProductList.size();
    }


    class ItemView extends RecyclerView.ViewHolder {

        ImageView productIcon;
        TextView productTitle;


        public ItemView(@NonNull View itemView) {
            super(itemView);
            productIcon = itemView.findViewById(R.id.product_category_icon);
            productTitle = itemView.findViewById(R.id.product_category_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClick != null){
                        // getLayoutPosition gives the row's position in the current layout, which
                        // the listener can use as an index into the list last passed to
                        // updateView.
                        onItemClick.onItemClick(v,getLayoutPosition());
                    }
                }
            });
        }
    }

}
