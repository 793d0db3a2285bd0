/*
 * Lets the whole scroll view be dragged vertically once its content sits at the top or bottom
 * edge, then springs it back on release. init records the rest bounds and the view and child
 * heights after layout. dispatchTouchEvent measures each move from the down point and shifts the
 * frame by half the vertical distance through layout. On up or cancel it restores the rest bounds
 * with a short translate animation. Gestures that start mostly horizontal go to normal handling.
 */
package com.obvoto.careasy.baselib.view.horizontalscrollitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 滑动到顶部或底部后继续竖直拖动时整体跟随移动，松手后回弹的ScrollView
 */
public class MyScrollView extends ScrollView {

    /** 记录按下操作时刻的Y轴位置 */
    private int downY;
    /** 记录按下时刻的X轴位置 */
    private int downX;
    /**是否水平拖动 */
    private boolean horizontalMove;
    /** 初始布局位置，用于拖动和回弹 */
    private int originalLeft;
    private int originalTop;
    private int originalRight;
    private int originalBottom;

    /** 是否处于拖动状态 */
    private boolean isMoved = false;
    /** 当前滚动距离 */
    private int scrollOffset;
    /** ScrollView的高度 */
    private int viewHeight;
    /** ScrollView内部的高度（内部所有东西的总称） */
    private int childHeight;

    public MyScrollView(Context context) {
        super(context);
        init();
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 记录初始位置与高度，并在子view高度变化时更新
     */
    private void init() {
        // Keeps childHeight and viewHeight current when the content changes size, because the
        // bottom-edge test compares scrollY plus viewHeight against childHeight; like the posted
        // task below, it reads the child at index 0 and needs one to exist.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (childHeight != getChildAt(0).getMeasuredHeight()) { // 获取子控件高度
                    childHeight = getChildAt(0).getMeasuredHeight(); // 记录子view高度
                    MyScrollView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHeight = getHeight();
                        }
                    });
                }
            }
        });

        // 布局完成后记录初始位置与高度
        post(new Runnable() {
            @Override
            public void run() {
                // These are read in a posted task because the constructor runs before layout, when
                // these bounds are still zero; they become the rest position that every drag and
                // spring-back uses.
                originalLeft = getLeft();
                originalTop = getTop();
                originalBottom = getBottom();
                originalRight = getRight();
                viewHeight = getHeight();
                childHeight = getChildAt(0).getMeasuredHeight();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下屏幕
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                isMoved = false;
                horizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 水平移动距离大于20视为水平移动
                int  moveX = (int) ev.getX();
                int  moveY = (int) ev.getY();
                //横竖相减的结果
                int seY = downY - moveY;
                int  seX = downX  - moveX;
                // Once set, the flag stays true until the gesture ends.
                if (Math.abs(seX) > 20) {
                    horizontalMove = true;
                }
                //尚未开始拖动且为水平移动时，交给默认处理
                if(!isMoved && horizontalMove){
                    return super.dispatchTouchEvent(ev);
                }
                scrollOffset = getScrollY(); // 获取滑动距离
                // 在顶部向下拖动
                if (Math.abs(seY) > Math.abs(seX) && Math.abs(seX) < 5&& seY < 0&& scrollOffset == 0) {
                    // Returning true withholds the move from the ScrollView, so the content does
                    // not scroll while the frame follows the finger; sideways drift must stay
                    // under 5 px for a drag to begin.
                    layout(originalLeft, originalTop - seY / 2,originalRight, originalBottom - seY / 2);
                    isMoved = true; // 滑动状态
                    return true;
                } else if (Math.abs(seY) > Math.abs(seX) && Math.abs(seX) < 5&& seY > 0&& scrollOffset + viewHeight == childHeight) {
                    // 在底部向上拖动
                    layout(originalLeft, originalTop - seY / 2,originalRight, originalBottom - seY / 2);
                    isMoved = true; // 滑动状态
                    return true;
                } else if (isMoved) {
                    // After a drag has begun, every move keeps following the finger, even past the
                    // rest point or sideways, until up or cancel.
                    layout(originalLeft, originalTop - seY / 2,originalRight, originalBottom - seY / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalMove = false;
                if (isMoved) {
                    // Animates from the current offset back to zero, e.g. a frame 40 px low slides
                    // up over 200 ms, while the layout call below puts the real bounds back at
                    // once.
                    TranslateAnimation trans = new TranslateAnimation(0, 0,getTop() - originalTop, 0);
                    trans.setDuration(200);
                    startAnimation(trans);
                    // view动画不会改变位置，需要重新布置位置
                    layout(originalLeft, originalTop, originalRight, originalBottom); // 重置View至初始位置
                    isMoved = false;
                    // An up that ended a drag is consumed, so the ScrollView's own up handling
                    // does not run; a cancel still reaches it.
                    if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    return  true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
