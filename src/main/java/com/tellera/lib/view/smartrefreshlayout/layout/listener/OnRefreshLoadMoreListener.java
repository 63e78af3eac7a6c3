package com.tellera.lib.view.smartrefreshlayout.layout.listener;

import androidx.annotation.NonNull;

import com.tellera.lib.view.smartrefreshlayout.layout.api.RefreshLayout;

/**
 * Called when the user pulls down to refresh or pulls up to load more.
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
