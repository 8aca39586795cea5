/*
 * Runnable that syncs the like icon's picture with its selected state: the selected image when
 * selected, the normal one otherwise.
 */
package com.solnevik.wnl;

class LikeIconUpdater implements Runnable {
    final ENDetailActivity.NavHolder holder;

    LikeIconUpdater(ENDetailActivity.NavHolder holder) {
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
