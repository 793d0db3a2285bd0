/*
 * Base list adapter for drag-to-reorder lists: subclasses build each row through getItemView, and
 * getView then hides or shows the dragged row and slides its neighbours vertically. Reordering
 * works on a separate working copy: saveTempItems snapshots the items, moveItem rearranges the
 * copy, and restoreItems writes it back and tells the listener. The drag position, visibility
 * flag, slide direction and slide distance are set from outside and take effect when rows are next
 * built.
 */
package com.obvoto.careasy.baselib.view.dragList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AD_DragBase<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> items;

    public interface OnItemsChangedListener<T> {
        void onItemsChanged(List<T> items);
    }

    /**
     * Called by restoreItems with the updated list; it is a raw type, so the element type is not
     * checked.
     */
    OnItemsChangedListener listener;

    protected boolean selectable = false;

    /**
     * The default -1 matches no position, so no row is treated as the dragged one.
     */
    protected int dragPosition = -1;

    protected boolean animationEnabled = true;

    //这个变量跟拖动tab有关,是否显示拖动的tab
    protected boolean dragItemVisible = false;

    /**
     * Copies into the existing list instead of keeping the caller's list, so later changes to the
     * argument do not reach the adapter; null is ignored.
     */
    public void setItems(List<T> items) {
        if (items != null && items.size() >= 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setDragItemVisible(boolean dragItemVisible) {
        this.dragItemVisible = dragItemVisible;
    }

    public void setDragPosition(int dragPosition) {
        this.dragPosition = dragPosition;
    }

    public AD_DragBase(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<T>();
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = getItemView(position, convertView, parent);
        if (animationEnabled) {
            // 拖动中的哪个视图，要隐藏（是否显示拖动的tab）
            if (position == dragPosition) {
                // Only the row's direct children are hidden, so the row keeps its space and shows
                // as an empty gap.
                if (!dragItemVisible) {
                    view.setBackgroundColor(Color.TRANSPARENT);
                    setChildrenVisibility(view, View.INVISIBLE);
                } else {
                    view.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                    setChildrenVisibility(view, View.VISIBLE);
                }
            }
            // Direction -1 means no slide. With dragPosition 2 and direction 1, rows 3, 4 and
            // onward move by -slideDistance on the y axis; with direction 0, rows 0 and 1 move by
            // +slideDistance.
            if (animDirection != -1) {
                // 1: items after the dragged one shift back; 0: items before it shift forward
                if (animDirection == 1) {
                    if (position > dragPosition) {
                        Animation anim = createSlideAnimation(0, -slideDistance);
                        view.startAnimation(anim);
                    }
                } else if (animDirection == 0) {
                    if (position < dragPosition) {
                        Animation anim = createSlideAnimation(0, slideDistance);
                        view.startAnimation(anim);
                    }
                }

            }
        }
        return view;
    }
    // 设置子view的可显示状态

    private void setChildrenVisibility(View view, int visibility) {
        // Nested views and the row itself keep their own visibility, and a row that is not a
        // ViewGroup is left as it is.
        if (view instanceof ViewGroup) {
            ViewGroup rootGroup = ((ViewGroup) view);

            for (int i = 0; i < rootGroup.getChildCount(); i++) {
                rootGroup.getChildAt(i).setVisibility(visibility);
            }
        }
    }


    private ArrayList<T> tempItems = new ArrayList<T>();

    /**
     * @param fromme 拖动起始行
     * @param tome   拖动目标行
     */
    public void moveItem(int fromme, int tome) {
        // Only tempItems changes, so saveTempItems must run first and restoreItems afterwards. The
        // extra index on insert or remove allows for the shift the other step causes: [A,B,C,D]
        // moving 0 to 2 adds A at 3 for [A,B,C,A,D], then removes 0 for [B,C,A,D]; moving 3 to 1
        // adds D at 1, then removes 4 for [A,D,B,C]. Equal indices leave the list unchanged.
        Object object = getTempItem(fromme);

        if (fromme < tome) {
            tempItems.add(tome + 1, (T) object);
            tempItems.remove(fromme);// 后面的元素往前移动
        } else {
            tempItems.add(tome, (T) object);
            tempItems.remove(fromme + 1);// 前面的元素往后移动
        }
        animationEnabled = true;
    }

    public Object getTempItem(int index) {
        return tempItems.get(index);
    }

    public void saveTempItems() {
        tempItems.clear();

        for (T t : items) {
            tempItems.add(t);
        }

    }

    /**
     * Does not itself call notifyDataSetChanged; only the listener is told.
     */
    public void restoreItems() {
        items.clear();

        for (T t : tempItems) {
            items.add(t);
        }
        if (listener != null) listener.onItemsChanged(items);
    }

    // 是否可拖动
    private boolean dragEnabled = true;

    public void setDragEnabled(boolean e) {
        dragEnabled = e;
    }

    private int animDirection = -1;

    public void setAnimDirection(int direction) {
        this.animDirection = direction;
    }

    private Context context;

    private int slideDistance;

    public void setSlideDistance(int distance) {
        this.slideDistance = distance;
    }

    private int lastIndex = -1;

    private Animation createSlideAnimation(int fromXDelta, int toXDelta) {
        Animation slideAnimation;
        // The arguments run x-from, x-to, y-from, y-to, so toXDelta becomes the end y offset and
        // the row moves vertically, while fromXDelta, 0 in both calls, keeps x fixed. setFillAfter
        // holds the end position after the 100 ms run.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, fromXDelta, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, toXDelta);

        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimation.setFillAfter(true);
        slideAnimation.setDuration(100);

        // This call replaces the interpolator set above, so the slide only accelerates.
        slideAnimation.setInterpolator(new AccelerateInterpolator());

        return slideAnimation;
    }

    public List<T> getItems() {

        return items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids equal positions, so an item's id changes when it moves.
     */
    public long getItemId(int position) {
        return position;
    }
}
