/*
 * Runnable that, when run, records a click on the view through the dispatcher's manager, reloads,
 * and then notifies the dispatcher's listener if one is set.
 */
package com.solnevik.ad;

import android.view.View;

class AdClickRunnable implements Runnable {
    final AdClickDispatcher dispatcher;
    final View view;

    AdClickRunnable(AdClickDispatcher dispatcher, View view) {
        this.dispatcher = dispatcher;
        this.view = view;
    }

    @Override
    public void run() {
        dispatcher.manager.recordClick(view);
        dispatcher.manager.reload();
        if (dispatcher.listener != null)
            dispatcher.listener.onClick(view);
    }
}
