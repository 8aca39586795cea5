/*
 * On each frame of a ValueAnimator, reads the animated Float and asks the repeat handle to shift
 * two views by amounts that scale with it. The two views move as a mirrored pair, and toRight
 * decides which way the signs run.
 */
package com.solnevik.wnl.alarm.handle;

/*package*/ class FlipAnimatorUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    /*package*/ final RepeatHandle handle;
    /*package*/ final boolean toRight;
    /*package*/ final android.view.View firstView;
    /*package*/ final int offset;
    /*package*/ final android.view.View secondView;
    /*package*/ FlipAnimatorUpdateListener(RepeatHandle handle, boolean toRight, android.view.View firstView, int offset, android.view.View secondView)
    {
        super();
        
        this.handle=handle;
        this.toRight=toRight;
        this.firstView=firstView;
        this.offset=offset;
        this.secondView=secondView;
    }
    
    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animator) {
        Float value=(Float)animator.getAnimatedValue();
        // Worked case for toRight with offset 100. At value 0, firstView gets (100, -100) and
        // secondView gets (0, 0). At 0.5 they get (50, -50) and (-50, 50). At 1 they get (0, 0)
        // and (-100, 100). The int casts truncate toward zero.
        if(toRight){
            handle.offsetView(firstView,(int)(offset-value*offset),(int)(-offset+value*offset));
            handle.offsetView(secondView,(int)(-value*offset),(int)(value*offset));
        }else{

            // This is the mirror of the branch above. With offset 100 and value 0, firstView gets
            // (-100, 100). At value 1, secondView ends at (100, -100).
            handle.offsetView(firstView,(int)(-offset+value*offset),(int)(offset-value*offset));
            handle.offsetView(secondView,(int)(value*offset),(int)(-value*offset));
        }

    }

}
