package com.obvoto.careasy.baselib.base.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The row of tab titles above a pager: a title per tab (tapping one shows its page), the selected
 * title in the accent colour and a bar under it that follows the pager's scroll.
 */
public class TitleInIndicatorView extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#2C7CFF");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tabCount;
    private int selected;
    private int scrollOffset = -1;
    private ViewPager pager;

    public TitleInIndicatorView(Context context) {
        this(context, null);
    }

    public TitleInIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        barPaint.setColor(SELECTED_COLOR);
    }

    /** Shows a title per tab, with the tab at index selected as the selected one. */
    public void init(int selected, List<TabInfo> tabs, ViewPager pager) {
        this.pager = pager;
        removeAllViews();
        tabCount = tabs.size();
        for (int i = 0; i < tabCount; i++) {
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TitleInIndicatorView.this.pager != null) {
                        TitleInIndicatorView.this.pager.setCurrentItem(index);
                    }
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onSwitched(selected);
    }

    /** The pager's scroll offset in pixels (page width times page plus the drag). */
    public void onScrolled(int offset) {
        scrollOffset = offset;
        invalidate();
    }

    /** Marks the title of the page now selected. */
    public void onSwitched(int position) {
        selected = position;
        scrollOffset = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0 || getWidth() == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) tabCount;
        float left;
        if (scrollOffset >= 0 && pager != null && pager.getWidth() > 0) {
            left = scrollOffset * tabWidth / (pager.getWidth() + pager.getPageMargin());
        } else {
            left = selected * tabWidth;
        }
        float barHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left + tabWidth / 4, getHeight() - barHeight, left + tabWidth * 3 / 4, getHeight(), barPaint);
    }
}
