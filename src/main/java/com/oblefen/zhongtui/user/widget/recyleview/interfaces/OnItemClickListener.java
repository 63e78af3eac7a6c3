package com.oblefen.zhongtui.user.widget.recyleview.interfaces;

import android.view.View;

/**
 * Row click callbacks of LRecyclerViewAdapter; position is the row's index in the wrapped adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
