/*
 * A SliderLayout subclass that inflates car_easy_rent_slider_layout into itself and gives that
 * layout's bottom-right indicator oval dots and a 15 dip bottom margin. The one- and two-argument
 * constructors chain into the three-argument one, which does all the setup, using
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

public class SliderLayoutWorkbenchBanner extends SliderLayout {
    private Context context;

    private final View sliderView;

    public SliderLayoutWorkbenchBanner(Context mContext) {
        this(mContext, null);
    }

    public SliderLayoutWorkbenchBanner(Context mContext, AttributeSet attrs) {
        this(mContext, attrs, R.attr.SliderStyle);
    }

    public SliderLayoutWorkbenchBanner(Context mContext, AttributeSet attrs, int defaultStyle) {
        super(mContext, attrs, defaultStyle);
        context = mContext;

        // Because attachToRoot is true, inflate returns this view itself, so the lookup below
        // covers the whole hierarchy, including the added layout.
        sliderView = LayoutInflater.from(mContext).inflate(R.layout.car_easy_rent_slider_layout, this, true);
        PagerIndicator pagerIndicator = (PagerIndicator) sliderView.findViewById(R.id.default_bottom_right_with_margin_indicator);
        pagerIndicator.setDefaultIndicatorShape(PagerIndicator.Shape.Oval);

        // The cast needs the indicator to sit in a RelativeLayout within that layout, and the
        // margin is set on the existing params object.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pagerIndicator.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 15.0F);
    }

}
