/*
 * SliderLayout subclass that inflates its own slider layout into itself and then styles the
 * bottom-right indicator found in it, setting an oval indicator shape and raising it 35 dp above
 * the bottom edge.
 */
package com.obvoto.careasy.gongfang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;
import com.obvoto.careasy.baselib.view.viewimage.Indicators.PagerIndicator;

public class SliderLayoutWorkbench extends SliderLayout {

    private Context context;

    private final View rootView;

    public SliderLayoutWorkbench(Context context) {
        // The one-argument constructor delegates to the two-argument one, which supplies the
        // SliderStyle theme attribute as default style, so every path reaches the three-argument
        // constructor.
        this(context, null);
    }

    public SliderLayoutWorkbench(Context context, AttributeSet attrs) {
        this(context, attrs, com.obvoto.careasy.R.attr.SliderStyle);
    }

    public SliderLayoutWorkbench(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Passing true attaches the inflated layout to this view, and the returned root is this
        // view, so the indicator lookup searches the merged children.
        rootView = LayoutInflater.from(context).inflate(com.obvoto.careasy.R.layout.car_easy_rent_slider_layout ,this, true);
        PagerIndicator indicator = (PagerIndicator)rootView.findViewById(com.obvoto.careasy.R.id.default_bottom_right_with_margin_indicator);

        indicator.setDefaultIndicatorShape(PagerIndicator.Shape.Oval);
        RelativeLayout.LayoutParams animRrams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        // The cast requires the indicator's parent to be a RelativeLayout; the margin is 35 dp
        // converted to pixels and written into the params object returned by getLayoutParams.
        animRrams.bottomMargin = DensityUtils.dpToPx(getContext(), 35f);
    }
}
