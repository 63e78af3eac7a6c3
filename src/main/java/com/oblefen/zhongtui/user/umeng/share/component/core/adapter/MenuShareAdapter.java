/*
 * Lists share targets with their text and icon id. On a tap it picks which model to send and
 * passes the target, NORMAL mode and that model to the listener. WeChat is the only target that
 * can get the mini-program model, and only when ShareUtil.checkWXApplectShare accepts it;
 * otherwise the normal model is used.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.adapter;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IItemShareClickListener;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.ShareItem;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.WXAappletShareModel;

import java.util.List;

/**
 * Share row of the menu panel. WeChat gets the mini-program model when it is complete, every
 * other target the normal model.
 */
public class MenuShareAdapter extends TextItemAdapter<ShareItem> {

    /**
     * Both models are fixed at construction, so every tap uses the same pair.
     */
    private final NormalShareModel mNormalShare;
    private final WXAappletShareModel mWXApplectShare;
    private IItemShareClickListener<ShareType, ShareMode, IShareBaseModel> mListener;

    public MenuShareAdapter(NormalShareModel normalShare, WXAappletShareModel wxApplectShare, List<ShareItem> items) {
        // Uses the same false flag for the base adapter as MenuAdapter.
        super(items, false);
        mNormalShare = normalShare;
        mWXApplectShare = wxApplectShare;
    }

    public void setItemClickListener(IItemShareClickListener<ShareType, ShareMode, IShareBaseModel> listener) {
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
        // Without a listener a tap is ignored, and the model is not even chosen.
        if (mListener == null) {
            return;
        }
        // The normal model is the default for every target, including COPY_URL and WEICHAT_CYCLE.
        IShareBaseModel model = mNormalShare;
        // Example: a WEICHAT tap with a mini-program model that passes the check sends
        // mWXApplectShare. If the check fails, the same tap falls back to mNormalShare. Every
        // other target always sends the normal model.
        if (item.getType() == ShareType.WEICHAT && ShareUtil.checkWXApplectShare(mWXApplectShare)) {
            model = mWXApplectShare;
        }
        // The mode is always NORMAL here, whichever model was chosen.
        mListener.itemClick(item.getType(), ShareMode.NORMAL, model);
    }
}
