/*
 * Skip button handler for the GDT-style splash. It ends the splash through the controller's exit
 * path, as a timeout would.
 */
package com.solnevik.ad;

import android.view.View;

class GdtSplashSkipListener implements View.OnClickListener {
    final SplashAdController controller;

    GdtSplashSkipListener(SplashAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.exitOnTimeout();
    }
}
