/*
 * Runs a three-page onboarding guide built from three stacked images inside one view group.
 * Touches on that group go to a gesture detector whose listener is built on this activity.
 * currentStep holds the visible page (1 to 3, or -1 before the first is shown). swipeForward and
 * swipeBack use it to pick the next showStepN call, and each showStepN slides the outgoing and
 * incoming images with shared translate animations. Page 3 also reveals the open button, and a
 * forward swipe from page 3 closes the guide. startIfNeed is the entry point and launches the
 * guide either at once or after a delay.
 */
package com.solnevik.wnl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.solnevik.WActivity;

/**
 * #. 新手指导界面.
 */
public class GuideActivity extends WActivity {
    private ImageView step1View,step2View,step3View;
    private ImageView openButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wnl_activity_guide);
        initViews();
    }

    private void initViews() {
        // Offsets are fractions of the parent's size, so enterFromBottom starts one full parent
        // height below (Y 1.0) and ends in place, while exitToTop goes from 0 to -1, a full height
        // above; the other pair mirrors this downward.
        enterFromBottom=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,1.0f,Animation.RELATIVE_TO_PARENT,0);
        exitToTop=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,-1);

        enterFromTop=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,-1,Animation.RELATIVE_TO_PARENT,0);
        exitToBottom=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,0,Animation.RELATIVE_TO_PARENT,1.0f);

        // All four transitions last 400 ms, so paired enter and exit animations started together
        // finish together.
        enterFromTop.setDuration(400);
        exitToBottom.setDuration(400);
        enterFromBottom.setDuration(400);
        exitToTop.setDuration(400);

        openButton=(ImageView)findViewById(R.id.guide_open);
        GestureDetector detector = new GestureDetector(this, new GuideGestureListener(this));
        ViewGroup imageGroup = (ViewGroup)findViewById(R.id.step_image_group);
        imageGroup.setOnTouchListener(new GuideTouchListener(this,detector));

        // A ViewGroup draws its last child on top, so child 2 is the topmost layer and holds page
        // 1, and child 0 holds page 3.
        step1View = (ImageView)imageGroup.getChildAt(2);
        step2View = (ImageView)imageGroup.getChildAt(1);
        step3View = (ImageView)imageGroup.getChildAt(0);

        // Each call sets the image and queues a pre-draw fit for that view; see loadStepImage.
        loadStepImage(step3View,R.drawable.guide_03);
        loadStepImage(step2View,R.drawable.guide_02);
        loadStepImage(step1View,R.drawable.guide_01);

        ImageView arrowView = (ImageView)findViewById(R.id.guide_arrow);
        AnimationDrawable drawable = (AnimationDrawable)getResources().getDrawable(R.drawable.guide_arrow_list);
        arrowView.setImageDrawable(drawable);
        // The animation drawable is handed to a runnable posted on the arrow view, so it runs
        // later from the UI thread's queue instead of inside onCreate.
        arrowView.post(new GuideAnimationStarter(this, drawable));
        // currentStep is still -1 here, so page 1 appears without any slide animation.
        showStep1();

    }
        private Animation enterFromBottom =null;
        private Animation exitToTop = null;
        private Animation enterFromTop = null;
        private Animation exitToBottom =null;
    /**
     * Starts at -1 and is set to 1, 2 or 3 by the showStepN methods; package-private so the
     * gesture helpers in this package can read it.
     */
    int currentStep =-1;

    /**
     * 像右滑,上一步
     */
    final void swipeBack(){
        // On page 1 (or before any page is shown) there is nothing earlier, so the call does
        // nothing.
        if(currentStep ==2)
            showStep1();
        else if(currentStep ==3)
            showStep2();

    }

    /**
     * 像左滑,下一步
     */
    final void swipeForward(){
        if(currentStep ==1)
            showStep2();
        else if(currentStep ==2)
            showStep3();
        else if(currentStep ==3){
           // overridePendingTransition must come right after finish() to take effect; 0 gives the
           // screen underneath no enter animation while the guide plays guide_finish.
           finish();
            overridePendingTransition(0, R.anim.guide_finish);
        }

    }

    /**
     * 功能指导界面 - 1
     */
    final private void  showStep1(){
        openButton.setVisibility(View.INVISIBLE);
        step2View.setVisibility(View.INVISIBLE);
        step3View.setVisibility(View.INVISIBLE);

        // Reloads the image only if the view has lost its drawable, so a normal return to page 1
        // does not decode it again.
        if(step1View.getDrawable()==null)
            loadStepImage(step1View,R.drawable.guide_01);
        step1View.setVisibility(View.VISIBLE);
        // Only a return from page 2 animates: page 1 drops in from the top while page 2 leaves
        // downward.
        if(currentStep ==2){

            step1View.startAnimation(enterFromTop);
            step2View.startAnimation(exitToBottom);
        }
        currentStep =1;

    }
    /**
     * 功能指导界面 -2
     */
    final private void showStep2(){

        if(step2View.getDrawable()==null)
            loadStepImage(step2View,R.drawable.guide_02);
        // Going back from page 3: page 3 and the open button slide down while page 2 enters from
        // the top. The button gets the same exitToBottom instance that page 3 is running.
        if(currentStep ==3){

            step1View.setVisibility(View.INVISIBLE);
            openButton.setVisibility(View.INVISIBLE);

            step2View.setVisibility(View.VISIBLE);

            step3View.startAnimation(exitToBottom);
            step2View.startAnimation(enterFromTop);
            openButton.setAnimation(exitToBottom);

            // Hiding page 3 right after starting its animation still lets the exit play, because a
            // ViewGroup draws an invisible child while it has an animation. The view then stays
            // hidden when the animation ends.
            step3View.setVisibility(View.INVISIBLE);
        }
        else  {

            // Forward from page 1: page 2 rises from below while page 1 slides off the top, then
            // page 1 is hidden in the same way as the back path.
            step3View.setVisibility(View.INVISIBLE);
            step2View.setVisibility(View.VISIBLE);
            step2View.startAnimation(enterFromBottom);
            step1View.startAnimation(exitToTop);
            step1View.setVisibility(View.INVISIBLE);
        }

        currentStep=2;
    }

    /**
     * Sets the image, then registers a pre-draw listener built with this view. It runs just before
     * the next frame, when layout sizes are known.
     */
    private void loadStepImage(final ImageView view, int rid) {
        view.setImageResource(rid);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(new ImageFitOnPreDraw(this, view));
    }

    /**
     * 功能指导界面 -3
     */
    final private void showStep3(){
        if(step3View.getDrawable()==null)
            loadStepImage(step3View,R.drawable.guide_03);

        step3View.setVisibility(View.VISIBLE);
        // Cancels any animation still running on pages 2 and 3 from a quick earlier swipe, so the
        // new transition starts from a clean state.
        step3View.clearAnimation();
        step2View.clearAnimation();

        step1View.setVisibility(View.INVISIBLE);

        step3View.startAnimation(enterFromBottom);
        step2View.startAnimation(exitToTop);
        openButton.startAnimation(enterFromBottom);

        // Made visible after its enter animation starts, so page 3 is the only page that shows the
        // open button.
        openButton.setVisibility(View.VISIBLE);
        step2View.setVisibility(View.INVISIBLE);

        currentStep =3;
    }

    /**
     * Back does nothing here, so the guide can only be left by swiping forward from page 3.
     */
    @Override
    public void onBackPressed() {
        // 指导界面禁用返回键
    }

    /**
     * 根据需要启动新手指导
     */
    public static void startIfNeed(Activity xActivity, boolean withFlash) {
        // With a flash logo shown, the launch is posted 1500 ms later on a Handler bound to the
        // calling thread's looper, so this must be called from a thread that has a looper.
        if(withFlash){
            new Handler().postDelayed(new GuideStarter(xActivity), 1500);
        }else {
            xActivity.startActivity(new Intent(xActivity, GuideActivity.class));
            // The guide fades in, and 0 leaves the calling activity with no exit animation.
            xActivity.overridePendingTransition(R.anim.fade_in,0);
        }
    }
}
