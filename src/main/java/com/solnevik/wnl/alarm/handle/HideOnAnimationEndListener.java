/*
 * Hides the given view when an animation ends or is cancelled. Start and repeat do nothing. The
 * stored handle is not used here.
 */
package com.solnevik.wnl.alarm.handle;

import android.view.View;

/*package*/ class HideOnAnimationEndListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    /*package*/ final RepeatHandle handle;
    /*package*/ final android.view.View view;
    /*package*/ HideOnAnimationEndListener(RepeatHandle handle, android.view.View view)
    {
        super();
        
        this.handle=handle;
        this.view=view;
    }
    
    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // INVISIBLE keeps the view's layout space, so the views around it do not shift when it
        // disappears.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

        // A cancelled animation also hides the view, so an interrupted run still leaves it hidden.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

    }

}
