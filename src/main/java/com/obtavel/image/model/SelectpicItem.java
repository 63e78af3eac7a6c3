package com.obtavel.image.model;

/**
 * One tile of the picked-images grid: a compressed file and the picture it came from, or the
 * "add" placeholder when isAdd is set.
 */
public class SelectpicItem {

    private String filePath;
    private String originalPath;
    private boolean add;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
