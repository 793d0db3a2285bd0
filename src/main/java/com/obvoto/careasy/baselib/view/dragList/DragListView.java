/*
 * Lets the rows of a ListView be reordered by touch. A long press on a row, when the adapter is an
 * AD_DragBase, marks that row as dragged. While a row is dragged, onTouchEvent takes every touch,
 * moves the item to whichever row the finger passes over, and ends the drag on release or cancel.
 */
package com.obvoto.careasy.baselib.view.dragList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * DragListView
 * 文件描述：可拖动排序的列表（ListView）：长按一行后拖动，经过的行让位，松手后的顺序留在 AD_DragBase 的 items 中。
 */
public class DragListView extends ListView {

    /** The row being dragged, or -1. */
    private int dragPosition = -1;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With any other adapter the long press is not consumed and no drag starts.
                if (!(getAdapter() instanceof AD_DragBase)) {
                    return false;
                }
                dragPosition = position;
                AD_DragBase<?> adapter = (AD_DragBase<?>) getAdapter();
                adapter.setDragItemVisible(true);
                adapter.setDragPosition(position);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition < 0) {
            return super.onTouchEvent(ev);
        }
        AD_DragBase<?> adapter = (AD_DragBase<?>) getAdapter();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int target = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Between rows or outside the list no row is hit; over the dragged row there is
            // nothing to move.
            if (target != INVALID_POSITION && target != dragPosition) {
                adapter.saveTempItems();
                adapter.moveItem(dragPosition, target);
                adapter.restoreItems();
                // The dragged item now sits at the target, so the next move starts from there.
                dragPosition = target;
                adapter.setDragPosition(target);
                adapter.notifyDataSetChanged();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragPosition = -1;
            adapter.setDragPosition(-1);
            adapter.notifyDataSetChanged();
        }
        // The list's own touch handling is skipped during a drag, so the list neither scrolls nor
        // clicks.
        return true;
    }
}
