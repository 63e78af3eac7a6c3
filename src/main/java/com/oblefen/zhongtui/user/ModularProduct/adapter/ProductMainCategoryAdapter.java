/*
 * Shows a single-choice list of ProductMainCategoryItem names, marking the row at selectPosition
 * with a visible check image, transparent background and accent text color, while other rows get a
 * grey background and dark text. updateData and setSelectPosition both store the new state and
 * redraw every row. A tap stores the tapped position in selectPosition and passes it with its item
 * to the OnClickListener but does not redraw; the highlight moves only after setSelectPosition or
 * updataView is called.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainCategoryItem;
import com.oblefen.zhongtui.user.R;

import java.util.ArrayList;

public class ProductMainCategoryAdapter extends RecyclerView.Adapter<ProductMainCategoryAdapter.ViewItem> {

    private ArrayList<ProductMainCategoryItem> priceMainCateList;
    /**
     * An index into priceMainCateList; a value outside it, such as -1, leaves every row
     * unhighlighted.
     */
    private int selectPosition;
    public OnClickListener onClickListener;

    public void updateData(ArrayList<ProductMainCategoryItem> priceMainCateList, int selectPosition) {
        this.priceMainCateList = priceMainCateList;
        this.selectPosition = selectPosition;
        updataView();
    }

    public void setSelectPosition(int position){
        this.selectPosition = position;
        updataView();
    }

    public void updataView() {
        notifyDataSetChanged();
    }

    @Override
    public ViewItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_main_category_item, parent, false);
        return new ViewItem(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewItem viewItem, int position) {

        if (selectPosition ==  position) {
            viewItem.selectImage.setVisibility(View.VISIBLE);
            viewItem.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            viewItem.categoryName.setTextColor(Color.parseColor("#FD575B"));
        } else {
            viewItem.selectImage.setVisibility(View.GONE);
            viewItem.itemView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            viewItem.categoryName.setTextColor(Color.parseColor("#333333"));
        }

        // The list is non-null here because getItemCount reports zero rows for a null list.
        viewItem.categoryName.setText(priceMainCateList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        if (priceMainCateList == null) {
            return 0;
        }
        return priceMainCateList.size();
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    class ViewItem extends RecyclerView.ViewHolder {

        TextView categoryName;
        ImageView selectImage;

        public ViewItem(@NonNull View itemView) {
            super(itemView);

            categoryName = itemView.findViewById(R.id.product_main_category_name);
            selectImage = itemView.findViewById(R.id.select_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // selectPosition is overwritten before the bounds check, so an
                        // out-of-range tap still changes the stored selection without reaching the
                        // listener.
                        selectPosition = getLayoutPosition();
                        if(priceMainCateList != null && selectPosition < priceMainCateList.size()) {
                            onClickListener.OnChildClickListener(selectPosition, priceMainCateList.get(selectPosition));
                        }
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped row index and its item, only for taps inside the list.
     */
    public interface OnClickListener {
        void OnChildClickListener(int position, ProductMainCategoryItem categoryModel);
    }


}
