/*
 * Lists point-change records in a RecyclerView: a caller fills the adapter through a constructor,
 * setData, insertData or addData, and each of these methods refreshes every row with
 * notifyDataSetChanged. RecyclerView then asks for a view type, gets TYPE_DEFAULT for every row,
 * and inflates mine_my_jifen_list_item into a HolderDefault. The adapter binds each
 * RedEnvelopeItem's description, time and signed points into that holder. A pay-click listener can
 * also be stored on the adapter through setOnItemPayClick.
 */
package com.oblefen.zhongtui.user.ModularMine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularMine.model.RedEnvelopeItem;
import com.oblefen.zhongtui.user.R;

import java.util.ArrayList;

public class MineMyJiFenListRecyclerAdapter extends RecyclerView.Adapter<MineMyJiFenListRecyclerAdapter.BaseHolder> {

    /**
     * View type that getItemViewType reports for every row; onCreateViewHolder and
     * onBindViewHolder act only on this value.
     */
    private final int TYPE_DEFAULT = 10;
    private Context mContext;
    private ArrayList<RedEnvelopeItem> mRedEnvelopeItemList;
    private boolean showStatus = false;

    /**
     * With a null context the constructor returns before creating the list, so the list stays
     * null; getItemCount then reports 0, and setData, insertData or addData can supply a list
     * later.
     */
    public MineMyJiFenListRecyclerAdapter(Context context) {
        if (context == null) return;
        mContext = context;
        if (mRedEnvelopeItemList == null) {
            mRedEnvelopeItemList = new ArrayList<>();
        }
    }

    /**
     * Keeps the given list by reference, so later changes the caller makes to that list show up
     * after the next notify; a null list gives a count of 0.
     */
    public MineMyJiFenListRecyclerAdapter(Context context, ArrayList list) {
        mContext = context;
        mRedEnvelopeItemList = list;
    }

    public void setShowStatus(boolean status) {
        showStatus = status;
    }

    /**
     * Replaces the list reference with the argument instead of copying it; passing null leaves the
     * adapter empty until data is added.
     */
    public void setData(ArrayList<RedEnvelopeItem> list) {
        if (mRedEnvelopeItemList == null) {
            mRedEnvelopeItemList = new ArrayList<>();
        }
        mRedEnvelopeItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Inserts only when position is at most the current size: with 3 items, positions 0 to 3 are
     * accepted, and 3 means append. A larger position is ignored without a refresh, and a negative
     * one reaches ArrayList.addAll, which throws.
     */
    public void insertData(int position, ArrayList<RedEnvelopeItem> list) {
        if (mRedEnvelopeItemList == null) {
            mRedEnvelopeItemList = new ArrayList<>();
        }
        if (position <= mRedEnvelopeItemList.size()) {
            mRedEnvelopeItemList.addAll(position, list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end and refreshes all rows; a null argument makes ArrayList.addAll throw.
     */
    public void addData(ArrayList<RedEnvelopeItem> list) {
        if (mRedEnvelopeItemList == null) {
            mRedEnvelopeItemList = new ArrayList<>();
        }
        mRedEnvelopeItemList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so edits made through it need a notify call before they
     * show.
     */
    public ArrayList<RedEnvelopeItem> getRedEnvelopeItemList() {
        return mRedEnvelopeItemList;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder = null;
        switch (viewType) {
            case TYPE_DEFAULT:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.mine_my_jifen_list_item, parent, false);
                baseHolder = new HolderDefault(view1);
                break;
        }
        return baseHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows; otherwise the count is the list size.
        return mRedEnvelopeItemList == null ? 0 : mRedEnvelopeItemList.isEmpty() ? 0 : mRedEnvelopeItemList.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (mRedEnvelopeItemList != null && mRedEnvelopeItemList.size() > 0) {
            switch (getItemViewType(position)) {
                case TYPE_DEFAULT:
                    HolderDefault defaultHolder = (HolderDefault) holder;
                    final RedEnvelopeItem mRedEnvelopeItem = mRedEnvelopeItemList.get(position);
                    String change_desc = mRedEnvelopeItem.getChange_desc();
                    // Empty fields are cleared and hidden, not skipped, because a recycled holder
                    // may still show text from its previous row.
                    if (!TextUtils.isEmpty(change_desc)) {
                        defaultHolder.change_desc.setText(change_desc);
                        defaultHolder.change_desc.setVisibility(View.VISIBLE);
                    } else {
                        defaultHolder.change_desc.setText("");
                        defaultHolder.change_desc.setVisibility(View.GONE);
                    }

                    String change_time = mRedEnvelopeItem.getChange_time();
                    if (!TextUtils.isEmpty(change_time)) {
                        defaultHolder.change_time.setText(change_time);
                        defaultHolder.change_time.setVisibility(View.VISIBLE);
                    } else {
                        defaultHolder.change_time.setText("");
                        defaultHolder.change_time.setVisibility(View.GONE);
                    }

                    String change_points = mRedEnvelopeItem.getChange_points();
                    if (!TextUtils.isEmpty(change_points)) {
                        String change_type = mRedEnvelopeItem.getChange_type();
                        // Only the exact type "increase" gets a plus sign; any other, empty or
                        // null type gets a minus, so points "20" show as "+ 20" or "- 20".
                        if (!TextUtils.isEmpty(change_type) && change_type.equals("increase")) {
                            defaultHolder.change_points.setText("+ " + change_points);
                        } else {
                            defaultHolder.change_points.setText("- " + change_points);
                        }
                        defaultHolder.change_points.setVisibility(View.VISIBLE);
                    } else {
                        defaultHolder.change_points.setText("");
                        defaultHolder.change_points.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }

    /**
     * Holds one row's views, looked up once when the holder is created so that binding does no
     * findViewById calls.
     */
    class HolderDefault extends BaseHolder {
        protected ImageView change_img;//红包图标
        protected TextView change_desc;
        protected TextView change_time;
        protected TextView change_points;

        public HolderDefault(View view) {
            super(view);
            change_img = (ImageView) view.findViewById(R.id.change_img);
            change_desc = (TextView) view.findViewById(R.id.change_desc);
            change_time = (TextView) view.findViewById(R.id.change_time);
            change_points = (TextView) view.findViewById(R.id.change_points);
        }
    }

    public class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Returns TYPE_DEFAULT (10) for every position, which is why every holder is a HolderDefault
     * and the cast in onBindViewHolder holds.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        return type;
    }

    public ItemPayClickListener mListener;

    public void setOnItemPayClick(ItemPayClickListener listener) {
        this.mListener = listener;
    }

    public interface ItemPayClickListener {
        void onItemPayClick(View view, int position);
    }
}
