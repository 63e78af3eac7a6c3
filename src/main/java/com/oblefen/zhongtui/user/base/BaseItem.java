package com.oblefen.zhongtui.user.base;

/**
 * Base of list/data items.
 */
public abstract class BaseItem {

    /**
     * The text that names this item; null when a subclass has none.
     */
    public String getTarget() {
        return null;
    }
}
