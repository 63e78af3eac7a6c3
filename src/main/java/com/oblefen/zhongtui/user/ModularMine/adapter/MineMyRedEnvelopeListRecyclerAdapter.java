/*
 * Shows a list of red envelope items in a RecyclerView, one inflated row per item. Items arrive
 * through a constructor, setData (replace), addData (append) or insertData (insert at an index),
 * and each of these methods calls notifyDataSetChanged so every visible row is rebound.
 * getItemViewType returns TYPE_DEFAULT for each position, so onCreateViewHolder always builds a
 * HolderDefault and onBindViewHolder can cast to it. Binding fills the description, amount and
 * expiry text views from the item at that position.
 */
package com.oblefen.zhongtui.user.ModularMine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMine.model.RedEnvelopeItem;
import com.oblefen.zhongtui.user.R;

import java.util.ArrayList;

public class MineMyRedEnvelopeListRecyclerAdapter extends RecyclerView.Adapter<MineMyRedEnvelopeListRecyclerAdapter.BaseHolder> {

    public interface ItemPayClickListener {
        void onItemPayClick(View view, int position);
    }

    public ItemPayClickListener mListener;

    private Context mContext;

    /**
     * View type returned for every position and matched in onCreateViewHolder; any other value
     * would leave the switch without a case and the method would return null.
     */
    private final int TYPE_DEFAULT = 10;

    private boolean showStatus = false;

    /**
     * setData and the two-argument constructor store the caller's list itself, not a copy, so the
     * caller and this adapter share one list.
     */
    private ArrayList<RedEnvelopeItem> mRedEnvelopeItemList;

    public MineMyRedEnvelopeListRecyclerAdapter(Context ctx) {
        // With a null context the constructor returns at once, leaving both mContext and the list
        // null; getItemCount then returns 0, and addData or insertData create the list on first
        // use.
        if (ctx == null) return;
        mContext = ctx;
        if (mRedEnvelopeItemList == null) {
            mRedEnvelopeItemList = new ArrayList<RedEnvelopeItem>();
        }
    }
    public void setShowStatus(boolean showStatus){
        this.showStatus = showStatus;
    }

    /**
     * The raw ArrayList is kept as given; passing null leaves the adapter empty until addData or
     * insertData creates a list.
     */
    public MineMyRedEnvelopeListRecyclerAdapter(Context ctx, ArrayList data) {
        mContext = ctx;
        mRedEnvelopeItemList = data;
    }

    public void setData(ArrayList<RedEnvelopeItem> data){
        if (mRedEnvelopeItemList == null) {
            mRedEnvelopeItemList = new ArrayList<RedEnvelopeItem>();
        }
        // The argument replaces the current list, so passing null makes getItemCount return 0 and
        // clears the view.
        mRedEnvelopeItemList = data;
        notifyDataSetChanged();
    }

    public void insertData(int index,ArrayList<RedEnvelopeItem> data){
        if (mRedEnvelopeItemList == null) {

            mRedEnvelopeItemList = new ArrayList<RedEnvelopeItem>();
        }
        // Accepts an index from 0 to size inclusive: with 5 items, index 5 appends at the end,
        // while index 6 is dropped with no change and no refresh; a negative index makes addAll
        // throw IndexOutOfBoundsException.
        if(index<=mRedEnvelopeItemList.size()) {
            mRedEnvelopeItemList.addAll(index, data);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<RedEnvelopeItem> data){
        if (mRedEnvelopeItemList == null) {
            mRedEnvelopeItemList = new ArrayList<RedEnvelopeItem>();
        }
        // ArrayList.addAll throws NullPointerException when data is null.
        mRedEnvelopeItemList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it need a notify call before the view shows
     * them.
     */
    public ArrayList<RedEnvelopeItem> getRedEnvelopeItemList(){
        return mRedEnvelopeItemList;
    }

    @Override
    public MineMyRedEnvelopeListRecyclerAdapter.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        MineMyRedEnvelopeListRecyclerAdapter.BaseHolder baseHolder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_my_red_envelop_list_item, parent, false);
                baseHolder = new MineMyRedEnvelopeListRecyclerAdapter.HolderDefault(view);
                break;
        }
        return baseHolder;
    }

    @Override
    public int getItemCount() {

        // A null or empty list both give 0, so the RecyclerView draws no rows and onBindViewHolder
        // is not reached.
        if (mRedEnvelopeItemList != null && !mRedEnvelopeItemList.isEmpty()) {
            return mRedEnvelopeItemList.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(MineMyRedEnvelopeListRecyclerAdapter.BaseHolder holder, final int position) {

        if(mRedEnvelopeItemList != null && mRedEnvelopeItemList.size()>0){

            // The cast holds because onCreateViewHolder only ever creates HolderDefault instances.
            HolderDefault hd = (HolderDefault) holder;
            RedEnvelopeItem redEnvelopeItem = mRedEnvelopeItemList.get(position);

            //红包描述
            String bonus_desc = redEnvelopeItem.getBonus_desc();
            // Text is cleared in the empty case as well as hidden, because a recycled holder would
            // otherwise keep the previous item's description.
            if (!TextUtils.isEmpty(bonus_desc)) {
                hd.bonus_desc.setText(bonus_desc);
                hd.bonus_desc.setVisibility(View.VISIBLE);
            } else {
                hd.bonus_desc.setText("");
                hd.bonus_desc.setVisibility(View.GONE);
            }

            //红包金额
            String bonus_amount = redEnvelopeItem.getBonus_amount();
            // Same rule as the description: a null or empty amount clears the recycled view and
            // removes it from the layout.
            if (!TextUtils.isEmpty(bonus_amount)) {
                hd.bonus_amount.setText(bonus_amount);
                hd.bonus_amount.setVisibility(View.VISIBLE);
            } else {
                hd.bonus_amount.setText("");
                hd.bonus_amount.setVisibility(View.GONE);
            }

            //红包有效期
            String expire_date = redEnvelopeItem.getExpire_date();
            // The expiry row stays visible in both cases; an empty date shows only the label, and
            // a date value X shows the label followed by X.
            if (!TextUtils.isEmpty(expire_date)) {
                hd.expire_date.setText("有效期："+expire_date);
                hd.expire_date.setVisibility(View.VISIBLE);
            } else {
                hd.expire_date.setText("有效期：");
                hd.expire_date.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnItemPayClick(ItemPayClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looks up the three text views once per inflated row, so each later bind reuses them without
     * another findViewById.
     */
    class HolderDefault extends BaseHolder {

        protected TextView bonus_desc;
        protected TextView bonus_amount;
        protected TextView expire_date;

        public HolderDefault(View view) {
            super(view);
            bonus_desc = view.findViewById(R.id.bonus_desc);
            bonus_amount = view.findViewById(R.id.bonus_amount);
            expire_date = view.findViewById(R.id.expire_date);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View view) {
            super(view);
        }
    }
}
