/*
 * Flattens sections into one list of adapter positions. setupIndices asks the subclass for the
 * section count, each section's item count and its footer flag, then fills four parallel arrays
 * that map every flat position to its section, its index within that section and whether it is a
 * header or footer. getItemCount, getItemViewType and onBindViewHolder read only these arrays, so
 * they are correct only after a rebuild, which also happens on attach to a RecyclerView. Each
 * create or bind call is routed to the abstract hook that matches its row kind.
 */
package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of sections: each section is a header (H), its items (VH) and, when
 * hasFooterInSection, a footer (F). Subclasses describe sections; positions are mapped here and
 * the map is rebuilt on every notify call.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder,
        VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three are the only view types this adapter returns, and all are negative.
     */
    protected static final int TYPE_SECTION_HEADER = -1;
    protected static final int TYPE_SECTION_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    /**
     * Indexed by flat adapter position; all four arrays have length mCount and are replaced
     * together.
     */
    private int[] mSectionForPosition = new int[0];
    private int[] mPositionWithinSection = new int[0];
    private boolean[] mIsHeader = new boolean[0];
    private boolean[] mIsFooter = new boolean[0];
    /**
     * Total of headers, items and footers from the last rebuild, and zero before the first one.
     */
    private int mCount;

    public SectionedRecyclerViewAdapter() {
        // Every kind of change, including a ranged one, rebuilds the whole map rather than
        // patching it, so the cost grows with the total row count.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setupIndices();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setupIndices();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                setupIndices();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Builds the map the first time; until then getItemCount reports 0.
        setupIndices();
    }

    private void setupIndices() {
        // The first pass only counts rows, so the arrays can be sized exactly.
        int count = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            // Example: sections with 2 and 0 items, where only the first has a footer, give
            // (1+2+1)+(1+0+0) = 5 rows.
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        mCount = count;
        mSectionForPosition = new int[count];
        mPositionWithinSection = new int[count];
        mIsHeader = new boolean[count];
        mIsFooter = new boolean[count];
        int index = 0;
        for (int s = 0; s < sections; s++) {
            mark(index++, true, false, s, 0);
            // This must return the same value as in the counting pass, or the index runs past the
            // arrays.
            int items = getItemCountForSection(s);
            for (int i = 0; i < items; i++) {
                mark(index++, false, false, s, i);
            }
            if (hasFooterInSection(s)) {
                // Footers also carry position 0; only the flags tell them apart from headers.
                mark(index++, false, true, s, 0);
            }
        }
    }

    /**
     * Writes one row into all four arrays at once, so they stay aligned.
     */
    private void mark(int index, boolean header, boolean footer, int section, int position) {
        mIsHeader[index] = header;
        mIsFooter[index] = footer;
        mSectionForPosition[index] = section;
        mPositionWithinSection[index] = position;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public boolean isSectionHeaderPosition(int position) {
        // Bounds-checked, so an out-of-range position or NO_POSITION (-1) gives false instead of
        // throwing; the span lookup can call it with any position.
        return position >= 0 && position < mCount && mIsHeader[position];
    }

    public boolean isSectionFooterPosition(int position) {
        return position >= 0 && position < mCount && mIsFooter[position];
    }

    @Override
    public int getItemViewType(int position) {
        // There is no bounds check here, so a position outside 0..mCount-1 throws.
        if (mIsHeader[position]) return TYPE_SECTION_HEADER;
        if (mIsFooter[position]) return TYPE_SECTION_FOOTER;
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is passed on unchanged, as the negative constant.
        if (viewType == TYPE_SECTION_HEADER) return onCreateSectionHeaderViewHolder(parent, viewType);
        if (viewType == TYPE_SECTION_FOOTER) return onCreateSectionFooterViewHolder(parent, viewType);
        return onCreateItemViewHolder(parent, viewType);
    }

    /**
     * The casts hold only if each create hook returns the holder class that its bind hook expects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int section = mSectionForPosition[position];
        if (mIsHeader[position]) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (mIsFooter[position]) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            // Items get their zero-based index within the section, not the flat position. Example:
            // in the 5-row case above, flat position 2 binds as section 0, item 1.
            onBindItemViewHolder((VH) holder, section, mPositionWithinSection[position]);
        }
    }

    protected abstract int getSectionCount();

    /**
     * Called twice per section on every rebuild, and must give the same answer both times.
     */
    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);
}
