/*
 * Runnable that MyMessageView posts halfway through a flip; it shows the check or the logo layer
 * to match the selected flag and clears animating.
 */
package com.solnevik.wnl.message.widget;

import android.view.View;

class AnimationEndRunnable implements Runnable {

    final MyMessageView view;

    AnimationEndRunnable(MyMessageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        boolean selected = view.selected;
        view.msgLogoLayer.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        view.msgCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        view.animating = false;
    }
}
