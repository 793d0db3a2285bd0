/*
 * Draws a donut-style pie chart with a leader line and two text lines per slice. setDataList
 * stores the items, sums their values into total and sizes startAngles; onSizeChanged derives the
 * radius and the arc rectangles; animateProgress runs animProgress from 0 to 1 and redraws on each
 * frame. onDraw moves the origin to the content centre and drawPie paints every slice, its leader
 * and its texts, then covers the centre with a white disc. Until animateProgress runs,
 * animProgress stays 0, so every slice has zero sweep.
 */
package com.obvoto.careasy.gongfang.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.List;

public class PieChartView extends View {

    private OnPieClickListener listener;

    private int itemTextSize = 30;//例如当前占比的计数器跟百分比文字大小
    private int textPadding = 8;//标签文字距离

    private int selectedIndex = -1;//当前选中的位置

    private int contentWidth, contentHeight;
    private RectF arcRect;
    private RectF selectedArcRect;

    private float total;//整个饼的数据总值，用来计算每项所占的百分比
    private float[] startAngles;//画每个arc的起始位置
    private float animProgress = 0f;//渐显动画百分比

    private Paint fillPaint;
    private Paint linePaint;//画指向线的paint
    private Paint textPaint;//文字paint

    private float radius;

    private TimeInterpolator interpolator = new DecelerateInterpolator();
    private List<PieItem> items;//饼图中每项内容
    private String unit;//数字跟百分比的单位


    public PieChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }


    /**
     * One slice: its value sets both the slice's share of total and the number printed beside it,
     * its color is used for the slice, its leader and its text, and its label is drawn below the
     * number.
     */
    public static class PieItem {
        private String label;//每块百分比占比的标签
        private float value;
        private int color = 0;
        private float extraValue = 0;
        public PieItem(String label, float value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }

        public String getLabel() {
            return label;
        }

        public float getValue() {
            return value;
        }

        public int getColor() {
            return color;
        }

    }

    public void setOnItemPieClickListener(OnPieClickListener listener){
        this.listener = listener;
    }

    /**
     * These paints are shared by every slice; drawPie overwrites their colors per slice and
     * replaces the text size with itemTextSize.
     */
    private void initPaints(Context context)
    {
        arcRect = new RectF();
        selectedArcRect = new RectF();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.BLACK);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(24);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Integer division on the smaller content side, so for 600x900 content the radius is 200
        // px; selectedArcRect is the same circle grown by 16 px on each side.
        radius = Math.min(contentWidth, contentHeight) / 3;
        arcRect.left = -radius;
        arcRect.top = -radius;
        arcRect.right = radius;
        arcRect.bottom = radius;
        selectedArcRect.left=-radius-16;
        selectedArcRect.top=-radius-16;
        selectedArcRect.right=radius+16;
        selectedArcRect.bottom=radius+16;
    }

    /**
     * Each call starts a new animator from 0, so the chart regrows from nothing over duration
     * milliseconds with a decelerating curve.
     */
    public void animateProgress(int duration)
    {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(duration);
        va.setInterpolator(interpolator);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (items == null) {
            return;
        }

        // All drawing below uses coordinates relative to the content centre, shifted 20 px down.
        canvas.translate(getPaddingLeft() + contentWidth/2, getPaddingTop() + contentHeight/2+20);
        drawPie(canvas);
    }

    private void drawPie(Canvas canvas)
    {
        float curAngle = 0;//当前绘制扇形的起始角度
        float sweepAngle;//当前扇形所占角度
        for (int i = 0; i < items.size(); i++) {
            //2f是为了预留一下各扇形之间的空隙
            sweepAngle = items.get(i).getValue() / total * 360 - 2f;
            // With value 25 of total 100 the full sweep is 90 minus the 2-degree gap, 88 degrees,
            // scaled by animProgress so all slices grow together.
            sweepAngle = sweepAngle * animProgress;
            // spaceDp is 20 dp in pixels, used both for how far the leader reaches past the rim
            // and for the length of its horizontal tail.
            int spaceDp= DensityUtils.dpToPx(getContext(),20f);

            fillPaint.setColor(items.get(i).getColor());
            linePaint.setColor(items.get(i).getColor());
            textPaint.setColor(items.get(i).getColor());

            //如果选中哪一块就绘制出来
            if((selectedIndex-1)==i){
                // A slice gets the larger rectangle when selectedIndex minus one equals its index,
                // so the default -1 enlarges none.
                canvas.drawArc(selectedArcRect, curAngle ,sweepAngle, true, fillPaint);
            }else{
                canvas.drawArc(arcRect, curAngle ,sweepAngle, true, fillPaint);
            }

            //start point, 延长的点
            float lineStartX = (float)(radius * Math.cos(Math.toRadians(curAngle + sweepAngle / 2)));
            float lineStartY = (float)(radius * Math.sin(Math.toRadians(curAngle + sweepAngle / 2)));

            //event point, dot
            float eventX = (float)((radius + spaceDp) * Math.cos(Math.toRadians(curAngle + sweepAngle / 2)));
            // Both leader points lie on the slice's bisector; canvas angles start at the positive
            // x axis and run clockwise because y grows downward.
            float eventY = (float)((radius + spaceDp) * Math.sin(Math.toRadians(curAngle + sweepAngle / 2)));

            //对于3个及以上饼的画线的处理
            if(items.size()>=3){
                // The first slice starts at 0, so the second slice's bisector is sweepAngle + 2 +
                // half its own sweep; when the two leader ends are within one radius horizontally
                // and two text heights vertically, the first label is lifted by two text heights.
                if(i==0){
                    float nextAngle= (items.get(i+1).getValue() / total * 360 - 2f)*animProgress;
                    float nextEventX = (float)((radius + spaceDp) * Math.cos(Math.toRadians(sweepAngle+2f+nextAngle / 2)));
                    float nextEventY = (float)((radius + spaceDp) * Math.sin(Math.toRadians(sweepAngle+2f+nextAngle / 2)));
                    if(Math.abs(nextEventX-eventX)<radius){
                        if(Math.abs(nextEventY-eventY)<itemTextSize*2){
                            eventY=eventY-itemTextSize*2;
                        }
                    }
                }
                // The last slice compares itself with the previous slice, whose start angle was
                // stored in startAngles earlier in this same pass, and moves its label down
                // instead.
                if(i==items.size()-1){
                    float nextAngle= (items.get(i-1).getValue() / total * 360 - 2f)*animProgress;
                    float nextEventX = (float)((radius + spaceDp) * Math.cos(Math.toRadians(startAngles[i-1]+2f+nextAngle / 2)));
                    float nextEventY = (float)((radius + spaceDp) * Math.sin(Math.toRadians(startAngles[i-1]+2f+nextAngle / 2)));
                    if(Math.abs(nextEventX-eventX)<radius){
                        if(Math.abs(nextEventY-eventY)<itemTextSize*2){
                            eventY=eventY+itemTextSize*2;
                        }
                    }
                }
            }

            // Each slice's start angle is kept for the neighbour check above, and the running
            // angle advances by the sweep plus the 2-degree gap.
            startAngles[i] = curAngle;
            curAngle += sweepAngle + 2f;

            canvas.drawLine(lineStartX, lineStartY, eventX, eventY, linePaint);
            float num=items.get(i).getValue();
            String label = items.get(i).getLabel();
            // The first text line is the item's raw value formatted with the unit appended, not a
            // computed share of total.
            String percent = DecimalUtils.formatNumber(num)+unit;
            //绘制标签文字
            if (computeAngle(lineStartX, lineStartY, eventX, eventY) <= 180) {
                // A leader direction of 180 or less points to the right half, so the text starts
                // after the tail; otherwise each string is shifted left by its measured width so
                // it ends at the tail.
                textPaint.setTextSize(itemTextSize);
                canvas.drawLine(eventX, eventY,eventX + spaceDp ,eventY,linePaint);
                canvas.drawText(percent, eventX + spaceDp, eventY - itemTextSize, textPaint);
                canvas.drawText(label, eventX + spaceDp, eventY + textPadding, textPaint);
            } else {
                textPaint.setTextSize(itemTextSize);
                canvas.drawLine(eventX, eventY,eventX - spaceDp ,eventY,linePaint);
                canvas.drawText(percent, eventX - textPaint.measureText(percent) - spaceDp, eventY - itemTextSize, textPaint);
                canvas.drawText(label, eventX - textPaint.measureText(label) - spaceDp, eventY + textPadding, textPaint);
            }
        }

        // The white disc of half the radius, drawn after all slices at full opacity, hollows out
        // the pie's centre.
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(255);
        canvas.drawCircle(0, 0, radius/2, fillPaint);

    }
    /**
     * The list must be non-null; total and startAngles are recomputed from it on every call before
     * redrawing.
     */
    public void setDataList(List<PieItem> items) {
        this.items = items;
        total = 0;
        for (PieItem item : this.items) {
            total += item.getValue();
        }
        startAngles = new float[this.items.size()];

        invalidate();
    }
    public void setNumUnit(String unit){
       this.unit=unit;
    }
    /**
     * Returns a direction in whole degrees measured clockwise from straight up, in screen
     * coordinates where y grows downward.
     */
    public static int computeAngle(float startPointX,float startPointY,float endPointX,float endPointY){
        int angle=0;
        double k2,k1;
        // k2 has a zero numerator, so for a nonzero startPointX it is 0 and tan becomes the
        // segment's angle from the horizontal, in degrees.
        k2=(double)(startPointY-startPointY)/(2*startPointX-startPointX);
        k1=(double)(endPointY-startPointY)/(endPointX-startPointX);
        double tan=Math.atan(Math.abs(k2-k1)/(1+k2*k1))/Math.PI*180;
        // Example: start (10, 0), end (20, -10) gives k1 = -1 and tan = 45, which lands in this
        // up-right branch and returns 45; when both points share y, no branch matches and 0 is
        // returned.
        if (endPointX>startPointX&&endPointY<startPointY){
            //第一象限
            angle=(int)(90-tan);
        }else if(endPointX>startPointX&&endPointY>startPointY){
            //第四象限
            angle=(int)(90+tan);
        }else if(endPointX<startPointX&&endPointY>startPointY){
            //第三象限
            angle=(int)(270-tan);
        }else if(endPointX<startPointX&&endPointY<startPointY){
            //第二象限
            angle=(int)(270+tan);
        }else if(endPointX==startPointX&&endPointY<startPointY){
            //y轴负半轴
            angle=0;
        }else if(endPointX==startPointX&&endPointY>startPointY){
            //y轴正半轴
            angle=180;
        }
        return angle;
    }
    public interface OnPieClickListener {

    }
    /**
     * Neither setter redraws; the new value is used on the next draw.
     */
    public void setTextPadding(int textPadding){
        this.textPadding=textPadding;
    }
    public void setItemTextSize(int itemTextSize){
        this.itemTextSize =itemTextSize;
    }
}
