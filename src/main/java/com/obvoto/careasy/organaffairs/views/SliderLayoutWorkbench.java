/*
 * A SliderLayout subclass that inflates car_easy_rent_slider_layout into itself and restyles that
 * layout's bottom-right indicator as ovals with a 35 dip bottom margin. The one- and two-argument
 * constructors both lead to the three-argument one, which does all the setup, with
 * R.attr.SliderStyle as the default style attribute.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;
import com.obvoto.careasy.baselib.view.viewimage.Indicators.PagerIndicator;

public class SliderLayoutWorkbench extends SliderLayout {
    private Context context;

    private final View sliderView;

    public SliderLayoutWorkbench(Context mContext) {
        this(mContext, null);
    }

    public SliderLayoutWorkbench(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, R.attr.SliderStyle);
    }

    public SliderLayoutWorkbench(Context mContext, AttributeSet attrs, int defaultStyle) {
        super(mContext, attrs, defaultStyle);
        context = mContext;

        // With attachToRoot true, inflate returns this view itself, so the lookup below searches
        // the whole hierarchy, including the newly added layout.
        sliderView = LayoutInflater.from(mContext).inflate(R.layout.car_easy_rent_slider_layout, this, true);
        PagerIndicator pagerIndicator = (PagerIndicator) sliderView.findViewById(R.id.default_bottom_right_with_margin_indicator);
        pagerIndicator.setDefaultIndicatorShape(PagerIndicator.Shape.Oval);

        // The cast requires the indicator's parent in that layout to be a RelativeLayout, and the
        // params object is changed in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pagerIndicator.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 35.0F);
    }

}
