/*
 * Builds one slider page. getView inflates organanffairs_render_type_default, picks the image
 * scale type, loads imageUrl into the image with Glide, and then positions and fills the
 * description text. The overlay view mengban is shown or hidden according to overlayVisible, and
 * it is restyled when any CommonUtils edition check returns true. The setters only store values,
 * so they must be called before getView to take effect.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.BaseSliderView;
import com.obvoto.careasy.R;

public class WorkbenchTextSliderView extends BaseSliderView {

	/**
	 * Only the exact string CENTER selects CENTER_CROP, and null or any other value gives FIT_XY.
	 */
	private String scaleType;
	private String aspectRatio;

	/**
	 * These default to 1:1 and keep the values from the last parsed aspectRatio across getView
	 * calls.
	 */
	private int aspectWidth = 1;
	private int aspectHeight = 1;
	private int imageHeight = 0;

	public WorkbenchTextSliderView(Context context) {
		super(context);
	}

	private int marginLeft;
	private int marginTop;
	private int marginRight;
	private int marginBottom;
	private String imageUrl;
	private boolean overlayVisible = false;

	/**
	 * The margins are pixel values applied to the description text, and bannerImage is the Glide
	 * load source. The one-argument constructor leaves the margins at 0 and the URL null.
	 */
	public WorkbenchTextSliderView(Context context, int left, int top, int right, int bottom, String bannerImage) {
		super(context);
		this.marginLeft = left;
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
		this.imageUrl = bannerImage;
	}

	public void setOverlayVisible(boolean overlayVisible) {
		this.overlayVisible = overlayVisible;
	}

	@Override
	public View getView() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.organanffairs_render_type_default, null);
		ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
		TextView txtDescription = (TextView) v.findViewById(R.id.description);
		RelativeLayout layout=(RelativeLayout)v.findViewById(R.id.render_type_layout);

		if("CENTER".equals(scaleType)){
			target.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}else{
			target.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		//根据屏幕调整图片高度  宽度需要减去 两边的距离 14  左  14 右
		int realWidth = context.getResources().getDisplayMetrics()
				.widthPixels - DensityUtils.dip2px(getContext(),14.0F) * 2;

		//设置图片高度
		if(!JsonUtils.isNullOrEmpty(aspectRatio) && aspectRatio.contains(":")){
			// A value such as 16:9 gives 16 and 9. A non-numeric part makes Integer.parseInt throw
			// NumberFormatException out of getView, and a string without a colon leaves the
			// earlier values in place.
			aspectWidth = Integer.parseInt(aspectRatio.split(":")[0]);
			aspectHeight = Integer.parseInt(aspectRatio.split(":")[1]);
		}

		if(aspectWidth!=0){
			imageHeight = realWidth*aspectHeight/aspectWidth;
		}

		Glide.with(context)
				.load(imageUrl)
				.into(target);

		//设置文字部分
		RelativeLayout.LayoutParams textLoaderParams = (RelativeLayout.LayoutParams) txtDescription.getLayoutParams();
		// These margins replace whatever the layout declared for the description.
		textLoaderParams.setMargins(marginLeft,
				marginTop,
				marginRight,
				marginBottom);
		txtDescription.setLayoutParams(textLoaderParams);

		String description = getDescription();
		// A null or empty description shows as empty text.
		if (!TextUtils.isEmpty(description)){
			txtDescription.setText(description);
		}else {
			txtDescription.setText("");
		}

		View mengban=v.findViewById(R.id.mengban);
		if(overlayVisible) {
			mengban.setVisibility(View.VISIBLE);
		} else {
			mengban.setVisibility(View.GONE);
		}
		// This block runs regardless of overlayVisible, so it restyles the overlay but never shows
		// it. It sets the text's bottom margin to 14 dip, overriding the constructor's
		// marginBottom, and fixes the overlay height at 40 dip.
		if(CommonUtils.isMaskEdition()||CommonUtils.isTextMaskEdition()||CommonUtils.isOverlayEdition()||CommonUtils.isProjectionEdition()||CommonUtils.isShadeEdition()){
			mengban.setBackgroundColor(Color.parseColor("#FFFFFF"));
			mengban.setBackground(getContext().getResources().getDrawable(R.drawable.organaffairs_banne_projectionr1));
			RelativeLayout.LayoutParams textLoaderParams1 = (RelativeLayout.LayoutParams) txtDescription.getLayoutParams();
			textLoaderParams1.bottomMargin= DensityUtils.dip2px(getContext(),14.0F);
			txtDescription.setLayoutParams(textLoaderParams1);

			RelativeLayout.LayoutParams mengbanParams = (RelativeLayout.LayoutParams) mengban.getLayoutParams();
			mengbanParams.height=DensityUtils.dip2px(getContext(),40.0F);
			mengban.setLayoutParams(mengbanParams);
		}
		bindView(v);
		return v;
	}

	public void setScaleType(String scaleType) {
		this.scaleType = scaleType;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
}
