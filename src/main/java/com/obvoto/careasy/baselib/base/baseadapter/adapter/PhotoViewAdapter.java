/*
 * Pages through image URLs in a ViewPager, each page a new zoomable PhotoView that Glide fills
 * from the URL at that index. Tapping the photo closes the hosting activity with a fade
 * transition. The page object returned to the pager is the view itself, which is why
 * isViewFromObject compares by identity and destroyItem removes the object directly.
 */
package com.obvoto.careasy.baselib.base.baseadapter.adapter;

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
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

public class PhotoViewAdapter extends PagerAdapter {

    private Activity activity;
    private String[] urls;

    public PhotoViewAdapter(Activity activity, String[] urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        PhotoView photoView = new PhotoView(activity);
        // If any step throws, the error is printed and a no-data message is shown, but the view is
        // still returned; if the throw came before addView, the view was never added to the
        // container.
        try {
            Glide.with(activity).load(urls[position])
                    .placeholder(R.drawable.car_easy_add_loading_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .priority(Priority.IMMEDIATE)
                    .into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showMessage(activity, activity.getString(R.string.zkml_image_selector_preview_no_data));
        }
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
