package com.oblefen.zhongtui.user.search.model.eventbus;

/**
 * A search was made (text and tab label); the empty event only asks for the history to reload.
 */
public class SearchAction {

    private String searchCon;
    private String index;

    public SearchAction() {
    }

    public SearchAction(String searchCon, String index) {
        this.searchCon = searchCon;
        this.index = index;
    }

    public String getSearchCon() {
        return searchCon;
    }

    public String getIndex() {
        return index;
    }
}
