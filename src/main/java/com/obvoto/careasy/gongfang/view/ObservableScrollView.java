/*
 * ScrollView that forwards every scroll-position change to at most one registered listener,
 * passing the new and old horizontal and vertical offsets unchanged.
 */
package com.obvoto.careasy.gongfang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public interface OnScrollListener{
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A later call replaces the previous listener, and passing null stops notifications.
     */
    public void setOnObservableScrollViewListener(OnScrollListener listener){
        scrollListener = listener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the view's own scroll handling is done before the listener
        // hears about the change.
        super.onScrollChanged(l, t, oldl, oldt);
        //通知滚动事件
        if (scrollListener != null){
            scrollListener.onScrolled(l,t,oldl,oldt);
        }
    }
}
