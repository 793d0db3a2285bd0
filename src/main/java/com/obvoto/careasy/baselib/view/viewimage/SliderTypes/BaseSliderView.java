package com.obvoto.careasy.baselib.view.viewimage.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.GlideRoundTransform;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * When you want to display images in your application, you can just extend the class.
 * If you want to display text(s) in your application, you can extend the {@link TextSliderView}
 * or create your custom slider extended the class.
 */
public abstract class BaseSliderView {
    private String imageUrl;
    private String animationUrl;
    private String animationAssetsFolder;
    private String animationAsset;
    private File imageFile;
    private int imageResId;
    private boolean loaded = false;

    /**
     * A value of 0 means unset. Android never assigns resource id 0, so the loaders skip applying
     * an id of 0.
     */
    private int placeholderResId;
    private int errorResId;

    protected OnSliderClickListener clickListener;

    private View loadingView = null;

    protected Context context;
    private OnSliderEventListener eventListener;

    /**
     * Created once per slider. getBundle always returns this same instance, so callers can attach
     * extra data to this slider.
     */
    private final Bundle bundle;

    private String description;

    protected BaseSliderView(Context context) {
        this.context = context;
        bundle = new Bundle();
    }

    /**
     * Set image resource when request image is error or cant load.
     *
     * @param resId
     *     Image resource id.
     *
     * @return The current object that call this method.
     */
    public BaseSliderView setErrorResId(int resId) {
        this.errorResId = resId;
        return this;
    }

    /**
     * Set the description that you want display.
     *
     * @param description
     *     The String you want display in the ImageView.
     *
     * @return The current object that call this method.
     */
    public BaseSliderView setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Set the image link that you want display.
     *
     * @param url
     *     Image link.
     *
     * @return The current object that call this method.
     */
    public BaseSliderView setImageUrl(String url) {
        // Throws IllegalStateException if a file or resource source is already present, because
        // only one image source is meant to be set.
        if (this.imageFile != null || this.imageResId != 0)
            throw new IllegalStateException("Call multi image function," +
                    "you only have permission to call it once");
        imageUrl = url;
        return this;
    }

    /**
     * Set the lottie link that you want display.
     *
     * @param url
     *     Animation link.
     * @return The current object that call this method.
     */
    public BaseSliderView setAnimationUrl(String url) {
        // Throws only when an image URL is already set. loadLottie prefers animationUrl over
        // imageUrl in any case.
        if (this.imageUrl != null)
            throw new IllegalStateException("Call multi image function,"
                    + "you only have permission to call it once");
        animationUrl = url;
        return this;
    }

    /**
     * Set the lottie asset that you want display.
     *
     * @param folder
     *     animation assets folder.
     * @param asset
     *     animation assets asset.
     * @return The current object that call this method.
     */
    public BaseSliderView setAnimationAsset(String folder, String asset) {
        // An asset animation is refused once any image source has been set.
        if (this.imageFile != null || this.imageResId != 0 || this.imageUrl != null) {
            throw new IllegalStateException("Call multi image function,"
                    + "you only have permission to call it once");
        }
        animationAssetsFolder = folder;
        animationAsset = asset;
        return this;
    }

    /**
     * Check the image is load ok.
     *
     * @return
     *      If loaded image is true.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    /**
     * Get the description of the slider which you set.
     *
     * @return The description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the context that you create the slider.
     *
     * @return Context.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Get your custom slider view to display.
     * Base on {@link BaseSliderView} or {@link TextSliderView} to set attribute.
     *
     * @return View that contain your custom widget and display.
     */
    public abstract View getView();

    /**
     * When you want do something after click, you can use it.
     *
     * @param l
     *     The listener that listen user click event.
     *
     * @return The current object that call this method.
     */
    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        clickListener = l;
        return this;
    }

    /**
     * get the view bundle of this slider
     *
     * @return the bundle of this slider.
     */
    public Bundle getBundle () {
        return bundle;
    }

    /**
     * load the image to a view
     *
     * @param targetImageView the target view that to load the image.
     */
    protected void loadImage(final ImageView targetImageView) {
        // The anonymous callbacks pass this reference to the listener as the slider whose load
        // ended.
        final BaseSliderView slider = this;
        // eventListener must be set before this is called, because onLoadStart is invoked on it
        // directly.
        eventListener.onLoadStart(this);
        Picasso p = Picasso.with(context);
        RequestCreator requestCreator;
        // Source precedence is URL, then file, then resource id. With none set, the method returns
        // after onLoadStart and no result is ever reported.
        if (imageUrl != null){
            requestCreator = p.load(imageUrl);
        }else if(imageFile != null){
            requestCreator = p.load(imageFile);
        }else if(imageResId != 0){
            requestCreator = p.load(imageResId);
        }else return;

        if(requestCreator == null){
            return;
        }

        // Placeholder and error images are applied only when a non-zero resource id was set.
        if(getPlaceholderResId() != 0){
            requestCreator.placeholder(getPlaceholderResId());
        }

        if(getErrorResId() != 0){
            requestCreator.error(getErrorResId());
        }
        requestCreator.fit();
        requestCreator.into(targetImageView, new Callback() {
            @Override
            public void onSuccess() {
                // INVISIBLE rather than GONE keeps the loading view's space in the layout.
                if(loadingView != null) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError() {
                // Only failures reach onLoadResult. Nothing in this class reports true.
                if(eventListener != null){
                    eventListener.onLoadResult(false, slider);
                }
            }
        });
    }

    /**
     * load the animation or the image to a lottie view
     *
     * @param lottieView the target view that to load the animation.
     */
    protected void loadLottie(final LottieAnimationView lottieView) {
        final BaseSliderView slider = this;
        // Precedence is remote animation, then plain image URL, then bundled asset. With none set,
        // nothing is loaded and no event fires.
        if (animationUrl != null) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            lottieView.setAnimationFromUrl(animationUrl);
            lottieView.setFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {
                    if(eventListener != null) {
                        eventListener.onLoadResult(false, slider);
                        if(getErrorResId() != 0) {
                            lottieView.setImageResource(getErrorResId());
                        }
                    }
                }
            });
            lottieView.playAnimation();
        } else if (imageUrl != null) {
            // LottieAnimationView is an ImageView subclass, so a plain image URL can be loaded
            // into it through the Picasso path.
            loadImage((ImageView)lottieView);
        } else if (animationAsset != null) {
            lottieView.setImageAssetsFolder(animationAssetsFolder);
            lottieView.setAnimation(animationAsset);
            lottieView.setFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {
                    if(eventListener != null) {
                        eventListener.onLoadResult(false, slider);
                        if(getErrorResId() != 0) {
                            lottieView.setImageResource(getErrorResId());
                        }
                    }
                }
            });
            lottieView.playAnimation();
            if(loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载圆角图片到视图上
     *
     * @param targetImageView the target view that to load the image.
     * @param radius 圆角大小
     */
    protected void loadRoundImage(final ImageView targetImageView, int radius) {
        // Uses the same source precedence and placeholder rules as loadImage, but goes through
        // Glide so a corner transform can be applied.
        final BaseSliderView slider = this;
        eventListener.onLoadStart(this);
        RequestManager glide = Glide.with(context);
        DrawableTypeRequest request;
        if (imageUrl != null) {
            request = glide.load(imageUrl);
        } else if (imageFile != null) {
            request = glide.load(imageFile);
        } else if (imageResId != 0) {
            // The id is boxed to Integer so Glide treats it as a resource id.
            request = glide.load(Integer.valueOf(imageResId));
        } else return;
        if (request == null) {
            return;
        }
        if (getPlaceholderResId() != 0) {
            request.placeholder(getPlaceholderResId());
        }
        if (getErrorResId() != 0) {
            request.error(getErrorResId());
        }
        request.fitCenter();
        // radius arrives in pixels and is converted with px2dp first. TextSliderRoundView passes
        // dp2px(8), so the transform receives the 8dp value back.
        request.transform(new GlideRoundTransform(context, DensityUtils.px2dp(context, radius)))
                .listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        if (eventListener != null) {
                            eventListener.onLoadResult(false, slider);
                        }
                        // Returning false lets Glide continue its default handling, so the error
                        // drawable is still set on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromCache, boolean isFirstResource) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.INVISIBLE);
                        }
                        // Returning false lets Glide put the loaded drawable into the ImageView
                        // itself.
                        return false;
                    }
                }).into(targetImageView);
    }

    protected void bindView(View v){
        // Finds the progress view inside v. The load callbacks read this field at the moment they
        // run.
        loadingView = v.findViewById(R.id.loading_bar);
        // clickListener is read at click time, so a listener set after the view is built still
        // receives clicks.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {
                if(clickListener != null){
                    clickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }

    public void setOnEventListener(OnSliderEventListener eventListener){
        this.eventListener = eventListener;
    }

    public interface OnSliderClickListener{
        /**
         * When the Slider view is clicked, this method will be called.
         *
         * @param slider
         *     The slider you clicked.
         */
        public void onSliderClick(BaseSliderView slider);
    }

    public interface OnSliderEventListener {
        public void onLoadStart(BaseSliderView slider);
        public void onLoadResult(boolean success, BaseSliderView slider);
    }
}
