/*
 * Binds FunctionItem names as tag chips in a RecyclerView. The chip at selectedPosition gets the
 * solid highlighted background with white text, and every other chip gets the light gray
 * background with black text. Callers replace the data with setFunctionItemList and read or change
 * the highlighted chip through the selectedPosition getter and setter.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularHome.model.FunctionItem;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.DensityUtil;

import java.util.ArrayList;

public class AddressTagRecyclerViewAdapter extends RecyclerView.Adapter<AddressTagRecyclerViewAdapter.RoadBlockBaseHolder> {
    private Context mContext;
    private ArrayList<FunctionItem> mFunctionItemList;
    private int imgWH;
    private int itemPadding;
    private final int TYPE_FUNCTION_DEFAULT = 0;
    /**
     * As an int field it starts at 0, so the first tag is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition;//默认选中为0


    public AddressTagRecyclerViewAdapter(Context mContext, ArrayList<FunctionItem> mFunctionItemList) {
        this.mContext = mContext;
        this.mFunctionItemList = mFunctionItemList;
    }

    public void setFunctionItemList(ArrayList<FunctionItem> functionItemList) {
        // A null or empty list is ignored, so the previous tags stay bound and no refresh happens.
        if (functionItemList != null && functionItemList.size() > 0) {
            this.mFunctionItemList = functionItemList;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * No notify call is made here, so the caller must refresh the old and new positions (or the
     * whole data set) for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ArrayList<FunctionItem> getmFunctionItemList() {
        return mFunctionItemList;
    }

    @NonNull
    @Override
    public RoadBlockBaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case TYPE_FUNCTION_DEFAULT:
                return new RoadBlockBaseHolder(LayoutInflater.from(mContext).inflate(R.layout.add_address_tag_view_item, viewGroup, false));
            default:
                break;
        }
        // getItemViewType always returns TYPE_FUNCTION_DEFAULT, so the switch always inflates the
        // tag layout and this line is not reached.
        return null;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so onBindViewHolder is never called on a null
        // list.
        if (mFunctionItemList != null && !mFunctionItemList.isEmpty()) {
            return mFunctionItemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_FUNCTION_DEFAULT;
    }

    @Override
    public void onBindViewHolder(@NonNull RoadBlockBaseHolder roadBlockBaseHolder, int i) {
        String name = mFunctionItemList.get(i).getName();
        // A tag with an empty name has its text cleared and its text view hidden, leaving only the
        // chip background.
        if (!TextUtils.isEmpty(name)) {
            roadBlockBaseHolder.function_name.setText(name);
            roadBlockBaseHolder.function_name.setVisibility(View.VISIBLE);
        } else {
            roadBlockBaseHolder.function_name.setText("");
            roadBlockBaseHolder.function_name.setVisibility(View.GONE);
        }

        // Both branches set the background and the text colour, because recycled holders would
        // otherwise keep the look of the row they showed before.
        if (selectedPosition == i) {
            roadBlockBaseHolder.root_view.setBackgroundResource(R.drawable.default_corner_solid_shape);
            roadBlockBaseHolder.function_name.setTextColor(MAppliction.getInstance().getResources().getColor(R.color.white));
        } else {
            roadBlockBaseHolder.root_view.setBackgroundResource(R.drawable.gray_light_solid_corner_shape);
            roadBlockBaseHolder.function_name.setTextColor(MAppliction.getInstance().getResources().getColor(R.color.black));
        }
    }

    class RoadBlockBaseHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout root_view;
        protected TextView function_name;

        public RoadBlockBaseHolder(@NonNull View itemView) {
            super(itemView);
            root_view = (RelativeLayout) itemView.findViewById(R.id.root_view);
            function_name = (TextView) itemView.findViewById(R.id.function_name);

            // Each new holder overwrites the adapter-wide sizes. On a 1080-pixel-wide screen where
            // 30dp is 90px, imgWH = (1080 - 90) / 6 = 165.
            int padding = DensityUtil.dp2px(30);
            itemPadding = DensityUtil.dp2px(1.75f);
            imgWH = (initDeviceWidth() - padding) / 6;
        }
    }

    private int initDeviceWidth() {
        int screenWidth = DensityUtil.screenWidth;
        // When DensityUtil.screenWidth is not set (zero or less), the width is read from the
        // default display's metrics instead.
        if (screenWidth <= 0) {
            DisplayMetrics dm2 = new DisplayMetrics();
            ((WindowManager) MAppliction.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm2);
            screenWidth = dm2.widthPixels;
        }
        return screenWidth;
    }
}
