// Stand-in for CalendarView (com.haibin.calendarview.WeekView), which no registry here serves: draws one week
// of cells through the subclass's hooks, under the obfuscated names the callers write: a(canvas, day, x,
// hasScheme) draws the selected day (returns whether the scheme is drawn too), a(canvas, day, x) draws a scheme
// day, a(canvas, day, x, hasScheme, isSelected) draws the day's text. The week shown is the selected day's.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void a(Canvas canvas, Calendar calendar, int x);

    protected abstract void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    int rows() {
        return 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        sizeCells();
        for (int i = 0; i < items.size() && i < 7; i++) {
            Calendar calendar = items.get(i);
            int x = i * w + getPaddingLeft();
            boolean hasScheme = hasScheme(calendar);
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                prepareScheme(calendar);
                boolean drawScheme = !isSelected || a(canvas, calendar, x, true);
                if (drawScheme) {
                    a(canvas, calendar, x);
                }
            } else if (isSelected) {
                a(canvas, calendar, x, false);
            }
            a(canvas, calendar, x, hasScheme, isSelected);
        }
    }
}
