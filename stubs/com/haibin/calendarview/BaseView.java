// Stand-in for CalendarView (com.haibin.calendarview), the drawing base of MonthView and WeekView, which no
// registry here serves. Holds the cell size (w, v), the text baseline (x) and the paints, under the
// obfuscated names that the callers' subclasses read: h = day text of the shown month, i_2 = day text of other
// months, n = selected-day fill, o = scheme fill, p = scheme day text, q = selected day text, r = today's text.
// d() is the hook run once the cell size is known; b(calendar) says whether the CalendarView's intercept
// listener takes that day (it cannot be picked).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    protected Paint h = new Paint();
    protected Paint i_2 = new Paint();
    protected Paint n = new Paint();
    protected Paint o = new Paint();
    protected Paint p = new Paint();
    protected Paint q = new Paint();
    protected Paint r = new Paint();
    protected int w;
    protected int v;
    protected float x;

    CalendarView calendarView;
    final List<Calendar> items = new ArrayList<>();
    private int lastW = -1;
    private int lastV = -1;

    public BaseView(Context context) {
        super(context);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        setupText(h, 0xFF333333, sp);
        setupText(i_2, 0xFFCCCCCC, sp);
        setupText(p, 0xFF333333, sp);
        setupText(q, 0xFFFFFFFF, sp);
        setupText(r, 0xFFFF6040, sp);
        n.setAntiAlias(true);
        n.setStyle(Paint.Style.FILL);
        n.setColor(0xFF4897FF);
        o.setAntiAlias(true);
        o.setStyle(Paint.Style.FILL);
        o.setColor(0x334897FF);
    }

    private static void setupText(Paint paint, int color, float sp) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(14 * sp);
        paint.setFakeBoldText(true);
    }

    /** Runs once the cell size is known, and again when it changes. */
    protected void d() {
    }

    /** True when the CalendarView's intercept listener takes the day. */
    protected final boolean b(Calendar calendar) {
        return calendarView != null && calendarView.isIntercepted(calendar);
    }

    abstract int rows();

    void sizeCells() {
        int cw = getWidth() / 7;
        int ch = rows() == 0 ? 0 : getHeight() / rows();
        if (cw != lastW || ch != lastV) {
            w = cw;
            v = ch;
            lastW = cw;
            lastV = ch;
            Paint.FontMetrics fm = h.getFontMetrics();
            x = v / 2f - fm.descent + (fm.bottom - fm.top) / 2;
            d();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (int) (52 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(cell * rows(), heightMeasureSpec));
    }

    boolean hasScheme(Calendar calendar) {
        return calendarView != null && calendarView.schemeOf(calendar) != null;
    }

    boolean isSelected(Calendar calendar) {
        return calendarView != null && calendar.equals(calendarView.selected);
    }

    /** Paints the scheme colour the day was given, if any, before onDrawScheme. */
    void prepareScheme(Calendar calendar) {
        Calendar scheme = calendarView.schemeOf(calendar);
        if (scheme != null) {
            calendar.b(scheme.getScheme());
            calendar.d(scheme.getSchemeColor());
            if (scheme.getSchemeColor() != 0) {
                o.setColor(scheme.getSchemeColor());
            }
        }
    }

    private float downX;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && calendarView != null
                && Math.abs(event.getX() - downX) > getWidth() / 4f) {
            calendarView.onSwipe(event.getX() < downX ? 1 : -1);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && w > 0 && v > 0) {
            int col = Math.min(6, (int) (event.getX() / w));
            int row = (int) (event.getY() / v);
            int index = row * 7 + col;
            if (index >= 0 && index < items.size() && calendarView != null) {
                calendarView.onDayTapped(items.get(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected abstract void onDraw(Canvas canvas);
}
