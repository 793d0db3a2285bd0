/*
 * Cycles single-line text through a TextSwitcher with a vertical slide in which the entering and
 * leaving TextViews move the same way, one switcher height apart, over 1.2 seconds with an
 * accelerating interpolator. Children come from makeView, and each change is animated by two
 * ScrollAnimation objects built once in init. resetAnimations puts those two back if other code
 * has swapped them out.
 */
package com.obvoto.careasy.scheduledbus.bus.page;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obvoto.careasy.R;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private ScrollAnimation inAnimation;
    private ScrollAnimation outAnimation;
    private Context context;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before init(), because setFactory calls makeView, which builds the TextViews
        // from this field.
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);
        inAnimation = createAnima(true, true);
        outAnimation = createAnima(false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * up only flips the sign of the offset; fillAfter false leaves no offset on the view once the
     * animation ends.
     */
    private ScrollAnimation createAnima(boolean turnIn, boolean up) {
        ScrollAnimation mScroller = new ScrollAnimation(turnIn, up);
        mScroller.setDuration(1200);
        mScroller.setFillAfter(false);
        mScroller.setInterpolator(new AccelerateInterpolator());
        return mScroller;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(12);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(getResources().getColor(R.color.white));
        return textView;
    }

    class ScrollAnimation extends Animation {

        private final boolean turnIn;
        private final boolean up;
        private Camera camera;
        private float viewHeight, viewWidth;

        public ScrollAnimation(boolean turnIn, boolean up) {
            this.turnIn = turnIn;
            this.up = up;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Taken from the enclosing switcher rather than from the width/height arguments, and
            // read at each start, so a resized switcher gets matching offsets.
            viewHeight = AutoVerticalScrollTextView.this.getHeight();
            viewWidth = AutoVerticalScrollTextView.this.getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float depthZ = viewWidth;
            float depthY = viewHeight;
            Camera camera = this.camera;
            int direction = this.up ? 1 : -1;
            Matrix matrix = t.getMatrix();
            camera.save();
            // With up true and a height of 40 at time 0.5, the entering view is offset by
            // 40*(0.5-1) = -20 and the leaving one by 40*0.5 = 20. They run from -40 to 0 and from
            // 0 to 40, one height apart.
            if (turnIn) {
                camera.translate(0, direction * viewHeight * (interpolatedTime - 1), 0);
            } else {
                camera.translate(0, direction * viewHeight * interpolatedTime, 0);
            }
            // save/restore keeps the shared Camera from accumulating offsets across frames. The
            // surrounding translations apply the camera transform around the point at the
            // switcher's width and height.
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-depthZ, -depthY);
            matrix.postTranslate(depthZ, depthY);
        }
    }

    public void resetAnimations() {
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }
        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

}
