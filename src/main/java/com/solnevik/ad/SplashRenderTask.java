/*
 * Callable run on the UI executor that renders the loaded ad according to the config's style: 1
 * builds the full-screen image splash, 2 builds the GDT-style view, and any other value exits. It
 * does nothing if the config or callback is missing, or if the controller was stopped in the
 * meantime. In that case the pending timeout ends the splash.
 */
package com.solnevik.ad;

import com.solnevik.common.Analytics;

import java.util.concurrent.Callable;

class SplashRenderTask implements Callable<Void> {
    final SplashAdController controller;
    final AdData data;

    SplashRenderTask(SplashAdController controller, AdData data) {
        this.controller = controller;
        this.data = data;
    }

    @Override
    public Void call() throws Exception {
        if (controller.splashConfig != null
                && controller.callback != null
                && controller.active) {
            int style = controller.splashConfig.getIntValue("style");
            if (style == 1) {
                //非广点通平台，默认定制
                controller.renderNormalSplash(data);
                Analytics.onEvent("adc.splash.render", "normal");
            } else if (style == 2) {
                controller.renderGdtSplash(data);
                Analytics.onEvent("adc.splash.render", "gdt");
            } else {
                controller.exitOnTimeout();
            }
        }
        return null;
    }
}
