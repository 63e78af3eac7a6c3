package com.oblefen.zhongtui.user.search.model;

/**
 * A key to highlight in a text and the position where it starts.
 */
public class SearchKey {

    private String key;
    private int position;

    public SearchKey(String key, int position) {
        this.key = key;
        this.position = position;
    }

    public String getKey() {
        return key;
    }

    public int getPosition() {
        return position;
    }
}
