/*
 * Makes a text view that the user can drag inside its parent and that still reports short taps as
 * clicks. The click listener is stored here instead of in the base view, so onTouchEvent handles
 * both dragging and clicking. The drag limits are computed once, on the first touch. Each move
 * then adds the raw finger movement to the translation and clamps it so the view stays within the
 * parent's measured size.
 */
package com.obvoto.careasy.baselib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class FloatMovingView extends AppCompatTextView {

    /**
     * Drag limits captured on the first down event. The minimums are stored as positive distances
     * and negated when clamping.
     */
    private float minTranslationY;
    private float minTranslationX;
    private float maxTranslationY;
    private float maxTranslationX;

    private float lastRawX, lastRawY;
    private float rawX, rawY;
    private float newTranslationY;
    private float newTranslationX;
    private boolean firstTouch = true;

    private ViewGroup parentGroup;

    private OnClickListener clickListener;
    private long downTime;

    public FloatMovingView(Context context) {
        this(context, null);
    }

    public FloatMovingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMovingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // 点击由 onTouchEvent 自行分发
        this.clickListener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // Example: with left 20 and translation 0, minTranslationX is 20, so x can go down
                // to -20, which puts the left edge at the parent's edge. A parent 500 wide and
                // right at 120 give a maxTranslationX of 380.
                if (firstTouch) {
                    parentGroup = (ViewGroup) getParent();
                    minTranslationX = getTranslationX() + getLeft();
                    minTranslationY = getTranslationY() + getTop();
                    maxTranslationX = parentGroup.getMeasuredWidth() - getRight();
                    maxTranslationY = parentGroup.getMeasuredHeight() - getBottom();
                    firstTouch = false;
                }

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();

                // Raw coordinates are screen-based, so the difference does not change as the view
                // itself moves under the finger.
                newTranslationX = getTranslationX() + rawX - lastRawX;
                newTranslationY = getTranslationY() + rawY - lastRawY;

                if (newTranslationX < -minTranslationX) {
                    newTranslationX = -minTranslationX;
                }
                if (newTranslationY < -minTranslationY) {
                    newTranslationY = -minTranslationY;
                }
                if (newTranslationX > maxTranslationX) {
                    newTranslationX = maxTranslationX;
                }
                if (newTranslationY > maxTranslationY) {
                    newTranslationY = maxTranslationY;
                }

                setTranslationX(newTranslationX);
                setTranslationY(newTranslationY);

                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // Any up event within 200 ms of its down counts as a click, however far the finger
                // moved.
                if (clickListener != null && System.currentTimeMillis() - downTime < 200) {
                    clickListener.onClick(this);
                }
                break;
        }
        // Consuming every event, including the down, keeps the move and up events coming to this
        // view.
        return true;
    }
}
