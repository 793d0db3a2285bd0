/*
 * ScrollView that forwards every scroll position change to one optional listener, after its own
 * handling in super.onScrollChanged.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 监听对象
     */
    private OnScrollListener scrollListener;

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnObservableScrollViewListener(OnScrollListener onObservableScrollViewListener) {
        this.scrollListener = onObservableScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's own scroll handling is done before the listener sees the
        // new offsets (l, t) and the previous ones (oldl, oldt).
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * 滚动监听对象定义
     */
    public interface OnScrollListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }

}
