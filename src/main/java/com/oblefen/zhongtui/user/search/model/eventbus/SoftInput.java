package com.oblefen.zhongtui.user.search.model.eventbus;

/**
 * Asks the search screen to hide (true) or show (false) the soft keyboard.
 */
public class SoftInput {

    private boolean hidden;

    public SoftInput(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
