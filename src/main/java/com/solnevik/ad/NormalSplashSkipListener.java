/*
 * Skip button handler for the full-screen splash. It ends the splash immediately through the
 * controller's exit path.
 */
package com.solnevik.ad;

import android.view.View;

class NormalSplashSkipListener implements View.OnClickListener {
    final SplashAdController controller;

    NormalSplashSkipListener(SplashAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.exitOnTimeout();
    }
}
