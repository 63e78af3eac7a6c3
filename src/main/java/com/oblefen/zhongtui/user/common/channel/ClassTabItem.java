/*
 * Describes one channel tab by id, name and type and holds its list of SubClassItem. The id and
 * the sub list can be set but not read back through this class.
 */
package com.oblefen.zhongtui.user.common.channel;

import java.util.List;

/**
 * 分类频道 tab.
 */
public class ClassTabItem {

    private String id;
    private String name;
    private String type;
    /**
     * Stored by reference exactly as given, and null until setSubClassItemList runs.
     */
    private List<SubClassItem> subClassItemList;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubClassItemList(List<SubClassItem> subClassItemList) {
        this.subClassItemList = subClassItemList;
    }
}
