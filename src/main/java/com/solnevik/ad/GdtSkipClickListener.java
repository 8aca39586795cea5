/*
 * Click listener handed to the GDT ad display. Any click ends the splash through the parent
 * listener's controller.
 */
package com.solnevik.ad;

import android.view.View;

class GdtSkipClickListener implements View.OnClickListener {
    final GdtSplashImageListener parent;

    GdtSkipClickListener(GdtSplashImageListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.controller.exitOnTimeout();
    }
}
