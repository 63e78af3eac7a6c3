/*
 * Shows saved search keywords, one row per SearchItem, from the list passed to setList, which
 * replaces the current list and redraws everything. Every row uses the same history layout. Each
 * tap reports the adapter position to the OnItemClick listener, if one is set, and the caller
 * looks up the item.
 */
package com.oblefen.zhongtui.user.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.search.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so that getItemCount and binding work before setList is called.
     */
    private List<SearchItem> mHistoryData = new ArrayList<>();
    private static final int HISTORY_LAYOUT = 0;
    private static final int CLEAR_HISTORY = 1;

    private Context context;

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<SearchItem> mHistoryData) {
        this.mHistoryData = mHistoryData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a position outside the current list; no views are updated in that case.
        if (position >= mHistoryData.size()) {
            return;
        }
        SearchItem historyItem = mHistoryData.get(position);
        String itemname = historyItem.getKeywords();
        ((ViewHolder) holder).historyName.setText(itemname);
        // Here the divider is hidden on the first row rather than the last, so it sits above every
        // entry after the first.
        if (position == 0) {
            ((ViewHolder) holder).spaceLine.setVisibility(View.GONE);
        } else {
            ((ViewHolder) holder).spaceLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list from setList counts as empty, so no rows are bound.
        if(mHistoryData==null || mHistoryData.size()==0){
            return 0;
        }
        return mHistoryData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView historyName;
        ImageView spaceLine;
        public ViewHolder(View view) {
            super(view);

            historyName = view.findViewById(R.id.search_history_name);
            spaceLine = view.findViewById(R.id.space_line);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener!=null){
                        // getPosition is read at click time, so the reported index follows the
                        // holder's current binding.
                        onItemClickListener.onItemClick(getPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

    private OnItemClick onItemClickListener;

    public void setOnItemClickListener(OnItemClick listener) {
        this.onItemClickListener = listener;
    }
}
