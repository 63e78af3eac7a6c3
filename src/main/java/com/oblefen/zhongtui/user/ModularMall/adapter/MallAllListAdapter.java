/*
 * Shows a list of ConsultMsgItem rows, each with one title text taken from getCoach_nickname.
 * setData swaps the list reference, while insertData and addData grow the current list, and each
 * change redraws all rows. Taps on a row go from the click listener that BaseHolder installs to
 * the listener set with setOnItemClick, together with the row position.
 */
package com.oblefen.zhongtui.user.ModularMall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.ModularConsult.model.ConsultMsgItem;
import com.oblefen.zhongtui.user.R;

import java.util.ArrayList;

/**
 * 总查询列表数据
 */
public class MallAllListAdapter extends RecyclerView.Adapter<MallAllListAdapter.BaseHolder> {
    /**
     * getItemViewType returns this value for every position, so every row inflates
     * mall_all_list_item.
     */
    private final int
            TYPE_DEFAULT = 0;

    private Context mContext;
    private ItemClickListener mListener;

    // 列表数据
    private ArrayList<ConsultMsgItem> mList;

    /**
     * A null context makes the constructor return early, leaving mContext and the list null, and
     * getItemCount reports 0 until data is given.
     */
    public MallAllListAdapter(Context mContext) {
        if (mContext == null) {
            return;
        }

        this.mContext = mContext;

        if (mList == null) {
            mList = new ArrayList<>();
        }
    }

    /**
     * The given list becomes the backing list by reference, so addData and insertData later change
     * the caller's list object.
     */
    public MallAllListAdapter(Context mContext, ArrayList<ConsultMsgItem> items) {
        this.mContext = mContext;
        this.mList = items;
    }

    /**
     * Replaces the list by reference, and a null argument leaves zero rows.
     */
    public void setData(ArrayList<ConsultMsgItem> items) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList = items;
        notifyDataSetChanged();
    }

    /**
     * An index equal to the size appends, and a larger index is ignored with no redraw. For
     * example, with 2 rows, index 2 appends and index 5 does nothing.
     */
    public void insertData(int index, ArrayList<ConsultMsgItem> items) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        if (index <= mList.size()) {
            mList.addAll(index, items);
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<ConsultMsgItem> items) {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so outside changes appear only after the adapter
     * is notified.
     */
    public ArrayList<ConsultMsgItem> getData() {
        return mList;
    }

    @Override
    public @NonNull
    BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DEFAULT) {
            View view;
            view = LayoutInflater.from(mContext).inflate(R.layout.mall_all_list_item, parent, false);
            return new HolderDefault(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, final int position) {
        // With missing or empty data the recycled row keeps its previous content.
        if (mList == null || mList.size() <= 0) {
            return;
        }

        ConsultMsgItem item = mList.get(position);

        if (holder instanceof HolderDefault) {
            HolderDefault h = (HolderDefault) holder;

            // 标题
            String title = item.getCoach_nickname();
            // An empty nickname hides the title with GONE, so the row gives up that space. The
            // text is also cleared so a recycled row shows no old title.
            if (!TextUtils.isEmpty(title)) {
                h.title.setText(title);
                h.title.setVisibility(View.VISIBLE);
            } else {
                h.title.setText("");
                h.title.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public class BaseHolder extends RecyclerView.ViewHolder {


        public BaseHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is installed once when the holder is created and reads mListener at tap
            // time, so a listener set after rows exist still takes effect. The position comes from
            // getPosition at the moment of the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(v, getPosition());
                    }
                }
            });

        }
    }

    public interface ItemClickListener {
        public void onItemClick(View v, int position);
    }

    public void setOnItemClick(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    class HolderDefault extends BaseHolder {
        protected TextView title;

        public HolderDefault(@NonNull View itemView) {

            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
