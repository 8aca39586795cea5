/*
 * Runnable that opens GuideActivity from the given activity with a fade-in for the new screen and
 * no exit animation for the old one.
 */
package com.solnevik.wnl;

import android.app.Activity;
import android.content.Intent;

final class GuideStarter implements Runnable {
    final Activity activity;

    GuideStarter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, GuideActivity.class);
        activity.startActivity(i);
        // Must come right after startActivity to replace that launch's default transition.
        activity.overridePendingTransition(R.anim.fade_in, 0);
    }
}
