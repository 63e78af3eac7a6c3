package com.oblefen.zhongtui.user.widget.recyleview.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;

/**
 * Adds header and footer views to a list whose adapter is an LRecyclerViewAdapter (set the adapter
 * first; other adapters are left alone).
 */
public class RecyclerViewUtils {

    /**
     * The list keeps one footer: this view replaces any earlier one.
     */
    public static void setFooterView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).removeFooterViews();
            ((LRecyclerViewAdapter) adapter).addFooterView(view);
        }
    }

    /**
     * Adds the view after the headers already set.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).addHeaderView(view);
        }
    }
}
