/*
 * Pages a list through a ViewPager that the view builds and owns. setPageLayout must run before
 * the pager is bound, because each page is inflated from that layout. Binding happens when
 * setiDynamicSore is called, and again on each setData once a callback exists. Each page's items
 * reach the callback as a fresh list, and the callback can report the page's grid through
 * setCurrentGridView.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.organaffairs.callbacks.ItemClickCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a list of menus eight to a page: each page is the page layout, handed with its page index
 * and its items to the callback, which fills the page's grid.
 */
public class DynamicSoreView extends LinearLayout {

    private static final int PAGE_SIZE = 8;

    private final ViewPager viewPager;
    private int pageLayout;
    private List<?> data = new ArrayList<>();
    private ItemClickCallback callback;
    private GridView currentGridView;

    public DynamicSoreView(Context context) {
        this(context, null);
    }

    public DynamicSoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // A ViewPager made in code has no id; giving it one lets it save and restore its current
        // page.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public DynamicSoreView setPageLayout(int pageLayout) {
        this.pageLayout = pageLayout;
        return this;
    }

    public DynamicSoreView setData(List<?> data) {
        // Null becomes an empty list, so the page count below is 0 instead of failing.
        this.data = data == null ? new ArrayList<>() : data;
        if (callback != null) {
            bind();
        }
        return this;
    }

    public void setiDynamicSore(ItemClickCallback callback) {
        this.callback = callback;
        // Binds even if setData was never called, which gives zero pages until data arrives.
        bind();
    }

    /** The grid of the page being bound; the callbacks hand it over under these three names. */
    public void setCurrentGridView(GridView gridView) {
        currentGridView = gridView;
    }

    public void initGridView(GridView gridView) {
        setCurrentGridView(gridView);
    }

    public void attachGridView(GridView gridView) {
        setCurrentGridView(gridView);
    }

    /**
     * Returns whatever grid was handed over last. If the callback reports each page's grid, this
     * may belong to a neighbouring page, because the pager also builds the pages beside the
     * visible one.
     */
    public GridView getCurrentGridView() {
        return currentGridView;
    }

    private void bind() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Ceiling division: 17 items give (17 + 8 - 1) / 8 = 3 pages, 16 give 2, and 0
                // give 0.
                return (data.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(getContext()).inflate(pageLayout, container, false);
                // Page 2 of 17 items takes index 16 alone, since the subList end of 17 is
                // exclusive. Copying makes the callback's list independent of data.
                List<Object> items = new ArrayList<>(data.subList(position * PAGE_SIZE,
                        Math.min(data.size(), (position + 1) * PAGE_SIZE)));
                if (callback != null) {
                    callback.onItemClick(page, position, items);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
