/*
 * Week-row view built on the library's WeekView. It adds a solid blur mask to the o and n paints
 * and to an outlined strokePaint. A selected day is drawn as a filled circle inside an outer ring,
 * and cells are labelled from the selection, the scheme and e(). A diagonal line is drawn through
 * each cell for which b(calendar) is true, and all sizes come from min(w, v) in d().
 */
package com.obvoto.careasy.scheduledbus.view.shiftscalendar;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class SingleWeekView extends WeekView {

    private Paint strokePaint = new Paint();

    private Paint linePaint = new Paint();

    private int fillRadius;

    private int strokeRadius;
    private int lineInset;

    public SingleWeekView(Context context) {
        super(context);


        // Blur mask filters need a software layer. Each setLayerType call replaces the layer
        // paint, so strokePaint, the last one passed, is what stays.
        setLayerType(LAYER_TYPE_SOFTWARE,o);
        o.setMaskFilter(new BlurMaskFilter(30f, BlurMaskFilter.Blur.SOLID));

        setLayerType(LAYER_TYPE_SOFTWARE,n);
        n.setMaskFilter(new BlurMaskFilter(30f, BlurMaskFilter.Blur.SOLID));


        strokePaint.setAntiAlias(true);
        // The stroke colour is copied from n once, so later changes to n do not carry over.
        strokePaint.setColor(n.getColor());
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dp2px(context,1));


        setLayerType(LAYER_TYPE_SOFTWARE,strokePaint);
        strokePaint.setMaskFilter(new BlurMaskFilter(30f, BlurMaskFilter.Blur.SOLID));

        linePaint.setColor( 0xFF9F9F9F);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dp2px(context,2));
        linePaint.setFakeBoldText(true);

        lineInset = dp2px(context,18);

    }

    @Override
    protected void d() {
        // Integer math: with a minimum of 90, fillRadius is 90/6*2 = 30 and strokeRadius 90/5*2 =
        // 36, so the ring sits 6px outside the fill.
        fillRadius = Math.min(w, v)/ 6 *2;
        strokeRadius = Math.min(w, v)/5*2;
        q.setTextSize(dp2px(getContext(),17));

    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x) {

    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {


        int cx = x + w / 2;
        // No y parameter is passed here, so the centre uses v/2 with no row offset.
        int cy = v / 2;
        canvas.drawCircle(cx, cy, fillRadius, o);
        canvas.drawCircle(cx, cy, strokeRadius, strokePaint);


        return true;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // this.x is the inherited field, shadowed by the parameter x, and the baseline sits 1dp
        // above it.
        float baseLine = this.x -dp2px(getContext(),1);
        int cx = w / 2 + x;
        String mDateTime = "今";

        if (isSelected) {
            // A selected cell that is not today shows "选" instead of its number.
            canvas.drawText(calendar.e() ? mDateTime : "选", cx, baseLine, q);
        }  else if (hasScheme) {

            canvas.drawText(calendar.e() ? mDateTime : String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? r :
                    calendar.d() ? p : i_2);

        } else {
            canvas.drawText(calendar.e() ? mDateTime : String.valueOf(calendar.c()), cx, baseLine, calendar.e() ? r :
                    calendar.d() ? h : i_2);
        }

        // Drawn after the text so it lies on top, from top-left to bottom-right with an 18dp inset
        // on each side.
        if (b(calendar)){
            canvas.drawLine(x +lineInset,lineInset,x+ w-lineInset, v-lineInset, linePaint);
        }



    }


    /**
     * 将dp转换为px
     */
    private static int dp2px(Context context, float dpValue) {
        // Rounds to the nearest pixel the same way as in SingleMonthView.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
