// Stand-in for CalendarView (com.haibin.calendarview.CalendarView), which no registry here serves: shows one
// month as a grid of days (the MonthView subclass named by the layout's month_view attribute, or a plain one);
// a tap picks a day and tells the select listener, a sideways swipe shows the next or previous month and tells
// the month (and year) listener, and days the intercept listener takes cannot be picked. Obfuscated names as
// the callers write them: a(y, m, d, smooth, invokeListener) / a(y, m, d) = scrollToCalendar,
// a(minY, minM, minD, maxY, maxM, maxD) = setRange, a() = scrollToCurrent, b() = clearSchemeDate; the listener
// types a_2 (intercept), e (select), g (month change), j (year change).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private final BaseView monthView;
    private final Map<String, Calendar> schemes = new HashMap<>();
    Calendar selected;
    private int shownYear;
    private int shownMonth;
    private int minYear = 1971, minMonth = 1, minDay = 1;
    private int maxYear = 2055, maxMonth = 12, maxDay = 31;
    private a_2 interceptListener;
    private e selectListener;
    private g monthChangeListener;
    private j yearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthViewClass = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "month_view");
        monthView = createMonthView(context, monthViewClass);
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        shownYear = today.get(java.util.Calendar.YEAR);
        shownMonth = today.get(java.util.Calendar.MONTH) + 1;
        fillMonth();
    }

    private static BaseView createMonthView(Context context, String className) {
        if (className != null && !className.isEmpty()) {
            if (className.startsWith(".")) {
                className = context.getPackageName() + className;
            }
            try {
                return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("cannot create month_view " + className, ex);
            }
        }
        return new PlainMonthView(context);
    }

    // ---- listeners ----

    public void setOnCalendarInterceptListener(a_2 listener) {
        interceptListener = listener;
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(e listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(g listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(j listener) {
        yearChangeListener = listener;
    }

    // ---- state ----

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    /** Marks days; each map value is a day with its scheme text and colour, keyed by its toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        monthView.invalidate();
    }

    /** clearSchemeDate: removes all marks. */
    public void b() {
        schemes.clear();
        monthView.invalidate();
    }

    /** setRange: only days in [min, max] can be picked or scrolled to. */
    public void a(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minYear = minYear;
        this.minMonth = minMonth;
        this.minDay = minDay;
        this.maxYear = maxYear;
        this.maxMonth = maxMonth;
        this.maxDay = maxDay;
        monthView.invalidate();
    }

    /** scrollToCurrent: shows and picks today. */
    public void a() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        a(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void a(int year, int month, int day) {
        a(year, month, day, false, true);
    }

    /** scrollToCalendar: shows the day's month and picks the day; the select listener is told if asked. */
    public void a(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        if (!inRange(year, month, day)) {
            return;
        }
        showMonth(year, month);
        selected = makeDay(year, month, day);
        monthView.invalidate();
        if (invokeListener && selectListener != null) {
            selectListener.b(selected, false);
        }
    }

    // ---- what the month view reports ----

    void onDayTapped(Calendar day) {
        if (!inRange(day.a(), day.b(), day.c())) {
            if (selectListener != null) {
                selectListener.b(day);
            }
            return;
        }
        if (isIntercepted(day)) {
            interceptListener.a(day, true);
            return;
        }
        if (day.a() != shownYear || day.b() != shownMonth) {
            showMonth(day.a(), day.b());
        }
        selected = makeDay(day.a(), day.b(), day.c());
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.b(selected, true);
        }
    }

    void onSwipe(int months) {
        int index = shownYear * 12 + (shownMonth - 1) + months;
        int year = index / 12;
        int month = index % 12 + 1;
        if (year * 12 + month < minYear * 12 + minMonth || year * 12 + month > maxYear * 12 + maxMonth) {
            return;
        }
        showMonth(year, month);
    }

    boolean isIntercepted(Calendar day) {
        return interceptListener != null && interceptListener.a(day);
    }

    Calendar schemeOf(Calendar day) {
        return schemes.get(day.toString());
    }

    private boolean inRange(int year, int month, int day) {
        int v = (year * 100 + month) * 100 + day;
        return v >= (minYear * 100 + minMonth) * 100 + minDay && v <= (maxYear * 100 + maxMonth) * 100 + maxDay;
    }

    private void showMonth(int year, int month) {
        if (year == shownYear && month == shownMonth) {
            return;
        }
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        fillMonth();
        monthView.invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.a(year, month);
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.a(year);
        }
    }

    /** The six weeks, Sunday first, that hold the shown month. */
    private void fillMonth() {
        monthView.items.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (int i = 0; i < 42; i++) {
            monthView.items.add(makeDay(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private Calendar makeDay(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        java.util.Calendar today = (java.util.Calendar) c.clone();
        c.clear();
        c.set(year, month - 1, day);
        Calendar calendar = new Calendar();
        calendar.a(year);
        calendar.b(month);
        calendar.c(day);
        calendar.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        calendar.setCurrentMonth(year == shownYear && month == shownMonth);
        calendar.setCurrentDay(year == today.get(java.util.Calendar.YEAR)
                && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    // ---- listener types (obfuscated names) ----

    /** OnCalendarInterceptListener: a(day) says whether the day is taken; a(day, isClick) is told of a tap on it. */
    public interface a_2 {
        boolean a(Calendar calendar);

        void a(Calendar calendar, boolean isClick);
    }

    /** OnCalendarSelectListener: b(day, isClick) a day is picked; b(day) a day out of the range was tapped. */
    public interface e {
        void b(Calendar calendar);

        void b(Calendar calendar, boolean isClick);
    }

    /** OnMonthChangeListener. */
    public interface g {
        void a(int year, int month);
    }

    /** OnYearChangeListener. */
    public interface j {
        void a(int year);
    }

    /** The month view used when the layout names none: circles for the picked and marked days. */
    private static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + w / 2f, y + v / 2f, Math.min(w, v) / 2f - 4, n);
            return false;
        }

        @Override
        protected void a(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + w / 2f, y + v - Math.min(w, v) / 8f, Math.min(w, v) / 16f, o);
        }

        @Override
        protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.c()), x + w / 2f, y + this.x,
                    isSelected ? q : calendar.e() ? r : calendar.d() ? h : i_2);
        }
    }
}
