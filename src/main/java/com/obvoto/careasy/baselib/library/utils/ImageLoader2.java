/*
 * Loads images into ImageViews through Glide. One method loads a path, using a placeholder
 * resource while loading, on error and when the path is missing. The other decodes a bitmap and
 * resizes the view from the screen size.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader2 {

    /**
     * 加载图片
     *
     * @param context
     * @param imageView
     * @param path
     * @param placeId
     */

    public static void loadImage(Context context, ImageView imageView, String path, int placeId) {
        // An empty path, or the literal text null, loads the placeholder resource itself, so the
        // view still shows a centered, cropped image.
        if (TextUtils.isEmpty(path) || "null".equals(path)) {
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(placeId)).placeholder(placeId).error(placeId).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        } else {
            com.bumptech.glide.Glide.with(context).load(path).placeholder(placeId).error(placeId).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
        }
    }

    //按屏幕尺寸缩放加载图片
    public static void loadScaledImage(Activity activity, final String uri, final ImageView imageView, final int margin) {
        // asBitmap hands a decoded Bitmap to setResource, where the view is resized after the
        // image is set.
        com.bumptech.glide.Glide.with(activity).load(uri).asBitmap().into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                imageView.setImageBitmap(resource);
                int width = resource.getWidth();
                int height = resource.getHeight();
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int windowHeight = dm.heightPixels;
                int windowWidth = dm.widthPixels;
                //以1080x1920为基准缩放图片尺寸
                if (windowHeight != 1920 || windowWidth != 1080) {
                    // Scales the bitmap size by the screen size relative to 1080x1920, using
                    // integer division, e.g. 720x1280 on a 1440x2560 screen gives 720*1440/1080 =
                    // 960 wide and 1280*2560/1920 = 1706 high.
                    width = width * windowWidth / 1080;
                    height = height * windowHeight / 1920;
                }
                //显示宽度取屏幕宽度的1.5倍
                float imageViewWidth;
                // Every branch sets the view width to 1.5 times the screen width, so of the scaled
                // values only the height reaches the layout.
                if (width < windowWidth){
                    imageViewWidth = (float) (windowWidth * 1.5);
                } else if (width == windowWidth){
                    imageViewWidth = (float) (windowWidth * 1.5);
                } else {
                    imageViewWidth = (float) (windowWidth * 1.5);
                }
                LogUtils.log("imgscale", "imageViewWidth: " + imageViewWidth + " imageViewHeight: " + (float) height);
                ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
                // The width is fixed at 1.5 times the screen width and the height follows the
                // scaled bitmap, while margin is applied in pixels as left and right padding.
                imageParams.width = (int) imageViewWidth;
                imageParams.height = height;
                imageView.setPadding(margin, 0, margin, 0);
                imageView.setLayoutParams(imageParams);

            }
        });
    }

}
