/*
 * Builds one banner page that plays a Lottie animation or shows an image, with a caption under it.
 * getView inflates the layout, applies the caption margins and text, then shows and sizes a mask
 * view or hides it, depending on whether one of the CommonUtils edition checks is true. After that
 * it wires the click and the loading bar through bindView and starts loading through loadLottie.
 * loadLottie tries the animation URL first, then the image URL, then the asset.
 */
package com.obvoto.careasy.baselib.view.viewimage.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

public class LottieSliderView extends BaseSliderView {
    /**
     * No constructor assigns these, so all four stay 0.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public LottieSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default_lottie_v1,null);
        LottieAnimationView target = (LottieAnimationView)v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView)v.findViewById(R.id.description);
        RelativeLayout mRenderTypeLayout = (RelativeLayout) v.findViewById(R.id.render_type_layout);
        // The cast needs the description's parent in the layout to be a RelativeLayout. Setting
        // all four margins replaces any margins the XML gave it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) description.getLayoutParams();
        lp.setMargins(marginLeft,marginTop,marginRight,marginBottom);
        description.setLayoutParams(lp);
        // A null or empty description clears the text instead of keeping the layout's default.
        if(!TextUtils.isEmpty(getDescription())){
            description.setText(getDescription());
        }else{
            description.setText("");
        }

        View mengban = v.findViewById(R.id.mengban);
        if(CommonUtils.isMaskEdition() || CommonUtils.isOverlayEdition() || CommonUtils.isProjectionEdition() || CommonUtils.isShadeEdition()){
            //1.显示蒙版，设置蒙版背景、标题边距和蒙版高度
            mengban.setVisibility(View.VISIBLE);
            mengban.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mengban.setBackground(getContext().getResources().getDrawable(R.drawable.organaffairs_banne_projectionr1));
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) description.getLayoutParams();
            // The 40 here and the 81 below are dp values converted to pixels for the current
            // screen.
            lps.bottomMargin = DensityUtils.dp2px(getContext(),40);
            description.setLayoutParams(lps);
            RelativeLayout.LayoutParams bgHeaderlps = (RelativeLayout.LayoutParams) mengban.getLayoutParams();
            bgHeaderlps.height = DensityUtils.dp2px(getContext(),81);
            mengban.setLayoutParams(bgHeaderlps);

            // Both branches bind the view and then load the animation, so the loading bar is
            // found before a loaded animation hides it. Only the mask setup differs.
            bindView(v);
            loadLottie(target);
        }else{
            //2.其他单位：隐藏蒙版
            mengban.setVisibility(View.GONE);
            // 处理加载lottie动画
            bindView(v);
            // If only an image file or resource id was set, loadLottie has no branch for them, so
            // the view stays empty.
            loadLottie(target);
        }


        return v;
    }
}
