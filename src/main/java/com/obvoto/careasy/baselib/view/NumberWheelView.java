/*
 * Shows a count of up to four digits on four wheels inflated from a layout, each wheel holding two
 * `TextView`s. For each change, the new digit is written into one `TextView` and an animation
 * slides the old one out upward while the new one slides in from below. `setScrolledNumber` sets a
 * target and starts a `Handler` chain that raises the shown value by one every 200 ms until it
 * reaches the target, calling `showNumber` at each step. `showNumber` splits the value into digits
 * and toggles flags that pick which `TextView` of each pair gets the new digit. A higher wheel
 * animates only when every lower digit is zero.
 */
package com.obvoto.careasy.baselib.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;

public class NumberWheelView extends LinearLayout {

    private Context context;

    // digit TextViews, two per wheel
    private TextView digit1Top, digit1Bottom, digit2Top, digit2Bottom,
            digit3Top, digit3Bottom, digit4Top, digit4Bottom;

    private RelativeLayout wheel1Layout, wheel2Layout, wheel3Layout,
            wheel4Layout;

    // animation elements
    private ObjectAnimator upAnimator;
    private ObjectAnimator downAnimator;
    private AnimatorSet animatorSet;

    public NumberWheelView(Context context) {
        this(context, null);
    }

    public NumberWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);

        this.context = context;
        setOrientation(HORIZONTAL);
        initViews();
    }

    /**
     * The last value shown; it only grows and is never reset.
     */
    private int scrollProgress = 0;
    private int targetNumber = 0;
    /**
     * Used both as the step interval and as the animation duration, so each swap ends as the next
     * step begins.
     */
    private int scrollDelay = 200;
    /**
     * Created during construction, so the steps run on the looper of the thread that built the
     * view.
     */
    private Handler handler = new Handler();

    /**
     * Counting starts from the last value shown; a target at or below it shows nothing new.
     * Calling again while a count runs replaces the pending step, so one chain advances the counter.
     */
    public void setScrolledNumber(int num) {
        targetNumber = num;
        // Removing the pending step before posting keeps a single chain running.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, scrollDelay);
    }

    private void initViews() {

        // Inflated with no parent, so the root's XML layout params are not applied.
        View mWheelBk = LayoutInflater.from(context).inflate(R.layout.car_easy_driver_task_version_a_number_wheel, null);
        wheel1Layout = (RelativeLayout) mWheelBk.findViewById(R.id.parent1);
        wheel2Layout = (RelativeLayout) mWheelBk.findViewById(R.id.parent2);
        wheel3Layout = (RelativeLayout) mWheelBk.findViewById(R.id.parent3);
        wheel4Layout = (RelativeLayout) mWheelBk.findViewById(R.id.parent4);

        digit1Top = (TextView) mWheelBk.findViewById(R.id.text1_1);
        digit1Bottom = (TextView) mWheelBk.findViewById(R.id.text1_2);

        digit2Top = (TextView) mWheelBk.findViewById(R.id.text2_1);
        digit2Bottom = (TextView) mWheelBk.findViewById(R.id.text2_2);

        digit3Top = (TextView) mWheelBk.findViewById(R.id.text3_1);
        digit3Bottom = (TextView) mWheelBk.findViewById(R.id.text3_2);

        digit4Top = (TextView) mWheelBk.findViewById(R.id.text4_1);
        digit4Bottom = (TextView) mWheelBk.findViewById(R.id.text4_2);

        // Only the top views start with a digit.
        digit1Top.setText("0");
        digit2Top.setText("0");
        digit3Top.setText("0");
        digit4Top.setText("0");

        addView(mWheelBk);
    }

    private Runnable scrollRunnable = new Runnable() {

        public void run() {
            // Stops once the target is reached; the next step is posted before the digit is shown.
            if (scrollProgress < targetNumber) {
                scrollProgress += 1;
                handler.postDelayed(this, scrollDelay);
                showNumber(scrollProgress);
            }
        }

    };

    // the counter shows up to four digits
    private int thousands, hundreds, tens, units;

    // decide which TextView of each pair receives the new digit
    private boolean flipUnits = true, flipTens = true, flipHundreds = true,
            flipThousands = true;

    private void showNumber(int number) {


        // most significant digit doesn't have to flip until
        // the number reaches 1000
        if (number < 10) {
            flipUnits = !flipUnits;
            units = number;

            thousands = 0;
            hundreds = 0;
            tens = 0;
        } else if (number < 100) {
            flipUnits = !flipUnits;
            flipTens = !flipTens;

            thousands = 0;
            hundreds = 0;
            // `thousands` and `hundreds` are 0 here, so 47 gives tens = 4 and units = 7.
            tens = (number - thousands * 1000 - hundreds * 100) / 10;
            units = number - thousands * 1000 - hundreds * 100 - tens * 10;
        } else if (number < 1000) {
            flipUnits = !flipUnits;
            flipTens = !flipTens;
            flipHundreds = !flipHundreds;

            thousands = 0;
            hundreds = (number - thousands * 1000) / 100;
            tens = (number - thousands * 1000 - hundreds * 100) / 10;
            units = number - thousands * 1000 - hundreds * 100 - tens * 10;
        } else {
            flipUnits = !flipUnits;
            flipTens = !flipTens;
            flipHundreds = !flipHundreds;
            flipThousands = !flipThousands;

            // Example: 1305 gives thousands 1, hundreds 3, tens 0, units 5.
            thousands = number / 1000;
            hundreds = (number - thousands * 1000) / 100;
            tens = (number - thousands * 1000 - hundreds * 100) / 10;
            units = number - thousands * 1000 - hundreds * 100 - tens * 10;
        }

        // units animate on every step: one TextView of the pair scrolls
        // out while the other, holding the new digit, scrolls in
        if (flipUnits) {
            // When the flag is true, the top view takes the new digit and slides in while the
            // bottom view slides out; otherwise the roles swap.
            digit1Top.setText("" + units);
            animateSwap(digit1Bottom, digit1Top);
        } else {
            digit1Bottom.setText("" + units);
            animateSwap(digit1Top, digit1Bottom);
        }

        // remaining digits animate only when all lower digits are 0
        if (flipTens) {
            digit2Top.setText("" + tens);

            // The tens wheel turns only on a carry: 40 animates it, 47 does not; `number > 9`
            // keeps values under 10 from moving it.
            if (units == 0 && number > 9) {
                animateSwap(digit2Bottom, digit2Top);
            }
        } else {
            digit2Bottom.setText("" + tens);
            if (units == 0 && number > 9) {
                animateSwap(digit2Top, digit2Bottom);
            }
        }

        if (flipHundreds) {
            digit3Top.setText("" + hundreds);

            // The hundreds wheel turns only when tens and units are both zero, e.g. on 300 but not
            // on 310.
            if (tens == 0 && number > 99 && units == 0) {
                animateSwap(digit3Bottom, digit3Top);
            }

        } else {
            digit3Bottom.setText("" + hundreds);

            if (tens == 0 && number > 99 && units == 0) {
                animateSwap(digit3Top, digit3Bottom);
            }

        }

        if (flipThousands) {

            digit4Top.setText("" + thousands);
            // The thousands wheel turns only on exact multiples of 1000 from 1000 upward.
            if (hundreds == 0 && tens == 0 && units == 0 && number > 999) {
                animateSwap(digit4Bottom, digit4Top);
            }
        } else {
            digit4Bottom.setText("" + thousands);
            if (hundreds == 0 && tens == 0 && units == 0 && number > 999) {
                animateSwap(digit4Top, digit4Bottom);
            }
        }
    }

    private void animateSwap(TextView textViewDown, TextView textViewUp) {

        // Moves the outgoing view from the top padding of `wheel1Layout` to minus its own height,
        // out of sight above; that padding is used for every wheel.
        upAnimator = ObjectAnimator.ofFloat(textViewDown, "y",
                wheel1Layout.getPaddingTop(), 0 - textViewDown.getMeasuredHeight());

        // Moves the incoming view from one view height below up to the same padding line.
        downAnimator = ObjectAnimator.ofFloat(textViewUp, "y", textViewUp
                .getMeasuredHeight(), wheel1Layout
                .getPaddingTop());

        // A new set is built on each call, so both animators run together for `scrollDelay`
        // milliseconds.
        animatorSet = new AnimatorSet();
        animatorSet.play(upAnimator).with(downAnimator);
        animatorSet.setDuration(scrollDelay);
        animatorSet.start();
    }
}
