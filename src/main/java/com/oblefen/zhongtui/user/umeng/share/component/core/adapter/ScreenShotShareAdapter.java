/*
 * Shows the screenshot targets with their text and icon id. A tap passes only the ShareType to the
 * listener, so the listener has to supply the image and the mode itself.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.adapter;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.ScreenShotClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.ShareItem;

import java.util.List;

/**
 * Target grid of the screenshot panel; a tap reports only the target.
 */
public class ScreenShotShareAdapter extends TextItemAdapter<ShareItem> {

    private ScreenShotClickListener<ShareType> mListener;

    public ScreenShotShareAdapter(List<ShareItem> items) {
        // Passes true to the base adapter, like ShareAdapter's grid.
        super(items, true);
    }

    public void setItemClickListener(ScreenShotClickListener<ShareType> listener) {
        mListener = listener;
    }

    @Override
    protected String getText(ShareItem item) {
        return item.getContent();
    }

    @Override
    protected int getIcon(ShareItem item) {
        return item.getResId();
    }

    @Override
    protected void onItemClick(ShareItem item) {
        if (mListener != null) {
            // A tap made before a listener is set does nothing.
            mListener.itemClick(item.getType());
        }
    }
}
