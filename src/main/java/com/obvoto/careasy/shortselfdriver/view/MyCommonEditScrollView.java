/*
 * An edit field with emoji handling from its base class that coordinates vertical scrolling with a
 * scrolling parent. Each measure pass recomputes scrollRange and canScroll; onTouchEvent then asks
 * the parent not to intercept while canScroll holds and no edge has been reached, and otherwise
 * lets it intercept. onScrollChanged marks an edge when the scroll offset reaches 0 or
 * scrollRange, and from then on dispatchTouchEvent turns the rest of that gesture into cancel
 * events until the next ACTION_DOWN.
 */
package com.obvoto.careasy.shortselfdriver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

public class MyCommonEditScrollView extends ContainsEmojiEditText {
    // 记录是否可以上下滚动
    private boolean canScroll;
    // 记录滚动的范围
    private int scrollRange;
    private boolean atScrollEdge = false;

    public MyCommonEditScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MyCommonEditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyCommonEditScrollView(Context context) {
        super(context);
        init();
    }

    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 通过measure后，才能调用getHeight()和getMeasuredHeight()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算是否可以滚动
        canScroll = checkScrollable();
    }

    @Override
    public boolean dispatchTouchEvent(
            MotionEvent event) {
        // A new gesture clears the edge flag before the check below, so the down event itself is
        // never turned into a cancel.
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            atScrollEdge = false;
        }
        if(atScrollEdge){

            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // 如果可以滚动，对父视图调用requestDisallowInterceptTouchEvent(true)，
        // 禁止它拦截事件
        // 如果不能滚动，对父视图调用requestDisallowInterceptTouchEvent(false)，
        // 让它拦截事件
        if (canScroll) {
            // 这句话的主要目的就是阻止在EditText中拖动的时候
            // ScrollView做出反映，让ScrollView无权处理触摸事件
            if (!atScrollEdge) {
                getParent().requestDisallowInterceptTouchEvent(true);

            }
        } else {
            //如果EditText没有滚动的范围，将事件移交给父控件
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: with a scrollRange of 240, an offset of 0 or 240 counts as an edge and hands
        // touches back to the parent.
        if (t==scrollRange || t==0){
            getParent().requestDisallowInterceptTouchEvent(false);
            atScrollEdge = true;
        }
    }
    /**
     * 计算是否可以滚动
     */
    private boolean checkScrollable() {
        int c = getScrollY();
        // Text layout height minus the visible text area. Example: 400px of text in a 200px view
        // with 20px top and 20px bottom padding gives 400 - 160 = 240.
        scrollRange = getLayout().getHeight()
                - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;}
        return false;

    }

}
