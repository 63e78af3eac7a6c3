package com.obtavel.image.callback;

/**
 * Actions started from the tiles of the picked-images grid.
 */
public interface ActionListener {

    void deletePicture(int position);

    void openCamera();

    void openPicture();

    void showPicture(int position);
}
