package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.anim;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Morphs the execute-task screen's bottom button between the step looks (a round start button,
 * a wide bar): its background is a rounded rectangle whose size and corners move to the target
 * ButtonAnimConfig over its duration; colours, text and icon are set at once.
 */
public class ButtonAnimator {

    private TextView button;
    private GradientDrawable background;
    private int strokeWidth;

    /** Gives the button its rounded background: fill colour, corner radius and stroke. */
    public void initButton(TextView button, int backgroundColor, int pressedColor, int radius,
                           int strokeWidth, int strokeColor) {
        this.button = button;
        this.strokeWidth = strokeWidth;
        background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);
        background.setStroke(strokeWidth, strokeColor);
        button.setBackground(background);
    }

    public void animateTo(final ButtonAnimConfig config) {
        if (button == null) {
            return;
        }
        background.setColor(config.backgroundColor);
        background.setStroke(strokeWidth, config.strokeColor);
        button.setText(config.text);
        button.setCompoundDrawablesWithIntrinsicBounds(config.drawable, null, null, null);
        final ViewGroup.LayoutParams params = button.getLayoutParams();
        final int fromWidth = button.getWidth() > 0 ? button.getWidth() : config.width;
        final int fromHeight = button.getHeight() > 0 ? button.getHeight() : config.height;
        final float fromRadius = background.getCornerRadius();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(config.duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                background.setCornerRadius(fromRadius + (config.radius - fromRadius) * f);
                if (params != null) {
                    params.width = (int) (fromWidth + (config.width - fromWidth) * f);
                    params.height = (int) (fromHeight + (config.height - fromHeight) * f);
                    button.setLayoutParams(params);
                }
            }
        });
        animator.start();
    }
}
