/*
 * Grid span rule for a SectionedRecyclerViewAdapter. It reads the layout manager's span count on
 * each call, so a later change to the column count is followed, and any position the adapter does
 * not mark as a header or footer, out-of-range ones included, takes one span. Example: with 3
 * spans, a header fills the row.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Section headers and footers take a whole grid line; items one column each.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final SectionedRecyclerViewAdapter<?, ?, ?> mAdapter;
    private final GridLayoutManager mLayoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        mAdapter = adapter;
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (mAdapter.isSectionHeaderPosition(position) || mAdapter.isSectionFooterPosition(position)) {
            return mLayoutManager.getSpanCount();
        }
        return 1;
    }
}
