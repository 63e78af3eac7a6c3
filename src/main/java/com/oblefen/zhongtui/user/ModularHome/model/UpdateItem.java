/*
 * Holds one version-update response as plain strings plus a list of notes, each set and read
 * through accessors with no checks. Every field starts null until its setter runs, so a reader
 * must allow for a missing list, title or url.
 */
package com.oblefen.zhongtui.user.ModularHome.model;

import java.util.ArrayList;

/**
 * 版本更新信息: type is the server's update flag, v the new version, list the change notes.
 */
public class UpdateItem {

    private String type;
    private String url;
    private String title;
    private String v;
    private ArrayList<String> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this item's notes.
     */
    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }
}
