/*
 * Builds a banner from a ViewPager that fills the layout and a PagerIndicator laid over it, both
 * created in the constructor. addSlider and removeAllSliders change the shared sliders list and
 * then tell the adapter and the indicator, so the page count and the dot count stay equal. A
 * main-looper Handler reposts nextSlide every CYCLE_DELAY milliseconds while cycling is true.
 * Attaching to a window restarts it and detaching removes it. On each page change the indicator
 * highlights the new position. When a CustomSliderAnimation is set, the leaving and shown pages,
 * found by their position tags, are handed to it.
 */
package com.obvoto.careasy.baselib.view.viewimage.Animations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.view.viewimage.Indicators.PagerIndicator;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: its slides ({@link BaseSliderView}) in a pager that turns to the next slide every few
 * seconds, with a page indicator placed by a preset.
 */
public class SliderLayout extends RelativeLayout {

    /** How a slide turns into the next. */
    public enum Transformer {
        Default, Accordion
    }

    /** Where the page indicator sits. */
    public enum PresetIndicators {
        Center_Bottom, Right_Bottom, Right_Bottom_With_Margin
    }

    /**
     * Milliseconds between automatic page turns, used both for the first post and for every
     * repost.
     */
    private static final long CYCLE_DELAY = 4000;

    /**
     * Backs the adapter: its order is the page order and its size is the page count.
     */
    private final List<BaseSliderView> sliders = new ArrayList<>();
    private final ViewPager viewPager;
    private final PagerIndicator pagerIndicator;
    private final SliderAdapter adapter = new SliderAdapter();
    /**
     * Bound to the main looper so nextSlide runs on the UI thread, where the ViewPager may be
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CustomSliderAnimation customAnimation;
    /** Slides turn by themselves until stopAutoCycle. */
    private boolean cycling = true;

    /**
     * Reposts itself, so a single post keeps the cycle going until removeCallbacks. The modulo
     * wraps the last page back to the first: with 3 slides, page 2 goes to (2 + 1) % 3 = 0.
     */
    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            // A run that still arrives after cycling was turned off ends the loop without
            // reposting.
            if (!cycling) {
                return;
            }
            int count = adapter.getCount();
            // With zero or one slide there is nowhere to turn. The repost below still keeps the
            // timer alive, so slides added later get cycled.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The pager gets a generated id because Android saves and restores view state only for views
     * that have an id.
     */
    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pagerIndicator = new PagerIndicator(context);
        // Added after the pager, so the dots are drawn over the pages.
        addView(pagerIndicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Must come after addView: setPresetIndicator casts and edits the LayoutParams that
        // addView gave the indicator.
        setPresetIndicator(PresetIndicators.Center_Bottom);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before setSelected overwrites it, so it still holds the page that is
                // leaving.
                int previous = pagerIndicator.getmPreviousSelectedPosition();
                pagerIndicator.setSelected(position);
                if (customAnimation != null) {
                    // Pages are found by the position tags that instantiateItem sets. A page the
                    // pager has already destroyed is not found and is skipped.
                    View old = viewPager.findViewWithTag(previous);
                    if (old != null) {
                        customAnimation.onCurrentItemDisappear(old);
                    }
                    View shown = viewPager.findViewWithTag(position);
                    if (shown != null) {
                        customAnimation.onNextItemAppear(shown);
                    }
                }
            }
        });
    }

    /**
     * Appends the slide as the last page. The indicator is resized and then re-highlighted on the
     * current page, because setCount rebuilds every dot.
     */
    public void addSlider(BaseSliderView slider) {
        // A slider reports its image loads to its owner; a failed load keeps its error image.
        slider.setOnEventListener(new BaseSliderView.OnSliderEventListener() {
            @Override
            public void onLoadStart(BaseSliderView target) {
            }

            @Override
            public void onLoadResult(boolean success, BaseSliderView target) {
            }
        });
        sliders.add(slider);
        // Because getItemPosition returns POSITION_NONE, this makes the pager re-create every page
        // from the list.
        adapter.notifyDataSetChanged();
        pagerIndicator.setCount(sliders.size());
        pagerIndicator.setSelected(viewPager.getCurrentItem());
    }

    /**
     * Empties the pager. With a count of 0 the indicator has no dots and hides itself.
     */
    public void removeAllSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
        pagerIndicator.setCount(0);
    }

    /**
     * Any value other than Accordion goes back to the plain slide by clearing the transformer.
     */
    public void setPresetTransformer(Transformer transformer) {
        if (transformer == Transformer.Accordion) {
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    // the leaving page folds to its right edge, the coming one unfolds from its left edge
                    page.setPivotX(position < 0 ? 0 : page.getWidth());
                    // position runs from -1 to 0 for the leaving page and from 0 to 1 for the
                    // coming one, so the width scale shrinks toward 0 at the edges. For example,
                    // position -0.25 gives scale 0.75 pivoted at x = 0, and position 0.25 gives
                    // 0.75 pivoted at the page width.
                    page.setScaleX(position < 0 ? 1f + position : 1f - position);
                }
            });
        } else {
            viewPager.setPageTransformer(false, null);
        }
    }

    /**
     * Both horizontal rules are cleared first so that switching presets never leaves the old rule
     * in place. Every preset sits at the bottom with an 8 dp bottom margin.
     */
    public void setPresetIndicator(PresetIndicators preset) {
        LayoutParams params = (LayoutParams) pagerIndicator.getLayoutParams();
        params.removeRule(CENTER_HORIZONTAL);
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // 8 dp in pixels; at density 2.0 this is 16 px.
        int margin = (int) (getResources().getDisplayMetrics().density * 8);
        params.setMargins(0, 0, 0, margin);
        if (preset == PresetIndicators.Center_Bottom) {
            params.addRule(CENTER_HORIZONTAL);
        } else {
            params.addRule(ALIGN_PARENT_RIGHT);
            // Right_Bottom keeps 8 dp from the right edge; Right_Bottom_With_Margin doubles it to
            // 16 dp.
            params.rightMargin = preset == PresetIndicators.Right_Bottom_With_Margin ? margin * 2 : margin;
        }
        pagerIndicator.setLayoutParams(params);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        pagerIndicator.setIndicatorVisibility(visibility);
    }

    public PagerIndicator getPagerIndicator() {
        return pagerIndicator;
    }

    public void setCustomAnimation(CustomSliderAnimation animation) {
        this.customAnimation = animation;
    }

    /**
     * Removing first keeps at most one nextSlide queued, so repeated calls never speed up the
     * cycle.
     */
    public void startAutoCycle() {
        handler.removeCallbacks(nextSlide);
        cycling = true;
        handler.postDelayed(nextSlide, CYCLE_DELAY);
    }

    /**
     * The stop is remembered in cycling, so onAttachedToWindow does not restart the cycle.
     */
    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(nextSlide);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // cycling starts as true, so a newly attached banner begins turning without any call to
        // startAutoCycle.
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued turn so a detached view is not turned. cycling is left as it was, so
        // the cycle resumes on the next attach.
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After a rebuild the slide's view may still sit in its old parent. Adding a view that
            // already has a parent throws, so it is detached first.
            View view = sliders.get(position).getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // This tag is the position that onPageSelected searches for.
            view.setTag(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed after notifyDataSetChanged, so the pager destroys it
            // and re-creates it from the current list.
            return POSITION_NONE;
        }
    }
}
