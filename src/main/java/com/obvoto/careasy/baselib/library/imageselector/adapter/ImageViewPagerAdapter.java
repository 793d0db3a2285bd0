/*
 * Supplies ViewPager pages, one per entry in the image list. Each page is inflated from a layout
 * and filled by Glide from the entry's path. A click on a page reports that page's position and
 * entry to the listener set through setOnImageClickListener. The inflated view itself serves as
 * the page key, which isViewFromObject compares by identity.
 */
package com.obvoto.careasy.baselib.library.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<SingleImage> images;
    private RequestManager requestManager;
    private OnImageClickListener listener;

    public interface OnImageClickListener {
        void onImageClick(int index, SingleImage file);
    }

    public ImageViewPagerAdapter(Context context, ArrayList<SingleImage> images) {
        this.context = context;
        this.images = images;
        // One request manager is built from the constructor's context and reused for every page
        // load.
        requestManager = Glide.with(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Not attached on inflate, because the view is added to the container explicitly further
        // down.
        View imageView = LayoutInflater.from(context).inflate(R.layout.zkml_image_selector_image_view_pager_adpter, container, false);
        // The image loads only when the layout root is an ImageView; otherwise the page still
        // appears and still takes clicks.
        if (imageView instanceof ImageView) {
            ImageView photoView = (ImageView) imageView;
            requestManager.load(images.get(position).getPath()).into(photoView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the page is built, so the listener gets that
                // page's index and entry.
                listener.onImageClick(position, images.get(position));
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof ImageView) {
            container.removeView((ImageView) object);
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

}
