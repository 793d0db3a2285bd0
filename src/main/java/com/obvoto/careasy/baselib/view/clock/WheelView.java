/*
 * Shows a vertical picker wheel. One LinearLayout child holds the item views around currentItem,
 * which rebuild creates from the adapter. dispatchDraw shifts that layout so the current item sits
 * in the band between two lines. Drags and flings go to doScroll, which adds to scrollingOffset
 * and, for each whole item height moved, changes currentItem through setCurrentItem, which
 * rebuilds and notifies the changing listeners. When a touch or fling ends, justify settles on the
 * nearest item and reports the end of scrolling. Scrolling and drawing both need itemHeight, so
 * nothing moves before onMeasure has run.
 */
package com.obvoto.careasy.baselib.view.clock;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelView
 * 文件描述：滚轮选择器：竖排显示 visibleItems 项，当前项居中并有上下分隔线；拖动或甩动后停在
 * 最近的一项，当前项变化时回调 OnWheelChangedListener，滚动开始/结束回调
 * OnWheelScrollListener；cyclic 时首尾相接。
 */
public class WheelView extends ViewGroup {

    private AbstractWheelAdapter adapter;
    /**
     * Height of the wheel in items: onMeasure asks for itemHeight * visibleItems, and
     * setVisibleItems keeps it at least 1.
     */
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    /**
     * Height of every slot, taken as the tallest child's height in onMeasure; it is 0 before the
     * first measure, which makes doScroll and dispatchDraw do nothing.
     */
    private int itemHeight;
    /** Offset of the items in px while dragging; a whole item height moves by one item. */
    private int scrollingOffset;
    /**
     * True from the first drag until justify, so the scroll listeners get one started call and one
     * finished call per gesture.
     */
    private boolean scrolling;
    private final LinearLayout itemsLayout;
    private final Scroller scroller;
    private final GestureDetector gesture;
    private final Paint linePaint = new Paint();
    /**
     * Scroller Y at the previous fling step; onFling resets it to 0 because each fling starts at
     * 0.
     */
    private int lastScrollY;
    /**
     * Listeners are called on copies of these lists, so a listener may add or remove listeners
     * during its own callback.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout);
        scroller = new Scroller(context);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling; this also makes scroller.isFinished true, so
                // the release can settle the wheel at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old Y minus the new Y, so its negation is the finger's
                // movement: dragging down gives a positive delta and brings earlier items to the
                // center.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The velocity is negated and the bounds span the int range, so the Scroller never
                // halts the wheel; doScroll holds the ends of a non-cyclic list.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                post(flingStep);
                return true;
            }
        });
    }

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // Y runs against the finger, and lastScrollY - y turns it back: a downward fling
                // moves Y from 0 to -30, which gives doScroll(30), the same as a 30 px drag down.
                doScroll(lastScrollY - y);
                lastScrollY = y;
                if (!scroller.isFinished()) {
                    post(this);
                    return;
                }
            }
            // Reached once the fling stops, so the wheel settles on the nearest item.
            justify();
        }
    };

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Keeps the selection inside the new adapter: with 3 items a current item of 7 becomes 2,
        // and with no items it becomes 0.
        if (adapter != null && currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        rebuild();
    }

    public AbstractWheelAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Selects the item (the animation flag is accepted; the wheel moves at once). */
    public void setCurrentItem(int index, boolean animated) {
        int count = count();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are ignored unless the wheel is cyclic, where they wrap: with 12
        // items, -1 becomes 11 and 13 becomes 1.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Any partial drag is dropped here; doScroll saves its offset before this call and
            // puts the remainder back afterwards.
            scrollingOffset = 0;
            if (adapter != null) {
                adapter.setCurrentItem(index);
            }
            rebuild();
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void doScroll(int delta) {
        if (itemHeight == 0 || count() == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so this counts the whole item heights dragged in
        // either direction: with itemHeight 40, +50 gives 1 and -50 gives -1.
        int items = scrollingOffset / itemHeight;
        int pos = currentItem - items;
        int count = count();
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            items = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, items * itemHeight + itemHeight / 2);
        } else if (pos >= count) {
            items = currentItem - count + 1;
            pos = count - 1;
            scrollingOffset = Math.max(scrollingOffset, items * itemHeight - itemHeight / 2);
        }
        // setCurrentItem clears scrollingOffset, so the offset is kept here and only the part
        // below one item is put back: from item 5, an offset of 50 moves to item 4 and leaves 10.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset - items * itemHeight;
        invalidate();
    }

    /** Ends a scroll on the nearest item. */
    private void justify() {
        if (Math.abs(scrollingOffset) > itemHeight / 2 && itemHeight > 0) {
            // Past half an item, the rest of the distance is scrolled: offset 25 with itemHeight
            // 40 adds 15, which moves one item and leaves 0. At a non-cyclic end the offset is at
            // most half an item, so the wheel springs back instead.
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        // A remainder of half an item or less is dropped, which returns the wheel to the current
        // item.
        scrollingOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return true;
        }
        boolean handled = gesture.onTouchEvent(event);
        int action = event.getActionMasked();
        // On the final ACTION_UP, gesture.onTouchEvent runs onFling first and starts the Scroller,
        // which is then not finished, so flingStep settles the wheel later; a plain release
        // settles it here.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return handled || true;
    }

    /** Lays out visibleItems + 2 items around the current one. */
    private void rebuild() {
        itemsLayout.removeAllViews();
        int count = count();
        if (count == 0) {
            invalidate();
            return;
        }
        adapter.setCurrentItem(currentItem);
        adapter.clearItemViews();
        // Slots run from currentItem - half to currentItem + half, giving 2 * half + 1 views with
        // the current one at slot half: 5 visible items give half 3 and 7 views.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View v = null;
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            }
            if (index >= 0 && index < count) {
                v = adapter.getItem(index, null, itemsLayout);
            }
            // Slots past the ends of a non-cyclic list get the adapter's empty item or a blank
            // View, so the current item stays at slot half.
            if (v == null) {
                v = adapter.getEmptyItem(null, itemsLayout);
            }
            if (v == null) {
                v = new View(getContext());
            }
            itemsLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
        }
        if (itemHeight == 0) {
            itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            // Every slot gets the same height, so slot i starts at i * itemHeight, which
            // dispatchDraw relies on; the second measure applies the new height.
            itemsLayout.getChildAt(i).getLayoutParams().height = itemHeight;
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(width, itemsLayout.getMeasuredWidth()), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 5 slots of 40 px ask for 200 px, resolved against the parent's limit.
        setMeasuredDimension(resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout keeps its full height, which is taller than the wheel; dispatchDraw moves and
        // clips it.
        itemsLayout.layout(0, 0, r - l, itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (itemHeight == 0) {
            return;
        }
        int half = visibleItems / 2 + 1;
        int centerTop = (getHeight() - itemHeight) / 2;
        int save = canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Puts slot half in the band: in a 200 px wheel with 40 px items centerTop is 80, so with
        // half 3 the shift is 80 - 120 = -40 and slot 3 lands at 80; scrollingOffset moves it
        // further with the finger.
        canvas.translate(0, centerTop - half * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restoreToCount(save);
        // The lines are drawn after the canvas is restored, so they stay fixed while the items
        // move.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }
}
