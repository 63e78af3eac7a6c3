/*
 * Event-bus payload carrying one tag string in a mutable holder, with no validation; null is
 * accepted.
 */
package com.oblefen.zhongtui.user.search.model.eventbus;

public class SearchJumpFragment {
    private String tagInfo;
    public SearchJumpFragment(String tagInfo){
        this.tagInfo = tagInfo;
    }
    public String getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(String tagInfo) {
        this.tagInfo = tagInfo;
    }
}
