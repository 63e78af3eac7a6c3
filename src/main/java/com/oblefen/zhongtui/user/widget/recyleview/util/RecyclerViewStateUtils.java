/*
 * Drives the load-more footer from outside the list. Any state other than Loading first calls
 * loadMoreComplete on an LRecyclerView. Then, if the adapter is an LRecyclerViewAdapter whose
 * footer is a LoadingFooter, that footer is switched to the given state.
 */
package com.oblefen.zhongtui.user.widget.recyleview.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;
import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerViewAdapter;
import com.oblefen.zhongtui.user.widget.recyleview.view.LoadingFooter;

/**
 * Sets the state of the LoadingFooter a list carries through its LRecyclerViewAdapter. Lists
 * without one are left alone.
 */
public class RecyclerViewStateUtils {

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        if (recyclerView == null) return;
        // Normal and TheEnd both end the list's pending load-more here, while Loading leaves it as
        // it is.
        if (state != LoadingFooter.State.Loading && recyclerView instanceof LRecyclerView) {
            ((LRecyclerView) recyclerView).loadMoreComplete();
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof LRecyclerViewAdapter) {
            View footer = ((LRecyclerViewAdapter) adapter).getFooterView();
            // A footer of another type, or no footer, gets no state, but the loadMoreComplete call
            // above has already been made.
            if (footer instanceof LoadingFooter) {
                ((LoadingFooter) footer).setState(state);
            }
        }
    }
}
