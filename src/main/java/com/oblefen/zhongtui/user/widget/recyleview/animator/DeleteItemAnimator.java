package com.oblefen.zhongtui.user.widget.recyleview.animator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.widget.recyleview.SlideRecyclerView;

/**
 * Animator for lists whose rows are edited in place and deleted: a changed row is redrawn without
 * the cross-fade, and a removed row first closes its slid-open menu, then fades out.
 */
public class DeleteItemAnimator extends DefaultItemAnimator {

    public DeleteItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        SlideRecyclerView.resetRow(holder.itemView);
        return super.animateRemove(holder);
    }
}
