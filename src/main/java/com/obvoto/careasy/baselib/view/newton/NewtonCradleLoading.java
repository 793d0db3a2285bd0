/*
 * Runs a looping Newton's-cradle loading animation over five balls from an inflated layout. Ball
 * one swings out and back, the three middle balls shake, ball five swings out and back, the middle
 * balls shake again, and ball one starts over. Each step is launched from the previous animation's
 * listener and only while isRunning is true, so start begins the chain and stop breaks it. The
 * ball lookups and animation setup happen in onFinishInflate, and start and stop depend on them.
 */
package com.obvoto.careasy.baselib.view.newton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;

public class NewtonCradleLoading extends LinearLayout {
    public NewtonCradleLoading(Context context) {
        super(context);
        initView(context);
    }

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewtonCradleLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the ball layout as children of this view, so the findViewById calls in
        // onFinishInflate search inside it.
        LayoutInflater.from(context).inflate(R.layout.newton_cradle_loading, this, true);
    }


    private CradleBall ballOne;
    private CradleBall ballTwo;
    private CradleBall ballThree;
    private CradleBall ballFour;
    private CradleBall ballFive;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ballOne = (CradleBall) findViewById(R.id.ball_one);
        ballTwo = (CradleBall) findViewById(R.id.ball_two);
        ballThree = (CradleBall) findViewById(R.id.ball_three);
        ballFour = (CradleBall) findViewById(R.id.ball_four);
        ballFive = (CradleBall) findViewById(R.id.ball_five);
        initAnimations();
    }


    // first ball
    RotateAnimation swingFirst;

    // middle 3
    TranslateAnimation middleForward;
    TranslateAnimation middleBack;

    // last ball
    RotateAnimation swingLast;


    private boolean isRunning = false;

    private void initAnimations() {
        // last ball
        swingLast = new RotateAnimation(0, -30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                -3f);
        // REVERSE with one repeat plays 0 to -30 degrees and back, so a swing lasts 800 ms; the
        // pivot sits at the ball's horizontal centre and three ball heights above its top, like a
        // hanging string.
        swingLast.setRepeatCount(1);
        swingLast.setRepeatMode(Animation.REVERSE);
        swingLast.setDuration(400);
        swingLast.setInterpolator(new LinearInterpolator());
        swingLast.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ball five --> middle balls
                if (isRunning) startMiddleBalls();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //------------------------
        // middle 3
        middleForward = new TranslateAnimation(0, 2f, 0, 0);
        // Offsets are absolute pixels; CycleInterpolator(2) runs two sine cycles in 400 ms, so the
        // translation swings between -2 and 2 px and ends at zero.
        middleForward.setDuration(400);

        middleForward.setInterpolator(new CycleInterpolator(2f));
        //------------------------
        // first ball
        swingFirst = new RotateAnimation(0, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                -3f);
        swingFirst.setRepeatCount(1);
        swingFirst.setRepeatMode(Animation.REVERSE);
        // Mirrors swingLast with +30 degrees, so ball one swings the opposite way from ball five.
        swingFirst.setDuration(400);
        swingFirst.setInterpolator(new LinearInterpolator());
        swingFirst.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ball one --> ball five
                if (isRunning) {
                    // The three middle balls share one animation object, and ball five swings at
                    // the same time; middleForward has no listener, so only the end of swingLast
                    // moves the cycle on.
                    ballTwo.startAnimation(middleForward);
                    ballThree.startAnimation(middleForward);
                    ballFour.startAnimation(middleForward);
                    ballFive.startAnimation(swingLast);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        //------------------------------------------
        // middle 3
        middleBack = new TranslateAnimation(0, -2f, 0, 0);
        // Same shake as middleForward, but it leads with -2 px.
        middleBack.setDuration(400);
        middleBack.setInterpolator(new CycleInterpolator(2f));
        middleBack.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Fires on start rather than end, so ball one swings out again while the middle
                // balls are still shaking.
                if (isRunning) startSwingFirst();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startSwingFirst() {
        ballOne.startAnimation(swingFirst);
    }

    private void startMiddleBalls() {
        ballTwo.startAnimation(middleBack);
        ballThree.startAnimation(middleBack);
        ballFour.startAnimation(middleBack);
    }


    public void start() {
        // Ignored while running, so a second call does not restart ball one mid-cycle.
        if (isRunning == false) {
            isRunning = true;
            startSwingFirst();
        }
    }

    public void stop() {
        // The flag is cleared first, so any end callback fired while the animations below are
        // cleared sees it false and starts nothing further.
        isRunning = false;
        ballOne.clearAnimation();
        ballTwo.clearAnimation();
        ballThree.clearAnimation();
        ballFour.clearAnimation();
        ballFive.clearAnimation();
    }



}
