/*
 * Pager adapter over a fixed list of page views supplied by the caller. Each position adds its
 * prebuilt view to the container and returns that same view as the page key, and destroyItem
 * removes it again, so views are reused rather than created per position.
 */
package com.obvoto.careasy.performance.gw.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PerformanceMonthViewPagerAdapter extends PagerAdapter {

    /**
     * Held by reference, not copied; getCount reads the list's current size.
     */
    private List<View> pageViews;

    /**
     * @param pageViews 需要滑动的页数数组
     */
    public PerformanceMonthViewPagerAdapter(List<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    /**
     * 获得所要滑动的页数
     */
    @Override
    public int getCount() {
        return pageViews.size();
    }

    /**
     * 将当前视图添加到container
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    /**
     * 把指定的view从container中移除掉
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }
}
