package com.oblefen.zhongtui.user.common.eventbus;

/**
 * Tells the page with the given name that it became visible or hidden to the user.
 */
public class FragmentUserVisibleHint {

    private String fragmentName;
    private boolean visibleToUser;

    public FragmentUserVisibleHint(String fragmentName, boolean visibleToUser) {
        this.fragmentName = fragmentName;
        this.visibleToUser = visibleToUser;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }
}
