package com.tellera.lib.view.wheelview.listener;

/**
 * OnDismissListener
 */
public interface OnDismissListener {

    /**
     * Called when the picker is disposed.
     * @param obj
     */
    void onDismiss(Object obj);
}
