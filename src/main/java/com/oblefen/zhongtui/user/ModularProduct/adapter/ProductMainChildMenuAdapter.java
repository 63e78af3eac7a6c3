/*
 * Shows PriceMainChildMenuItem entries as cells with a remote icon and a name, and reports taps to
 * an OnItemMainMenuClickListener. The list and listener are fixed by the constructor; the list
 * reference is kept, so a caller edits that same list and then calls updateView to redraw all
 * cells. The context captured in onCreateViewHolder feeds Glide in onBindViewHolder.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularProduct.callback.OnItemMainMenuClickListener;
import com.oblefen.zhongtui.user.ModularProduct.model.PriceMainChildMenuItem;
import com.oblefen.zhongtui.user.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ProductMainChildMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 1 数据集合   childmenuItems
    private ArrayList<PriceMainChildMenuItem> priceMainChildMenuItems;
    //  2. context
    private Context mContext;
    //  3. click listener
    private OnItemMainMenuClickListener onItemClickListener;

    /**
     * A null list yields zero cells, and a null listener makes taps do nothing.
     */
    public ProductMainChildMenuAdapter(ArrayList<PriceMainChildMenuItem> childMenuItems,
                                       OnItemMainMenuClickListener onItemClickListener) {
        this.priceMainChildMenuItems = childMenuItems;
        this.onItemClickListener = onItemClickListener;
    }

    public void updateView(){
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View childMenuItemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.product_main_menu_child_item, parent, false);
        return new ItemViewHolder(childMenuItemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        PriceMainChildMenuItem menuItem = priceMainChildMenuItems.get(position);
        // A null entry leaves the cell's name and icon as they were.
        if(menuItem != null){
            itemViewHolder.productName.setText(menuItem.getName());
            try {
                String path = menuItem.getPicUrl();
                // Glide decodes at 180 by 120 pixels and shows the placeholder while loading and
                // on a failed load; an exception thrown while starting the request instead shows
                // no_png.
                Glide.with(mContext).load(path)
                        .placeholder(R.drawable.ps_image_placeholder)
                        .error(R.drawable.ps_image_placeholder)
                        .override(180,120)
                        .dontAnimate()
                        .into(itemViewHolder.productIcon);
            }catch (Exception exception){
                exception.printStackTrace();
                itemViewHolder.productIcon.setImageResource(R.drawable.no_png);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (priceMainChildMenuItems == null) {
            return 0;
        }
        return priceMainChildMenuItems.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        //    图标
        ImageView productIcon;
        //    名称
        TextView productName;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            productIcon = itemView.findViewById(R.id.product_icon);
            productName = itemView.findViewById(R.id.product_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check ignores taps whose layout position is past the end of the
                    // list. This adapter keeps no parent index, so the child position is passed as
                    // both arguments of OnItemPosition; onItemClick then gets the tapped view and
                    // its item.
                    if (onItemClickListener != null && priceMainChildMenuItems.size() > getLayoutPosition()) {
                        onItemClickListener.OnItemPosition(getLayoutPosition(), getLayoutPosition());
                        onItemClickListener.onItemClick(v,priceMainChildMenuItems.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
