/*
 * Extends a marquee text view so taps on its text area or on any of its four compound drawables
 * reach separate listeners. Each touch event records down and up timestamps, then tests the touch
 * point against a hit zone for every side that has both a listener and a drawable. A listener
 * fires when the point is in its zone and the last up came after the last down, within
 * timeInterval milliseconds. The zone flags then decide whether the view consumes the event.
 */
package com.obvoto.careasy.baselib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawableTextView extends AlwaysMarqueeTextView{

    public DrawableTextView(Context context) {
        super(context);
        setupMarquee();
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMarquee();
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupMarquee();
    }

    /**
     * Makes the text scroll as a single line, with a repeat limit of -1 so the marquee loops
     * without end.
     */
    private void setupMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Timestamps in milliseconds from System.currentTimeMillis. They are compared to tell whether
     * the press that just ended counts as a tap.
     */
    private long lastDownTime = 0;
    private long lastUpTime = 0;
    /**
     * Longest press, in milliseconds, that still counts as a tap. The default is 1000, and
     * setTimeInterval can change it.
     */
    private int timeInterval = 1000;

    private DrawableClickListener textDrawableClickListener;
    private boolean textDrawableTouched = false;
    private DrawableClickListener leftDrawableClickListener;
    private boolean leftDrawableTouched = false;
    private DrawableClickListener rightDrawableClickListener;
    private boolean rightDrawableTouched = false;
    private DrawableClickListener topDrawableClickListener;
    private boolean topDrawableTouched = false;
    private DrawableClickListener bottomDrawableClickListener;
    private boolean bottomDrawableTouched = false;


    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setTextDrawableClickListener(DrawableClickListener drawableClickListener) {
        this.textDrawableClickListener = drawableClickListener;
    }

    public void setLeftDrawableClickListener(DrawableClickListener  leftDrawableClickListener) {
        this.leftDrawableClickListener = leftDrawableClickListener;
    }

    public void setRightDrawableClickListener(DrawableClickListener rightDrawableClickListener) {
        this.rightDrawableClickListener = rightDrawableClickListener;
    }

    public void setTopDrawableClickListener(DrawableClickListener topDrawableClickListener) {
        this.topDrawableClickListener = topDrawableClickListener;
    }

    public void setBottomDrawableClickListener(DrawableClickListener bottomDrawableClickListener) {
        this.bottomDrawableClickListener = bottomDrawableClickListener;
    }

    /**
     * Runs the base click handling but always reports the click as handled, whatever the base
     * returned.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only when a touch ends, so any click listener set on the base view fires once per
        // tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }

        boolean result = false;

        // A down event refreshes lastDownTime, so until the matching up arrives lastUpTime is
        // older and no tap test can pass during moves.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownTime = 0;
                lastDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                lastUpTime = 0;
                lastUpTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
        // The flags are cleared on every event, so each one reflects only the current touch point.
        textDrawableTouched = false;
        leftDrawableTouched = false;
        rightDrawableTouched = false;
        topDrawableTouched = false;
        bottomDrawableTouched = false;

        if (textDrawableClickListener != null) {
            // Compound drawables come in left, top, right, bottom order. Each offset is the
            // drawable's bounds width or height, or 0 when that side has no drawable.
            int leftOffset = getCompoundDrawables()[0] == null ? 0 : getCompoundDrawables()[0].getBounds().width();
            int rightOffset = getCompoundDrawables()[2] == null ? 0 : getCompoundDrawables()[2].getBounds().width();
            int topOffset = getCompoundDrawables()[1] == null ? 0 : getCompoundDrawables()[1].getBounds().height();
            int bottomOffset = getCompoundDrawables()[3] == null ? 0 : getCompoundDrawables()[3].getBounds().height();

            // The text zone is the rectangle left after cutting off the four drawable strips. It
            // is tested against the measured size, not against padding.
            if (event.getX() >= leftOffset && event.getX() <= getMeasuredWidth() - rightOffset && event.getY() >= topOffset && event.getY() <= getMeasuredHeight() - bottomOffset) {
                textDrawableTouched = true;
                // Example: a down at 1000 and an up at 1400 give 400 ms, which is under the
                // default 1000, so the listener fires on the up event. A press held for 1200 ms
                // does not fire.
                if (lastUpTime > lastDownTime
                        && (lastUpTime - lastDownTime < timeInterval)) {
                    textDrawableClickListener.onDrawableClicked(this);
                }
            } else {
                textDrawableTouched = false;
            }
        }

        if (leftDrawableClickListener != null) {
            Drawable drawableLeft = getCompoundDrawables()[0];
            if (null != drawableLeft) {
                // Centres the hit band vertically on the drawable. A height of 100 and a drawable
                // 40 tall give an offset of 30, so y must be between 30 and 70, with x no more
                // than the drawable's width from the left edge.
                int offsetVertical = (getMeasuredHeight()
                        - drawableLeft.getBounds().height()) >> 1;
                if (event.getX() <= drawableLeft.getBounds().width()
                        && event.getY() >= offsetVertical
                        && event.getY() <= (getMeasuredHeight()
                        - offsetVertical)) {
                    leftDrawableTouched = true;
                    if (lastUpTime > lastDownTime
                            && (lastUpTime - lastDownTime < timeInterval)) {
                        leftDrawableClickListener.onDrawableClicked(this);
                    }
                } else {
                    leftDrawableTouched = false;
                }
            }
        }

        if (rightDrawableClickListener != null) {
            Drawable drawableRight = getCompoundDrawables()[2];
            if (null != drawableRight) {
                int offsetVertical = (getMeasuredHeight()
                        - drawableRight.getBounds().height()) >> 1;
                // Mirrors the left zone: x must be within the drawable's width of the right edge,
                // inside the same centred vertical band.
                if (event.getX() >= getMeasuredWidth()
                        - drawableRight.getBounds().width()
                        && event.getY() >= offsetVertical
                        && event.getY() <= (getMeasuredHeight() - offsetVertical)) {
                    rightDrawableTouched = true;
                    if (lastUpTime > lastDownTime
                            && (lastUpTime - lastDownTime < timeInterval)) {
                        rightDrawableClickListener.onDrawableClicked(this);
                    }
                } else {
                    rightDrawableTouched = false;
                }
            }
        }

        if (topDrawableClickListener != null) {
            Drawable drawableTop = getCompoundDrawables()[1];
            if (null != drawableTop) {
                // Centres the band horizontally. A width of 200 and a drawable 50 wide give an
                // offset of 75, so x must be between 75 and 125, with y no more than the
                // drawable's height from the top.
                int offsetHorizontal = (getMeasuredWidth()
                        - drawableTop.getBounds().width()) >> 1;
                if (event.getY() <= drawableTop.getBounds().height()
                        && event.getX() >= offsetHorizontal
                        && event.getX() <= (getMeasuredWidth() - offsetHorizontal)) {
                    topDrawableTouched = true;
                    if (lastUpTime > lastDownTime
                            && (lastUpTime - lastDownTime < timeInterval)) {
                        topDrawableClickListener.onDrawableClicked(this);
                    }
                } else {
                    topDrawableTouched = false;
                }
            }
        }

        if (bottomDrawableClickListener != null) {
            Drawable drawableBottom = getCompoundDrawables()[3];
            if (null != drawableBottom) {
                int offsetHorizontal = (getMeasuredWidth()
                        - drawableBottom.getBounds().width()) >> 1;
                // The bottom zone is the strip of the drawable's height at the bottom edge, inside
                // the same centred horizontal band.
                if (event.getY() >= (getMeasuredHeight() - drawableBottom
                        .getBounds().height()) && event.getX() >= offsetHorizontal
                        && event.getX() <= (getMeasuredWidth() - offsetHorizontal)) {
                    bottomDrawableTouched = true;
                    if (lastUpTime > lastDownTime
                            && (lastUpTime - lastDownTime < timeInterval)) {
                        bottomDrawableClickListener.onDrawableClicked(this);
                    }
                } else {
                    bottomDrawableTouched = false;
                }
            }
        }

        // Events outside every hit zone, with no click listener set, return false, so later move
        // and up events may not arrive here.
        if (textDrawableTouched || leftDrawableTouched || rightDrawableTouched
                || topDrawableTouched || bottomDrawableTouched || hasOnClickListeners()) {
            result = true;
        }

        return result;
    }

    /**
     * Callback for one tapped zone. It receives this view, so one listener can serve several views
     * or zones.
     */
    public interface DrawableClickListener {

        public void onDrawableClicked(View v);
    }

}
