/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page view is added to the
 * container on demand and returned as its own key, so isViewFromObject is an identity check and
 * destroyItem simply removes the same view again.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views = null;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // An empty list yields 0; the list itself must be non-null, since size() is called on it
        // directly.
        return views.size()>0?views.size():0;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
