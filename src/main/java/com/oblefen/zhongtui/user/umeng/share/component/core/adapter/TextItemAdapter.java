/*
 * A RecyclerView adapter for a share menu that builds each item view in code as a TextView, with
 * the title as its text and the icon as a top compound drawable. Subclasses supply the item type
 * and three hooks: getText, getIcon and onItemClick. onCreateViewHolder sizes and styles the view
 * once. onBindViewHolder fills it in from mItems and wires the click.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the share panel adapters: each item is a title with an optional icon above it, built
 * in code. Grid items fill their column; row items get a fixed width.
 */
abstract class TextItemAdapter<T> extends RecyclerView.Adapter<TextItemAdapter.Holder> {

    protected final List<T> mItems;
    private final boolean mFillWidth;

    TextItemAdapter(List<T> items, boolean fillWidth) {
        // The caller's list is kept as given, not copied, so later changes to it show up after a
        // notify call; null becomes an empty list.
        mItems = items == null ? new ArrayList<T>() : items;
        mFillWidth = fillWidth;
    }

    protected abstract String getText(T item);

    protected abstract int getIcon(T item);

    protected abstract void onItemClick(T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are in dp scaled by density: at density 2, pad is 24px, the side padding 8px, the
        // icon gap 12px and a row item 144px wide.
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                mFillWidth ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (72 * density),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setPadding(pad / 3, pad, pad / 3, pad);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablePadding(pad / 2);
        view.setTextSize(13);
        view.setTextColor(Color.parseColor("#333333"));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        T item = mItems.get(position);
        TextView view = (TextView) holder.itemView;
        view.setText(getText(item));
        // A resource id of 0 leaves the item without an icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, getIcon(item), 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so items inserted
                // or removed since binding still resolve to the right entry; NO_POSITION means the
                // item is gone or a layout is pending.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick(mItems.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
