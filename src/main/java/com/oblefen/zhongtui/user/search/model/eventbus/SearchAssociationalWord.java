/*
 * Event-bus payload that pairs a search string with the autocomplete items for it. It is a mutable
 * holder with no logic of its own.
 */
package com.oblefen.zhongtui.user.search.model.eventbus;

import com.oblefen.zhongtui.user.search.model.SearchAutoItem;

import java.util.List;

public class SearchAssociationalWord {
    private List<SearchAutoItem> list;
    private String searchString;

    public SearchAssociationalWord(){

    }

    /**
     * Leaves the list null, so a receiver of an event built this way must null-check getList
     * before iterating.
     */
    public SearchAssociationalWord(String value){
        this.searchString = value;
    }
    public SearchAssociationalWord(List<SearchAutoItem> list, String searchString) {
        this.list = list;
        this.searchString = searchString;
    }
    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public List<SearchAutoItem> getList() {
        return list;
    }

    public void setList(List<SearchAutoItem> list) {
        this.list = list;
    }
}
