/*
 * One-shot pre-draw listener that starts the menu's slide-in animation just before the menu is
 * first drawn.
 */
package com.solnevik.wnl;

import android.view.ViewTreeObserver;

class StartAnimationOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final ViewTreeObserver observer;
    final ENDetailActivity.WallpaperMenu owner;

    StartAnimationOnPreDraw(ENDetailActivity.WallpaperMenu owner, ViewTreeObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // The observer captured at construction must still be alive, or removing the listener
        // throws IllegalStateException.
        observer.removeOnPreDrawListener(this);
        owner.menuView.startAnimation(owner.activity.slideInTopAnim);
        // False skips this frame so drawing restarts with the animation in place.
        return false;
    }
}
