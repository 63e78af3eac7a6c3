/*
 * Positions fall into four bands split by getRowOffset and the inner adapter's count, and the view
 * types, holder creation, binding, ids, click positions and grid spans all use that same split.
 * Header and footer views are encoded as view types counted up from Integer.MIN_VALUE, and any
 * other type is handed to the inner adapter. mObserver forwards the inner adapter's change
 * notifications with the offset added. Grid span handling is installed in
 * onAttachedToRecyclerView, so the layout manager must already be set when this adapter is
 * attached.
 */
package com.oblefen.zhongtui.user.widget.recyleview.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblefen.zhongtui.user.widget.recyleview.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a row adapter and adds, in this order: the pull-to-refresh header (set by LRecyclerView),
 * header views, the rows, footer views. Row positions given to the click listener and reported by
 * the wrapped adapter's notify calls are row indexes; they are shifted here.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view types add the header's index to MIN_VALUE+1 and footer types add the footer's
     * index to MIN_VALUE+10001, so the second header is MIN_VALUE+2 and the first footer is
     * MIN_VALUE+10001; onCreateViewHolder subtracts the base to find the view again.
     */
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE + 10001;

    /**
     * Its count and view types fill the middle band of positions.
     */
    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * When not null it takes position 0.
     */
    private View mRefreshHeader;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set only while attached; fullLineParams reads its layout manager's orientation.
     */
    private RecyclerView mRecyclerView;

    /**
     * With a refresh header and two header views, an insert at row 0 is reported as an insert at
     * position 3.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getRowOffset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getRowOffset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getRowOffset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getRowOffset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // RecyclerView.Adapter only has a single-item move notification, so a range goes out
            // as itemCount separate moves, each shifted by the same offset.
            int offset = getRowOffset();
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + offset + i, toPosition + offset + i);
            }
        }
    };

    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mObserver);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // The full rebind sends the rows already on screen through bindClicks again with the new
        // listener.
        notifyDataSetChanged();
    }

    /**
     * Null removes the refresh header.
     */
    public void setRefreshHeader(View refreshHeader) {
        // The same view again is ignored, so LRecyclerView can call this after each setting change
        // without forcing a full rebind.
        if (mRefreshHeader == refreshHeader) return;
        mRefreshHeader = refreshHeader;
        notifyDataSetChanged();
    }

    public View getRefreshHeader() {
        return mRefreshHeader;
    }

    public void addHeaderView(View view) {
        // Each view becomes a single item view, so null and a view already added are ignored.
        if (view == null || mHeaderViews.contains(view)) return;
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) return;
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterViews() {
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    public View getFooterView() {
        // Only the first footer is returned, or null when there are none.
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    /**
     * Adapter positions before the first row (refresh header plus header views).
     */
    public int getRowOffset() {
        return (mRefreshHeader != null ? 1 : 0) + mHeaderViews.size();
    }

    /**
     * True for the refresh header, header and footer positions.
     */
    public boolean isHeaderOrFooter(int position) {
        // With a refresh header, one header view and 5 rows, positions 0 and 1 are headers, 2 to 6
        // are rows, and 7 onward are footers.
        return position < getRowOffset() || position >= getRowOffset() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getRowOffset() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int offset = getRowOffset();
        if (position < offset) {
            // With a refresh header, position 0 is that header and the header views shift down by
            // one; without one, the position is the header's index.
            if (mRefreshHeader != null) {
                if (position == 0) return TYPE_REFRESH_HEADER;
                position--;
            }
            return TYPE_HEADER_BASE + position;
        }
        int rows = mInnerAdapter.getItemCount();
        if (position < offset + rows) {
            return mInnerAdapter.getItemViewType(position - offset);
        }
        // The footer index is the distance past the last row: with offset 2 and 5 rows, position 8
        // is footer 1.
        return TYPE_FOOTER_BASE + position - offset - rows;
    }

    @Override
    public long getItemId(int position) {
        // Headers and footers get NO_ID; a row gets the inner adapter's id for its row index.
        int row = position - getRowOffset();
        if (row >= 0 && row < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(row);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = mRefreshHeader;
        } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            view = mHeaderViews.get(viewType - TYPE_HEADER_BASE);
        } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            view = mFooterViews.get(viewType - TYPE_FOOTER_BASE);
        }
        // Types outside both the header and footer ranges reach the inner adapter unchanged.
        if (view == null) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A header or footer is one view instance, and a view can have only one parent, so it is
        // detached from its old parent before it is wrapped again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(fullLineParams(view.getLayoutParams()));
        return new SimpleViewHolder(view);
    }

    /**
     * Headers and footers fill the line across the scroll direction and wrap along it.
     */
    private RecyclerView.LayoutParams fullLineParams(ViewGroup.LayoutParams old) {
        boolean horizontal = false;
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            horizontal = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        }
        // In a vertical list, a positive fixed height is kept; MATCH_PARENT and WRAP_CONTENT are
        // negative and become WRAP_CONTENT. Orientation is read only from a LinearLayoutManager or
        // one of its subclasses.
        int along = old != null && old.height > 0 && !horizontal ? old.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        return horizontal
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, along);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views carry their own content, so nothing is bound for them.
        if (isHeaderOrFooter(position)) return;
        mInnerAdapter.onBindViewHolder(holder, position - getRowOffset());
        // Set after the inner bind, so when a listener exists these handlers replace any that the
        // inner adapter put on itemView.
        bindClicks(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (isHeaderOrFooter(position)) return;
        mInnerAdapter.onBindViewHolder(holder, position - getRowOffset(), payloads);
        bindClicks(holder);
    }

    private void bindClicks(final RecyclerView.ViewHolder holder) {
        if (mOnItemClickListener == null) return;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so rows added or removed above since the
                // bind still give the right row; a detached holder gives NO_POSITION (-1), which
                // the range check rejects.
                int row = holder.getAdapterPosition() - getRowOffset();
                if (mOnItemClickListener != null && row >= 0 && row < mInnerAdapter.getItemCount()) {
                    mOnItemClickListener.onItemClick(v, row);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int row = holder.getAdapterPosition() - getRowOffset();
                if (mOnItemClickListener != null && row >= 0 && row < mInnerAdapter.getItemCount()) {
                    mOnItemClickListener.onItemLongClick(v, row);
                    return true;
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup rowLookup = grid.getSpanSizeLookup();
            // On a re-attach the earlier wrapper is unwrapped first, so wrappers do not nest and
            // rows keep the grid's own lookup.
            if (rowLookup instanceof FullSpanLookup) {
                rowLookup = ((FullSpanLookup) rowLookup).mRowLookup;
            }
            grid.setSpanSizeLookup(new FullSpanLookup(grid, rowLookup));
        }
    }

    /**
     * Headers and footers take a whole grid line; rows keep the span the grid had before.
     */
    private class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
        private final GridLayoutManager mGrid;
        private final GridLayoutManager.SpanSizeLookup mRowLookup;

        FullSpanLookup(GridLayoutManager grid, GridLayoutManager.SpanSizeLookup rowLookup) {
            mGrid = grid;
            mRowLookup = rowLookup;
        }

        @Override
        public int getSpanSize(int position) {
            // With 3 spans a header or footer returns 3 and fills its line; a row asks the earlier
            // lookup using its row index, not its adapter position.
            if (isHeaderOrFooter(position)) return mGrid.getSpanCount();
            return mRowLookup.getSpanSize(position - getRowOffset());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (holder instanceof SimpleViewHolder) {
            // Staggered grids have no span lookup, so header and footer views are made full-span
            // as they attach.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            // Only row holders reach the inner adapter, since it did not create the
            // SimpleViewHolders.
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!(holder instanceof SimpleViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (!(holder instanceof SimpleViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    /**
     * Wraps a header or footer view; marked not recyclable so the holder of that single shared
     * view is kept out of the recycled pool.
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
