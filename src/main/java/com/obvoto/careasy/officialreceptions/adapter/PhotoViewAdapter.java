/*
 * Pages through an array of image URLs in a ViewPager, with one zoomable PhotoView per page loaded
 * by Glide behind a loading placeholder. Tapping a photo finishes the host activity with a fade
 * transition.
 */
package com.obvoto.careasy.officialreceptions.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.obvoto.careasy.R;

public class PhotoViewAdapter extends PagerAdapter {
    private String[] urls;
    private Activity activity;

    public PhotoViewAdapter(Activity activity,String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The array must be non-null, and its length is the page count.
        return urls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check matches a
        // view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoView photoView = new PhotoView(activity);
        // A load or attach failure is printed and the view is still returned, possibly without
        // having been added to the container.
        try {
            // Caches the source image on disk and requests immediate load priority.
            Glide.with(activity).load(urls[position]).placeholder(R.drawable.car_easy_add_loading_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).priority(Priority.IMMEDIATE).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

}
