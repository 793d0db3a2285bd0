/*
 * Month grid for the calendar library's MonthView. It turns off fake bold on five inherited paints
 * and sizes its circles in d() from the smaller of w and v. Selected and marked cells each get one
 * filled circle of radius around the cell centre. The text method picks the label and paint from
 * the selection, the scheme and b(calendar), and cells whose e() is true show the
 * scheduledbus_today string instead of the day number.
 */
package com.obvoto.careasy.scheduledbus.view.shiftscalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.obvoto.careasy.R;

public class SingleMonthView extends MonthView {

    private int radius;

    private int schemeRadius;

    /**
     * Centred, antialiased paint used only for cells that are neither selected nor marked and for
     * which b(calendar) is false.
     */
    private Paint textPaint = new Paint();

    private int margin;

    public SingleMonthView(Context context) {
        super(context);
        q.setFakeBoldText(false);
        r.setFakeBoldText(false);
        p.setFakeBoldText(false);
        i_2.setFakeBoldText(false);
        h.setFakeBoldText(false);

        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.c5));
        textPaint.setTextSize(getResources().getDimension(R.dimen.textT3));


        margin = dp2px(context,18);
    }

    /**
     * 初始化个人自定义画笔，若无，可不用初始化
     */
    @Override
    protected void d() {
        // Integer math: radius is half the smaller of w and v, and schemeRadius divides before
        // multiplying, so 100 gives 40 but 99 gives 19*2 = 38.
        radius = Math.min(w, v) / 2;

        schemeRadius = Math.min(w, v)/5*2;

        q.setTextSize(dp2px(getContext(),17));

    }

    /**
     * 绘制选中的日子
     * @param canvas   canvas
     * @param calendar 日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     * @param hasScheme 是否是标记的日期
     * @return 始终返回 true
     */
    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The centre is the start point plus half of w and half of v.
        int cx = x + w / 2;
        int cy = y + v / 2;
        canvas.drawCircle(cx, cy, radius, o);


        return true;
    }

    /**
     * 绘制标记的事件日子
     * @param canvas   canvas
     * @param calendar 日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {

        canvas.drawCircle(x + w / 2, y + v / 2, radius, n);

    }

    /**
     * 绘制日期文字
     * @param canvas      canvas
     * @param calendar    日历calendar
     * @param x           日历Card x起点坐标
     * @param y           日历Card y起点坐标
     * @param hasScheme   是否是标记的日期
     * @param isSelected  是否选中
     */
    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        int cx = x + w / 2;
        // this.x names the inherited field, because the parameter x shadows it; the baseline sits
        // 1dp above this.x plus y.
        float baseLine = this.x + y - dp2px(getContext(),1);

        // The today label is looked up on every draw call.
        String mDateTime = getResources().getString(R.string.scheduledbus_today);

        if (isSelected) {

            canvas.drawText(calendar.e() ? mDateTime : String.valueOf(calendar.c()), cx, baseLine, q);


        } else if (hasScheme) {
            // For a marked but unselected cell, e() selects r, otherwise d() selects p, else i_2.
            canvas.drawText(calendar.e() ? mDateTime : String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? r :
                    calendar.d() ? p : i_2);
        } else {

            // When b(calendar) is false, the plain textPaint is used; otherwise the same e()/d()
            // choice applies, with h in place of p.
            if (!b(calendar)){
                canvas.drawText(calendar.e() ? mDateTime : String.valueOf(calendar.c()), cx, baseLine, textPaint);
            }else {
                canvas.drawText(calendar.e() ? mDateTime : String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? r :
                        calendar.d() ? h : i_2);
            }

        }


    }



    /**
     * 将dp转换为px
     */
    private static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to nearest, so 18dp at density 2.75 gives 49.5 + 0.5
        // = 50px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
