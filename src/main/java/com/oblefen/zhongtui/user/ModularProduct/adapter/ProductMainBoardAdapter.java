/*
 * Binds PriceMainChildMenuItem entries into a grid of cells with an icon, a name, a selection mark
 * and divider lines, and forwards cell taps to an OnItemMainMenuClickListener together with a
 * parent position. Data, listener and span count come from the four-argument constructor or from
 * updateData, and both run initData so the row-divider cut-off matches the current list size and
 * column count. Divider visibility is computed per position from spanCount and hideLinePosition,
 * so the span count given here must equal the grid's real column count.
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

public class ProductMainBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 1 数据集合   childmenuItems
    private ArrayList<PriceMainChildMenuItem> priceMainChildMenuItems;
    //  2. context
    private Context mContext;
    //  3. click listener
    private OnItemMainMenuClickListener onItemClickListener;
    //  4. parentPosition
    private int parPosition;
    //  5. 每行 item 的个数(spanCount)
    private int spanCount;
    //  6. hide Horizontal line with position
    private int hideLinePosition;

    /**
     * Stored by setTopId; no shown method reads it.
     */
    private String topid;

    /**
     * Leaves the list null, so getItemCount is zero until updateData is called.
     */
    public ProductMainBoardAdapter(){

    }

    /**
     * initData runs after the list is assigned because it reads the new list. Unlike the
     * constructor, this leaves parPosition unchanged and does not redraw; call updateView
     * afterwards.
     */
    public void updateData(ArrayList<PriceMainChildMenuItem> childMenuItems,
                           OnItemMainMenuClickListener onItemClickListener, int spanCount){
        this.priceMainChildMenuItems = childMenuItems;
        initData(spanCount);
        this.onItemClickListener = onItemClickListener;

    }

    public void setTopId(String topid){
        this.topid = topid;
    }

    public void setParPosition(int parPosition){
        this.parPosition = parPosition;
    }

    public ProductMainBoardAdapter(ArrayList<PriceMainChildMenuItem> childMenuItems,
                                   OnItemMainMenuClickListener onItemClickListener, int spanCount,int parentPosition) {
        this.priceMainChildMenuItems = childMenuItems;
        initData(spanCount);
        this.onItemClickListener = onItemClickListener;
        this.parPosition = parentPosition;
    }

    /**
     * hideLinePosition is the last index that still shows its bottom line; every later index, the
     * final row, hides it. Example: 7 items over 3 columns gives lineCount 2, remainder 1, so
     * hideLinePosition is 5 and only index 6 hides the line; 6 items gives lineCount 2, remainder
     * 0, reduced to 1, so hideLinePosition is 2 and indices 3 to 5 hide it. spanCount must be
     * non-zero for a non-empty list or the division throws; an empty or null list keeps the
     * previous hideLinePosition.
     */
    private void initData(int spanCount){
        this.spanCount = spanCount;
        if (priceMainChildMenuItems != null && priceMainChildMenuItems.size() > 0) {
            int size = priceMainChildMenuItems.size();
            int lineCount = size / spanCount;
            int remaining = size % spanCount;
            if (remaining == 0) {
                lineCount = lineCount - 1;
            }
            hideLinePosition = spanCount * lineCount - 1;
        }
    }

    public void updateView(){
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View childMenuItemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.product_main_board_child_item, parent, false);
        return new ItemViewHolder(childMenuItemView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        PriceMainChildMenuItem menuItem = priceMainChildMenuItems.get(position);
        if(menuItem != null){
            itemViewHolder.productName.setText(menuItem.getName());
            try {
                // A cell whose name equals the fixed literal gets the local product_more_board
                // drawable instead of a remote image, after clearing any Glide load left on the
                // recycled view.
                if(menuItem.getName() != null && menuItem.getName().equals("全部品牌")){
                    Glide.with(mContext).clear(itemViewHolder.productIcon);
                    itemViewHolder.productIcon.setImageResource(R.drawable.product_more_board);
                }else {
                    // The image is decoded at 100 by 50 pixels, and the placeholder covers both
                    // loading and failed loads.
                    Glide.with(mContext).load(menuItem.getPicUrl())
                            .placeholder(R.drawable.ps_image_placeholder)
                            .error(R.drawable.ps_image_placeholder)
                            .override(100, 50)
                            .dontAnimate()
                            .into(itemViewHolder.productIcon);
                }
            }catch (Exception exception){
                exception.printStackTrace();
                itemViewHolder.productIcon.setImageResource(R.drawable.no_png);
            }
        }


        if (menuItem != null && menuItem.isCheck()) {
            itemViewHolder.selectBoardImage.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.selectBoardImage.setVisibility(View.GONE);
        }

        // hide vertical line
        if (position % spanCount == (spanCount - 1)) {
            itemViewHolder.lineVertical.setVisibility(View.GONE);
        } else {
            itemViewHolder.lineVertical.setVisibility(View.VISIBLE);
        }

        // hide Horizontal line
        if (hideLinePosition < position) {
            itemViewHolder.lineHorizontal.setVisibility(View.GONE);
        } else {
            itemViewHolder.lineHorizontal.setVisibility(View.VISIBLE);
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
        //    竖线
        ImageView lineVertical;
        //    横线
        ImageView lineHorizontal;

        ImageView selectBoardImage;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            productIcon = itemView.findViewById(R.id.product_icon);
            productName = itemView.findViewById(R.id.product_name);
            lineVertical = itemView.findViewById(R.id.line_vertical);
            lineHorizontal = itemView.findViewById(R.id.line_horizontal);

            selectBoardImage = itemView.findViewById(R.id.select_board_image);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The size check drops taps whose layout position falls past the end of the
                    // list; the listener gets the position pair first and the item second.
                    if (onItemClickListener != null && priceMainChildMenuItems.size() > getLayoutPosition()) {
                        onItemClickListener.OnItemPosition(parPosition, getLayoutPosition());
                        onItemClickListener.onItemClick(itemView,priceMainChildMenuItems.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

}
