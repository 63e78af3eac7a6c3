/*
 * Shows MenuType entries through TextItemAdapter, using the title as text and getIconRes as the
 * icon. Taps go to an optional IItemMenuClickListener.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.adapter;

import com.oblefen.zhongtui.user.umeng.share.component.core.MenuType;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IItemMenuClickListener;

import java.util.List;

/**
 * Menu row of the menu panel (entries other than sharing, e.g. edit).
 */
public class MenuAdapter extends TextItemAdapter<MenuType> {

    private IItemMenuClickListener<MenuType> mListener;

    public MenuAdapter(List<MenuType> items) {
        // Passes false to the base adapter, whereas the share grids pass true.
        super(items, false);
    }

    public void setItemClickListener(IItemMenuClickListener<MenuType> listener) {
        mListener = listener;
    }

    @Override
    protected String getText(MenuType item) {
        return item.getTitle();
    }

    @Override
    protected int getIcon(MenuType item) {
        // Returns the entry's own drawable id, which may be 0 for an entry without an icon.
        return item.getIconRes();
    }

    @Override
    protected void onItemClick(MenuType item) {
        // A tap made before a listener is set does nothing.
        if (mListener != null) {
            mListener.itemClick(item);
        }
    }
}
