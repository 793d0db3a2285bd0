/*
 * Wraps the pager with one flag that both touch entry points check before the pager sees an event.
 * While the flag is set, swipes do nothing and only setCurrentItem calls move the page.
 */
package com.obvoto.careasy.baselib.base.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The tab screens' pager; setViewTouchMode(true) stops paging by swipes (the tabs still switch). */
public class ViewPagerCompat extends ViewPager {

    private boolean touchLocked;

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewTouchMode(boolean locked) {
        touchLocked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked this returns false before the pager's drag tracking runs, so touches stay
        // with the page content.
        return !touchLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked the event goes unconsumed and passes back up to the parent.
        return !touchLocked && super.onTouchEvent(ev);
    }
}
