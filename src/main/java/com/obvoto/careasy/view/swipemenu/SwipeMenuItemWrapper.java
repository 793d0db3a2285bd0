/*
 * Lays the menu over the right end of the row and shifts both with translationX. The content moves
 * left by offset, while the menu, which starts one menu width to the right, slides in by the same
 * amount. SwipeMenuListView reuses wrappers by swapping in new content and a new menu. setOffset,
 * smoothOpen and smoothClose move the row, and opening tells the list, which closes any other open
 * row.
 */
package com.obvoto.careasy.view.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's row view and, hidden to its right, the
 * row's menu buttons. Swiping left moves the row over by up to the width of the menu.
 */
public class SwipeMenuItemWrapper extends FrameLayout {

    private final SwipeMenuListView listView;
    private final LinearLayout menuLayout;
    private SwipeMenu menu;
    private View contentView;
    private int position;
    /**
     * Pixels the row is shifted left, from 0 (closed) to getMenuWidth() (fully open).
     */
    private int offset;
    private SwipeMenuTouchListener touchListener;
    private SwipeMenuCreator creator;
    private ValueAnimator animator;

    public SwipeMenuItemWrapper(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        // End-aligned and full height. Shifted by its own width, it sits just past the right edge.
        addView(menuLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        setMenu(menu);
    }

    /** Adds the row view of the adapter to this wrapper; subclasses may wrap it first. */
    public void addItemView(View view) {
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setContentView(View view) {
        if (view == contentView) {
            return;
        }
        // Removes all children but the menu, so the wrapper holds at most one content view.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != menuLayout) {
                removeViewAt(i);
            }
        }
        // A view that still has a parent cannot be added again, so it is detached from its old
        // parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentView = view;
        addItemView(view);
        // The content was added after the menu and would draw over it. Bringing the menu to the
        // front keeps the buttons visible and clickable as they slide in.
        menuLayout.bringToFront();
        applyOffset();
    }

    View getContentView() {
        return contentView;
    }

    void setMenu(SwipeMenu menu) {
        this.menu = menu;
        menuLayout.removeAllViews();
        Context context = getContext();
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            if (item.getBackground() != 0) {
                button.setBackgroundResource(item.getBackground());
            }
            // Each button keeps its item's index, which the list passes to
            // OnMenuItemClickListener.
            final int menuIndex = index++;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuItemWrapper.this, menuIndex);
                }
            });
            menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A new menu may have another width, so the row goes back to closed, and any running
        // animation is cancelled.
        setOffset(0);
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    SwipeMenuTouchListener getTouchListener() {
        return touchListener;
    }

    void setTouchListener(SwipeMenuTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    SwipeMenuCreator getCreator() {
        return creator;
    }

    void setCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    /** Width of all menu buttons together, the farthest the row can be swiped. */
    public int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    public int getOffset() {
        return offset;
    }

    /** Moves the row left by {@code offset} pixels, kept between closed and fully open. */
    public void setOffset(int offset) {
        if (animator != null) {
            animator.cancel();
        }
        // Example: with buttons of 120 and 80 px, a request of 250 becomes 200 and -30 becomes 0.
        this.offset = Math.max(0, Math.min(offset, getMenuWidth()));
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // At offset 0 the menu is shifted right by its full width and the content stays put.
            // At 200 of a 200 px menu, the menu is at its layout position and the content is 200
            // px to the left.
            child.setTranslationX(child == menuLayout ? getMenuWidth() - offset : -offset);
        }
    }

    public boolean isOpen() {
        return offset > 0;
    }

    public void smoothOpen(Interpolator interpolator) {
        animateTo(getMenuWidth(), interpolator);
    }

    public void smoothClose(Interpolator interpolator) {
        animateTo(0, interpolator);
    }

    private void animateTo(int target, Interpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Written to the field directly, because setOffset would cancel this animator.
                offset = (Integer) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
        // The list is told when the opening starts, so another open row starts closing at the same
        // time.
        if (target > 0) {
            listView.onRowOpened(this);
        }
    }
}
