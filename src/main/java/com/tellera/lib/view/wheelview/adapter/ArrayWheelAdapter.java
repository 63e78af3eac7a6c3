/*
 * Hands list items to a wheel by position; a null list becomes an empty one, so the count is 0 and
 * lookups give null or -1.
 */
package com.tellera.lib.view.wheelview.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelAdapter over a list; a null list is an empty wheel.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<? extends T> mItems;

    public ArrayWheelAdapter(List<? extends T> items) {
        mItems = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int index) {
        // An index outside 0..size-1 gives null instead of throwing.
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    public int indexOf(T o) {
        return mItems.indexOf(o);
    }
}
