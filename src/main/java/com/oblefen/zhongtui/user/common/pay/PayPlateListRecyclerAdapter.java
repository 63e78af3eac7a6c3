/*
 * RecyclerView adapter that draws PayPlateItem rows with a single-choice marker. It holds the list
 * and selectedPosition. Tapping a row sets selectedPosition and rebinds every row, so only the row
 * at that index shows the checked drawable. Every position reports TYPE_DEFAULT, which creates a
 * HolderSmallImage. The popup activity reads getSelectedPosition when the user confirms.
 */
package com.oblefen.zhongtui.user.common.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.R;

import java.util.ArrayList;

public class PayPlateListRecyclerAdapter extends RecyclerView.Adapter<PayPlateListRecyclerAdapter.BaseHolder> {

    private Context mContext;
    private ArrayList<PayPlateItem> mPayPlateItemList;

    // 默认
    private final int TYPE_DEFAULT = 10;

    /**
     * With a null context the constructor returns early and leaves the list null; getItemCount
     * treats that as 0. Otherwise it starts with an empty list.
     */
    public PayPlateListRecyclerAdapter(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        if (mPayPlateItemList == null) {
            mPayPlateItemList = new ArrayList<PayPlateItem>();
        }
    }

    private int selectedPosition = 0;

    /**
     * Stores the caller's list reference itself, so adds made through this adapter also change the
     * caller's list. The popup activity relies on sharing this list.
     */
    public PayPlateListRecyclerAdapter(Context context, ArrayList mMyRedPacketList) {
        mContext = context;
        mPayPlateItemList = mMyRedPacketList;

    }

    public void setData(ArrayList<PayPlateItem> mMyRedPacketList) {
        if (mPayPlateItemList == null) {
            mPayPlateItemList = new ArrayList<PayPlateItem>();
        }
        // The field is replaced by the argument reference. A null argument makes getItemCount
        // return 0.
        mPayPlateItemList = mMyRedPacketList;
        notifyDataSetChanged();
    }

    /**
     * 在指定位置插入一组数据
     *
     * @param Index                插入位置
     * @param mMyRedPacketItemList 要插入的数据
     */
    public void insertData(int Index, ArrayList<PayPlateItem> mMyRedPacketItemList) {
        if (mPayPlateItemList == null) {
            mPayPlateItemList = new ArrayList<PayPlateItem>();
        }
        // Index equal to the size appends to the end, and a larger Index is ignored. Example: with
        // size 2, Index 2 appends and Index 3 does nothing. A negative Index reaches addAll, which
        // throws IndexOutOfBoundsException.
        if (Index <= mPayPlateItemList.size()) {
            mPayPlateItemList.addAll(Index, mMyRedPacketItemList);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<PayPlateItem> mMyRedPacketItemList) {
        if (mPayPlateItemList == null) {
            mPayPlateItemList = new ArrayList<PayPlateItem>();
        }
        mPayPlateItemList.addAll(mMyRedPacketItemList);
        notifyDataSetChanged();
    }

    // 获取当前数据集合
    public ArrayList<PayPlateItem> getNewsList() {
        return mPayPlateItemList;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This setter does not call notify, so rows that are already bound keep their old marker until
     * they are rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public PayPlateListRecyclerAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_DEFAULT produces a holder. getItemViewType always returns it.
        switch (viewType) {
            case TYPE_DEFAULT:
                return new HolderSmallImage(LayoutInflater.from(mContext).inflate(R.layout.mall_pay_plate_list_item, parent, false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(PayPlateListRecyclerAdapter.BaseHolder holder, final int position) {
        // 加载正常的布局
        if (mPayPlateItemList != null && mPayPlateItemList.size() > 0) {
            // The cast holds because onCreateViewHolder only creates HolderSmallImage.
            HolderSmallImage mHolderSmallImage = (HolderSmallImage) holder;

            final PayPlateItem mMyRedPacketItem = mPayPlateItemList.get(position);
            String pay_plate_name = mMyRedPacketItem.getPayPlateName();
            if(!TextUtils.isEmpty(pay_plate_name)){
                mHolderSmallImage.pay_name.setText(pay_plate_name);
                mHolderSmallImage.pay_name.setVisibility(View.VISIBLE);
            }else{
                // The text is cleared because holders are recycled and could still show another
                // row's name. INVISIBLE keeps the row's layout space, unlike GONE.
                mHolderSmallImage.pay_name.setText("");
                mHolderSmallImage.pay_name.setVisibility(View.INVISIBLE);
            }

            int pay_plate_icon_res = mMyRedPacketItem.getPayPlateIconRes();
            mHolderSmallImage.pay_icon.setImageResource(pay_plate_icon_res);

            // Every bind sets the marker drawable explicitly, so a recycled holder never keeps a
            // stale checked state.
            if (selectedPosition == position) {
                mHolderSmallImage.pay_status.setImageResource(R.drawable.pay_plate_item_option_ed);
            } else {
                mHolderSmallImage.pay_status.setImageResource(R.drawable.pay_plate_item_option);
            }

            // The listener captures this bind's position. Example: with selectedPosition 0,
            // tapping row 1 sets it to 1 and notifyDataSetChanged rebinds both rows, so row 0
            // turns unchecked and row 1 turns checked.
            mHolderSmallImage.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows.
        if (mPayPlateItemList == null || mPayPlateItemList.isEmpty()) {
            return 0;
        }
        return mPayPlateItemList.size();
    }

    // 所有条目都使用默认布局 TYPE_DEFAULT
    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    /**
     * Finds the row views by id in mall_pay_plate_list_item.
     */
    class HolderSmallImage extends PayPlateListRecyclerAdapter.BaseHolder {

        protected RelativeLayout rootView;

        protected ImageView pay_status;
        protected TextView pay_name;
        protected ImageView pay_icon;

        public HolderSmallImage(View view) {
            super(view);
            rootView = (RelativeLayout) view.findViewById(R.id.rootView);
            pay_name = (TextView) view.findViewById(R.id.pay_name);
            pay_icon = (ImageView) view.findViewById(R.id.pay_icon);
            pay_status = (ImageView) view.findViewById(R.id.pay_status);
        }
    }

    /**
     * Common holder type that the adapter is declared with, so onCreateViewHolder can return any
     * subclass.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

}
