/*
 * Pages through station images, one per URL, loaded with the Glide RequestManager the caller
 * passes in. instantiateItem inflates a page, adds it to the container and returns that view as
 * the page key. For this reason isViewFromObject is a plain identity check.
 */
package com.obvoto.careasy.scheduledbus.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.obvoto.careasy.scheduledbus.R;

import java.util.List;

public class StationWholeSceneAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private RequestManager glideRequestManager;

    public StationWholeSceneAdapter(Context context, List<String> imageUrls, RequestManager glideRequestManager) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.glideRequestManager = glideRequestManager;
    }

    @Override
    public int getCount() {
        return imageUrls.size();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ImageView) {
            container.removeView((ImageView) object);
        }
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with attachToRoot set to false and then added to the container
        // explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_bus_line_station_whole_scene_adapter, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // The loading icon is set as both the placeholder and the fallback image.
        glideRequestManager.load(imageUrls.get(position))
                .placeholder(R.mipmap.car_easy_add_loading_icon)
                .error(R.mipmap.car_easy_add_loading_icon)
                .into(imageView);
        // The view is added to the container before it is returned, as PagerAdapter requires of
        // instantiateItem.
        container.addView(view);
        return view;
    }



}
