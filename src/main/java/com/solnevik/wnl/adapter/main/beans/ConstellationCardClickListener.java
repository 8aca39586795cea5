/*
 * Opens the constellation page for the card's sign when the card is tapped, and records an article
 * click. If no card name has been stored yet, the bean's current constellation is saved as the
 * name first, and the page opens with that value.
 */
package com.solnevik.wnl.adapter.main.beans;

import android.text.TextUtils;
import android.view.View;

import com.solnevik.feedback.utils.ArticleTracker;
import com.solnevik.wnl.constellation.ConstellationActivity;

class ConstellationCardClickListener implements View.OnClickListener {
    final ConstellationDisplayBean.ConstellationViewHolder holder;

    ConstellationCardClickListener(ConstellationDisplayBean.ConstellationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(holder.bean.cardName)) {
            holder.bean.cardName = holder.bean.getCardConstellation();
        }
        ConstellationActivity.start(v.getContext(), holder.bean.cardName);
        ArticleTracker.onArticleClick("C_Zodiac");
    }
}
