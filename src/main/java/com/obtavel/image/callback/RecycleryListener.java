package com.obtavel.image.callback;

import com.obtavel.image.model.SelectpicItem;

import java.util.ArrayList;

/**
 * Tap and drag-reorder events of SwiptRecyclerView.
 */
public interface RecycleryListener {

    void onItemClick(int position);

    void swapUpdate(ArrayList<SelectpicItem> list);
}
