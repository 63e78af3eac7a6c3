package com.obtavel.image.callback;

import com.obtavel.image.model.SelectpicItem;

import java.util.ArrayList;

/**
 * Receives the picked-images list after new files were compressed and added.
 */
public interface ImageOptionListener {

    void showImageEntity(ArrayList<SelectpicItem> list);
}
