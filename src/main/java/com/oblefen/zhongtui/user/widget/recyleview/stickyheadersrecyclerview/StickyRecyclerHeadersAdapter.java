/*
 * Contract for supplying sticky headers: a header id for each position, plus the creation and
 * binding of the header view holder for that position.
 */
package com.oblefen.zhongtui.user.widget.recyleview.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
