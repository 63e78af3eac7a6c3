/*
 * Adds header and footer views around an adapter. setAdapter wraps the caller's adapter in
 * WrapAdapter only while there are extra views. The first header or footer added to a plain
 * adapter sets the adapter again, and later additions trigger a full refresh. WrapAdapter reads
 * both lists live, shifts positions by the header count, and forwards the inner adapter's change
 * events through an observer. If the layout manager is a grid when the wrapper is attached, each
 * header and footer is given the whole row. That grid handling is only done when the wrapper is
 * attached, so set the layout manager before the adapter.
 */
package com.tellera.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can show header views above and footer views below the items of its
 * adapter. While it has headers or footers, the adapter is wrapped; without them it is set as is.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Header i gets the view type TYPE_HEADER + i, so the second header is 0x7F000001. The inner
     * adapter's view types must stay outside these two ranges.
     */
    private static final int TYPE_HEADER = 0x7F000000;
    private static final int TYPE_FOOTER = 0x7E000000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * The caller's adapter, kept so that adding the first header or footer can wrap it.
     */
    private Adapter mAdapter;
    /**
     * Non-null only while the adapter is wrapped.
     */
    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Releasing unregisters the old wrapper's observer, so the previous inner adapter stops
        // sending changes to it.
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
            mWrapAdapter = null;
        }
        // A null adapter, or one with no headers and footers, is set without a wrapper.
        if (adapter != null && (!mHeaderViews.isEmpty() || !mFooterViews.isEmpty())) {
            mWrapAdapter = new WrapAdapter(adapter);
            super.setAdapter(mWrapAdapter);
        } else {
            super.setAdapter(adapter);
        }
    }

    public void addHeaderView(View view) {
        // Adding the same view again does nothing.
        if (!mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            refreshAdapter();
        }
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            refreshAdapter();
        }
    }

    private void refreshAdapter() {
        // Without an adapter the view is only stored; a later setAdapter wraps it.
        if (mAdapter == null) {
            return;
        }
        if (mWrapAdapter != null) {
            // The wrapper already reads the lists, so a full refresh shows the new view.
            mWrapAdapter.notifyDataSetChanged();
        } else {
            // This is the first header or footer, so setting the adapter again installs the
            // wrapper.
            setAdapter(mAdapter);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mInner;
        private final AdapterDataObserver mObserver;
        private GridLayoutManager mGrid;
        private GridLayoutManager.SpanSizeLookup mOriginalLookup;

        WrapAdapter(Adapter inner) {
            mInner = inner;
            // Copied before any observer is registered, because stable ids cannot be changed once
            // the adapter has observers.
            setHasStableIds(inner.hasStableIds());
            mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner positions are shifted past the headers: with 2 headers, inner item 0
                    // is wrapper position 2.
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Each moved item is reported as its own move, shifted by the header count.
                    int headers = mHeaderViews.size();
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + headers + i, toPosition + headers + i);
                    }
                }
            };
            inner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                // Headers take the first positions, in list order.
                return TYPE_HEADER + position;
            }
            int inner = position - headers;
            if (inner < mInner.getItemCount()) {
                return mInner.getItemViewType(inner);
            }
            // Example: with 2 headers and 5 inner items, position 8 gives inner 6, then 6 - 5 = 1,
            // which is TYPE_FOOTER + 1, the second footer.
            return TYPE_FOOTER + inner - mInner.getItemCount();
        }

        @Override
        public long getItemId(int position) {
            int inner = position - mHeaderViews.size();
            if (inner >= 0 && inner < mInner.getItemCount()) {
                return mInner.getItemId(inner);
            }
            // Headers and footers have no id.
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses the type encoding to find which header or footer view to use; a fixed view
            // is never inflated.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - TYPE_HEADER));
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                return new FixedHolder(mFooterViews.get(viewType - TYPE_FOOTER));
            }
            // Any type outside both ranges belongs to the inner adapter.
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!(holder instanceof FixedHolder)) {
                // Fixed views need no binding; inner holders get their position less the headers.
                mInner.onBindViewHolder(holder, position - mHeaderViews.size());
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onBindViewHolder(holder, position - mHeaderViews.size(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                // Headers and footers take a whole row of a grid.
                final GridLayoutManager grid = (GridLayoutManager) manager;
                // The old lookup is kept so inner items keep their span sizes and the lookup can
                // be restored on detach.
                final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                mGrid = grid;
                mOriginalLookup = lookup;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Example: with a span count of 3, each header and footer spans 3 columns,
                        // and inner items use the old lookup at their shifted position, or 1 when
                        // there is none.
                        int inner = position - mHeaderViews.size();
                        if (inner < 0 || inner >= mInner.getItemCount()) {
                            return grid.getSpanCount();
                        }
                        return lookup == null ? 1 : lookup.getSpanSize(inner);
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
            // Puts the original lookup back, so the grid no longer answers through this wrapper.
            if (mGrid != null) {
                mGrid.setSpanSizeLookup(mOriginalLookup);
                mGrid = null;
                mOriginalLookup = null;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            // Fixed holders are never passed to the inner adapter, which did not create them.
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            // Not recyclable, so a header or footer view is never put in the shared pool and
            // reused for another position.
            setIsRecyclable(false);
        }
    }
}
