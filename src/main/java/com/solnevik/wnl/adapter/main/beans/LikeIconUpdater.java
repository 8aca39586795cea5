/*
 * Sets the like icon's image to match its selected state; it is posted to run after the state has
 * changed.
 */
package com.solnevik.wnl.adapter.main.beans;

import com.solnevik.wnl.R;

/**
 * ImageView的更新操作runnable
 */
class LikeIconUpdater implements Runnable {
    final EveryNoteDisplayBean.EveryNoteViewHolder holder;

    LikeIconUpdater(EveryNoteDisplayBean.EveryNoteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.likeIcon.isSelected()) {
            holder.likeIcon.setImageResource(R.drawable.ic_nav_like_selected);
        } else {
            holder.likeIcon.setImageResource(R.drawable.ic_nav_like_normal);
        }
    }
}
