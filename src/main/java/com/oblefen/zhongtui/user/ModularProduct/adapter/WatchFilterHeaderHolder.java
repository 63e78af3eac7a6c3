package com.oblefen.zhongtui.user.ModularProduct.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a filter section title: titleView shows the section name, openView the expand
 * arrow, openViewLayout is the tappable area around the arrow (the arrow itself when it has no
 * own container). Views are found by type: the first TextView and the first ImageView.
 */
public class WatchFilterHeaderHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView openView;
    public View openViewLayout;

    public WatchFilterHeaderHolder(@NonNull View itemView) {
        super(itemView);
        titleView = find(itemView, TextView.class);
        openView = find(itemView, ImageView.class);
        openViewLayout = openView;
        if (openView != null && openView.getParent() != itemView && openView.getParent() instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) openView.getParent();
            if (find(container, TextView.class) == null) {
                openViewLayout = container;
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
