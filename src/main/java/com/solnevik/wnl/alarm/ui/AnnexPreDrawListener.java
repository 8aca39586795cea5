package com.solnevik.wnl.alarm.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the opened note area is laid out: hides the button that opened it and puts the cursor in
 * the note. Runs once.
 */
class AnnexPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final AlarmAddBaseFragment fragment;

    final ViewTreeObserver observer;

    AnnexPreDrawListener(AlarmAddBaseFragment fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            fragment.mAnnexGround.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        fragment.mAddAnnexView.setVisibility(View.GONE);
        fragment.mAnnexTextView.requestFocus();
        return true;
    }
}
