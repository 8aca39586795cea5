/*
 * Toggles the like state of the current note. It logs the event, flips the icon with an animation
 * and swaps its image halfway through. The new state is stored in EveryNoteDb under the note's
 * date.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.view.View;

import com.solnevik.common.Analytics;
import com.solnevik.ui.anim.FlipAnimation;
import com.solnevik.wnl.everynote.EveryNoteDb;

/**
 * Like的点击事件
 */
class LikeClickListener implements View.OnClickListener {
    final EveryNoteDisplayBean.EveryNoteViewHolder holder;
    final EveryNoteDisplayBean bean;

    LikeClickListener(EveryNoteDisplayBean.EveryNoteViewHolder holder, EveryNoteDisplayBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Clicks before the holder has data are ignored.
        if (holder.data != null) {
            // The new state is the opposite of the icon's current selection, so each click toggles
            // it.
            boolean isLike = !holder.likeIcon.isSelected();
            String likeEventLabel = isLike ? "like" : "unlike";
            Analytics.onEvent("dstcard.like", likeEventLabel);
            FlipAnimation animation;
            // Liking flips from 180 to 0 degrees; unliking flips from 0 to 180.
            if (isLike) {
                animation = new FlipAnimation(180.0F, 0.0F);
            } else {
                animation = new FlipAnimation(0.0F, 180.0F);
            }
            // Without fill, the icon returns to its unrotated state when the 300 ms animation
            // ends.
            animation.setFillAfter(false);
            animation.setFillEnabled(false);
            animation.setDuration(300);
            // Any pending refresh is removed first, so quick repeated taps leave only one queued;
            // at 150 ms it lands halfway through the flip.
            holder.likeIcon.removeCallbacks(holder.refreshLike);
            holder.likeIcon.postDelayed(holder.refreshLike, 150);

            // Selection is set before the delayed refresh runs, so the refresh sees the new state.
            holder.likeIcon.setSelected(isLike);
            EveryNoteDb.get().likeEveryNote(holder.data.getString("date"),
                    isLike);
            holder.likeIcon.startAnimation(animation);
            if (holder.likeText != null) {
                // The count shown is read from the bound data as it is.
                holder.likeText.setText(holder.data.getString("like_count") + "人喜欢");
            }
        }
    }
}
