/*
 * Implements IShareModel so that a presenter can set the current mode and model. Both are read at
 * tap time, so a tap always carries whatever was set last, not what was current when the grid was
 * built.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.adapter;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IItemShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.ShareItem;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.mvp.IShareModel;

import java.util.List;

/**
 * Target grid of the share panels. The presenter sets the current mode and model; a tap passes
 * the target with them to the listener.
 */
public class ShareAdapter extends TextItemAdapter<ShareItem> implements IShareModel {

    /**
     * The mode starts as NORMAL. The model stays null until setShareModel is called, so an earlier
     * tap passes null to the listener.
     */
    private ShareMode mShareMode = ShareMode.NORMAL;
    private IShareBaseModel mShareModel;
    private IItemShareClickListener<ShareType, ShareMode, IShareBaseModel> mListener;

    public ShareAdapter(List<ShareItem> items) {
        super(items, true);
    }

    public void setItemClickListener(IItemShareClickListener<ShareType, ShareMode, IShareBaseModel> listener) {
        mListener = listener;
    }

    @Override
    public void setShareMode(ShareMode mode) {
        // Takes effect with the next tap; the item list is not rebuilt.
        mShareMode = mode;
    }

    @Override
    public void setShareModel(IShareBaseModel model) {
        mShareModel = model;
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
            // Passes the target together with the adapter's current mode and model.
            mListener.itemClick(item.getType(), mShareMode, mShareModel);
        }
    }
}
