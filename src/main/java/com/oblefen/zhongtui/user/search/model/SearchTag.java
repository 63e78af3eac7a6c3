/*
 * Keeps one process-wide search category, starting as ALL, that callers read and change through
 * getInstance.
 */
package com.oblefen.zhongtui.user.search.model;

public class SearchTag {

    private SearchTag(){ }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created then, and class initialisation builds it once.
     */
    private static class SearchTagHolder{
        private static final SearchTag tagHolder = new SearchTag();
    }

    public static SearchTag getInstance(){
        return SearchTagHolder.tagHolder;
    }

    public void setSearchTag(SearcTAG target){
        defaultTag = target;
    }

    public SearcTAG getSearchTag(){
        return defaultTag;
    }

    public enum SearcTAG {
        NEWS, PRODUCT, BBS, SHOP, OTHER, ALL
    }

    private SearcTAG defaultTag = SearcTAG.ALL;
}
