/*
 * Displays hot search names, capped at nine rows, from the list given to setList. Unlike the other
 * search lists it has no listener interface. A row tap builds a SearchItem from the tapped name
 * and the tab from SearchApi.getTab(), then posts it on the default EventBus for whichever
 * subscriber runs the search.
 */
package com.oblefen.zhongtui.user.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.search.api.SearchApi;
import com.oblefen.zhongtui.user.search.model.SearchHotItem;
import com.oblefen.zhongtui.user.search.model.SearchItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.ViewHolder> {

    private List<SearchHotItem> mHistoryData = new ArrayList<>();
    private Context mContext;

    public void setList(List<SearchHotItem> mHistoryData) {
        this.mHistoryData = mHistoryData;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is bound; the tip, line and image views found in the holder are left as
        // the layout defines them.
        if (position < mHistoryData.size()) {
            SearchHotItem historyItem = mHistoryData.get(position);
            String itemname = historyItem.getName();
            holder.hotName.setText(itemname);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView hotName;
        TextView hotTip;
        ImageView spaceLine;
        ImageView line;
        ImageView searchAdvgao;

        public ViewHolder(View view) {
            super(view);

            hotName = view.findViewById(R.id.search_title);
            hotTip = view.findViewById(R.id.search_is_hot);
            spaceLine = view.findViewById(R.id.space_line);
            line = view.findViewById(R.id.line);
            searchAdvgao = view.findViewById(R.id.search_adv_image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecks the index and the entry at tap time, since setList may have swapped
                    // in a shorter list, or one holding null entries, after the row was bound.
                    if (getPosition() < mHistoryData.size() && mHistoryData.get(getPosition()) != null) {
                        SearchItem searchItem = new SearchItem();
                        searchItem.setKeywords(mHistoryData.get(getPosition()).getName());
                        searchItem.setAttribute(SearchApi.getTab());
                        EventBus.getDefault().post(searchItem);
                    }
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, which truncates
     * to 28.
     */
    protected int dp2px(float value) {
        final float scale = MAppliction.getInstance().getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    @Override
    public int getItemCount() {
        if (mHistoryData == null || mHistoryData.size() == 0) {
            return 0;
        }
        // Lists longer than nine are cut to their first nine entries, so a list of 15 shows rows 0
        // to 8.
        if (mHistoryData.size() > 9)
            return 9;
        return mHistoryData.size();
    }
}
