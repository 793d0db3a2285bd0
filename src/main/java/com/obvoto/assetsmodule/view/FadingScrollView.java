/*
 * Fades a caller-supplied view in as the page scrolls down and reports the same fraction to a
 * listener. onMeasure takes the fade distance from the height view's measured height, or keeps 500
 * px if none is set. onScrollChanged turns the vertical offset into a 0 to 1 fraction, and
 * applyFade sets it as the fading view's alpha.
 */
package com.obvoto.assetsmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class FadingScrollView extends NestedScrollView {
    private View fadingView;
    private View fadingHeightView;
    private int fadeDistance = 500;
    private OnScrollFadeListener pageScrollListener;

    public FadingScrollView(Context context) {
        super(context);
    }

    public FadingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFadingView(View fadingView) {
        this.fadingView = fadingView;
    }

    public void setFadingHeightView(View fadingView) {
        this.fadingHeightView = fadingView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (fadingHeightView != null) {
            // Read again on every measure pass, so the fade distance follows the height view's
            // current size.
            fadeDistance = fadingHeightView.getMeasuredHeight();
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        float fadePer = 0.00f;
        // Offsets up to 30 px count as 0, and anything past fadeDistance counts as fadeDistance.
        // With a distance of 500, offset 250 gives 0.5, 20 gives 0 and 800 gives 1.
        if (t > fadeDistance) {
            t = fadeDistance;
        } else if (t <= 30) {
            t = 0;
        }

        //透明度从0-1
        fadePer = (float) t / (float) fadeDistance;
        applyFade(fadePer);

    }

    void applyFade(float fadePer) {
        // Exceptions are caught and printed, so a missing fading view or listener does not stop
        // scrolling. A null listener throws only after the alpha has been set.
        try {
            setActionBarAlpha(fadePer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws when setFadingView has not been called, so direct callers must handle the exception.
     */
    public void setActionBarAlpha(float alpha) throws Exception {
        if (null == fadingView) {
            throw new Exception("fadingView is null...");
        }
        fadingView.setAlpha(alpha);
        if (alpha==1.0) {
            pageScrollListener.onScroll(alpha);
        }else{
            pageScrollListener.onScroll(alpha);
        }
    }

    public void setOnPageScrollListener(OnScrollFadeListener onPageScrollListener) {
        this.pageScrollListener = onPageScrollListener;
    }


    public interface OnScrollFadeListener {
        void onScroll(float fadePer);
    }

}
