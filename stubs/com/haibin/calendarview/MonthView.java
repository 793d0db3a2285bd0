// Stand-in for CalendarView (com.haibin.calendarview.MonthView), which no registry here serves: draws the
// shown month as six weeks of cells through the subclass's hooks, under the obfuscated names the callers
// write: a(canvas, day, x, y, hasScheme) draws the selected day (returns whether the scheme is drawn too),
// a(canvas, day, x, y) draws a scheme day, a(canvas, day, x, y, hasScheme, isSelected) draws the day's text.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    protected abstract boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    int rows() {
        return 6;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sizeCells();
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            int x = (i % 7) * w + getPaddingLeft();
            int y = (i / 7) * v;
            boolean hasScheme = hasScheme(calendar);
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                prepareScheme(calendar);
                boolean drawScheme = !isSelected || a(canvas, calendar, x, y, true);
                if (drawScheme) {
                    a(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                a(canvas, calendar, x, y, false);
            }
            a(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }
}
