package com.solnevik.ad;

import android.view.View;

/**
 * Click on a shown ad: handled after the click itself (see AdClickRunnable).
 */
class AdClickDispatcher implements View.OnClickListener {
    final AdData manager;
    final View.OnClickListener listener;

    AdClickDispatcher(AdData manager, View.OnClickListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        v.post(new AdClickRunnable(this, v));
    }
}
