package com.obtavel.image.helper;

/**
 * Drag and swipe helper of the image grid; the work is done by the RecyclerView library's
 * ItemTouchHelper.
 */
public class ItemTouchHelper extends androidx.recyclerview.widget.ItemTouchHelper {

    public ItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends androidx.recyclerview.widget.ItemTouchHelper.Callback {
    }
}
