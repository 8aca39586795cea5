/*
 * Posted with a delay by the controller's handler. When it fires, it ends the splash through
 * exitOnTimeout.
 */
package com.solnevik.ad;

class SplashTimeoutRunnable implements Runnable {
    final SplashAdController controller;

    SplashTimeoutRunnable(SplashAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.exitOnTimeout();
    }
}
