/*
 * A mutable pair of keywords and attribute. The no-argument constructor leaves both null so they
 * can be filled through the setters.
 */
package com.oblefen.zhongtui.user.search.model;

/**
 * A search: keywords and the tab (attribute) it was made on.
 */
public class SearchItem {

    private String keywords;
    private String attribute;

    public SearchItem() {
    }

    /**
     * Both values are stored as given, with no check for null or empty.
     */
    public SearchItem(String keywords, String attribute) {
        this.keywords = keywords;
        this.attribute = attribute;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
