package com.tellera.lib.view.wheelview.listener;

/**
 * OnItemSelectedListener
 */
public interface OnItemSelectedListener {
    /**
     * Callback method to be invoked when an item in this view has been
     * selected.
     * @param index index
     */
    void onItemSelected(int index);
}
