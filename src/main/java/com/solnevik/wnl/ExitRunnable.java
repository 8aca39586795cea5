/*
 * Runnable that ends the splash phase by calling finishSplash when it runs.
 */
package com.solnevik.wnl;

class ExitRunnable implements Runnable {
    final WNLActivity activity;

    ExitRunnable(WNLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishSplash();
    }
}
