/*
 * Draws a donut-style pie chart with a leader line, percentage and label beside each slice.
 * setDataList stores the slices and their sum in total, and onSizeChanged derives radius and the
 * two arc bounds. onDraw moves the origin to the content centre, then drawPie walks the slices
 * clockwise from the 3 o'clock direction. Sweeps are scaled by animatedFraction, which stays 0
 * until playAnimation drives it to 1, so slices have no area before an animation runs. drawPie
 * also fills startAngles, which the last slice reads back during the same pass to avoid label
 * overlap.
 */
package com.obvoto.careasy.baselib.view;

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

/**
 * 饼图
 *
 */
public class PieChartView extends View {

    private Paint fillPaint;
    private Paint linePaint;
    private Paint textPaint;

    private RectF pieRect;
    private RectF highlightRect;

    /** 饼图中心的半径 */
    private float radius;
    /**
     * Sum of all slice values, recomputed by setDataList; every sweep and percentage divides a
     * slice value by it.
     */
    private float total;

    /** 饼图内容宽*/
    private int contentWidth;
    /** 饼图内容高*/
    private int contentHeight;

    /** 饼图数据*/
    private List<PieSlice> items;
    /**
     * Label text size in pixels; also the vertical unit for text placement and for the overlap
     * test, which moves a label by twice this value.
     */
    private int itemTextSize  = 30;
    /**文本内填充*/
    private int textPadding = 8;

    /**
     * Start angle in degrees of each slice from the latest drawPie pass, sized to the list by
     * setDataList.
     */
    private float[] startAngles;
    /**
     * drawPie enlarges the slice whose index equals this value minus one; at -1 no index matches.
     */
    private int selectedIndex = -1;
    /**
     * Current animation progress from 0 to 1, multiplied into every sweep.
     */
    private float animatedFraction = 0;
    private TimeInterpolator interpolator = new DecelerateInterpolator();

    private OnItemPieClickListener clickListener;


    public PieChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);

    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public void setOnItemPieClickListener(OnItemPieClickListener listener) {
        clickListener = listener;
    }

    private void initPaints(Context ctx) {
        pieRect = new RectF();
        highlightRect = new RectF();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(2F);
         linePaint.setColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(24F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();

        // The pie takes a third of the shorter content side, truncated by integer division: a 400
        // x 500 content area gives radius 133.
        radius = Math.min(contentWidth, contentHeight) / 3;

        pieRect.left = -radius;
        pieRect.top = -radius;
        pieRect.right = radius;
        pieRect.bottom = radius;

        // highlightRect is pieRect grown by 16 px on each side, so a highlighted slice sticks out
        // beyond the others; both are centred on (0, 0) because onDraw translates the canvas to
        // the content centre.
        highlightRect.left = -radius - 16F;
        highlightRect.top = -radius - 16F;
        highlightRect.right = radius + 16f;
        highlightRect.bottom = radius + 16f;
    }

    /**
     * 开始动画
     * @param duration 动画时间
     */
    public void playAnimation(int duration) {
        // Each call starts a new animator from 0, and its updates overwrite animatedFraction and
        // redraw, so the chart grows from empty to full sweeps over duration ms, slowing toward
        // the end.
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setDataList has supplied data.
        if (items == null) {
            return;
        }

        // Moves the origin to the content centre, shifted 20 px down, so all pie geometry can be
        // expressed around (0, 0).
        canvas.translate(getPaddingLeft() + contentWidth / 2, getPaddingTop() + contentHeight / 2 + 20);
        drawPie(canvas);
    }

    /** 绘制饼图*/
    private void drawPie(Canvas canvas) {
        float tmpAngle = 0F;
        for (int i = 0; i < items.size(); i++) {
            // Each slice gives up 2 degrees as a gap, which is added back to tmpAngle below so the
            // next slice starts after it. Example with values 30 and 70: total 100, first sweep
            // 30/100*360 - 2 = 106, second 250, at full animation.
            float sweep = items.get(i).getValue() / total * 360F - 2F;
            sweep *= animatedFraction;
            // Length of both the radial leader beyond the rim and the horizontal tail: 20 dp
            // converted to pixels.
            int dismanceToCircle = DensityUtils.dp2px(getContext(), 20F);
            fillPaint.setColor(items.get(i).getColor());
            linePaint.setColor(items.get(i).getColor());
            textPaint.setColor(items.get(i).getColor());

            if (selectedIndex - 1 == i) {
                canvas.drawArc(highlightRect, tmpAngle, sweep, true, fillPaint);
            } else {
                canvas.drawArc(pieRect, tmpAngle, sweep, true, fillPaint);
            }
            //引出横向指示线的起点
            float lineStartX = (float) (radius * Math.cos(Math.toRadians(tmpAngle + sweep / 2)));
            float lineStartY = (float) (radius * Math.sin(Math.toRadians(tmpAngle + sweep / 2)));

            // 引出横向指示线的终点
            float lineEndX = (float) ((radius + dismanceToCircle) * Math.cos(Math.toRadians(tmpAngle + sweep / 2)));
            float lineEndY = (float) ((radius + dismanceToCircle) * Math.sin(Math.toRadians(tmpAngle + sweep / 2)));

            // With three or more slices, the first label is compared with where the second slice's
            // leader would end. If the two ends are closer than radius horizontally and two text
            // heights vertically, the first label is lifted by 2 * itemTextSize. The second start
            // is rebuilt as tmpAngle + sweep + 2 because its startAngles entry is not yet set.
            if (items.size() >= 3 && i == 0) {
                float nextSweep = (items.get(i+1).getValue() / total * 360F - 2F);
                nextSweep *= animatedFraction;
                float nextLineEndX = (float) ((radius + dismanceToCircle) * Math.cos(Math.toRadians(tmpAngle + sweep + 2 + nextSweep / 2)));
                float nextLineEndy = (float) ((radius + dismanceToCircle) * Math.sin(Math.toRadians(tmpAngle + sweep + 2+ nextSweep / 2)));
                if (Math.abs(nextLineEndX - lineEndX) < radius &&
                        Math.abs(nextLineEndy - lineEndY) < itemTextSize * 2) {
                    lineEndY -= itemTextSize * 2;
                }
            }
            // The last label gets the mirror test against the previous slice, whose start comes
            // from startAngles filled earlier in this pass, and is pushed down instead of up.
            if (items.size() >= 3 && i == items.size() -1) {
                float prevSweep = (items.get(i-1).getValue() / total * 360F - 2F);
                prevSweep *= animatedFraction;
                float prevLineEndX = (float) ((radius + dismanceToCircle) * Math.cos(Math.toRadians(startAngles[i-1] + 2 + prevSweep / 2)));
                float prevLineEndY = (float) ((radius + dismanceToCircle) * Math.sin(Math.toRadians(startAngles[i-1] + 2+ prevSweep / 2)));
                if (Math.abs(prevLineEndX- lineEndX) < radius &&
                        Math.abs(prevLineEndY - lineEndY) < itemTextSize * 2) {
                    lineEndY += itemTextSize * 2;
                }
            }

            // Recorded after the overlap checks; tmpAngle then advances past this slice and its
            // 2-degree gap.
            startAngles[i] = tmpAngle;
            tmpAngle += sweep + 2F;


            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, linePaint);

            // The printed percentage uses the full value, not the animated sweep, so labels show
            // final figures throughout the animation.
            float v = items.get(i).getValue() / total * 100f;
            String label = items.get(i).getLabel();
            String percent = DecimalUtils.format(v);

            // calculateAngle measures the leader clockwise from straight up. Up to 180 the tail
            // and text go to the right; otherwise they go to the left, with the text right-aligned
            // by subtracting its measured width.
            int angle = calculateAngle(lineStartX,lineStartY,lineEndX,lineEndY);
            if (angle<=180){
                textPaint.setTextSize(itemTextSize);
                canvas.drawLine(lineEndX, lineEndY, lineEndX + dismanceToCircle, lineEndY, linePaint);
                // The percentage sits one text size above the tail and the label textPadding below
                // it.
                canvas.drawText(percent + "%", lineEndX + dismanceToCircle, lineEndY - itemTextSize, textPaint);
                canvas.drawText(label, lineEndX + dismanceToCircle, lineEndY + textPadding, textPaint);
            }else {
                textPaint.setTextSize(itemTextSize);
                canvas.drawLine(lineEndX, lineEndY, lineEndX - dismanceToCircle, lineEndY, linePaint);
                canvas.drawText(percent + "%",  lineEndX - textPaint.measureText(percent+"%") - dismanceToCircle, lineEndY - itemTextSize, textPaint);
                canvas.drawText(label, lineEndX - textPaint.measureText(label) - dismanceToCircle, lineEndY + textPadding, textPaint);
            }
        }

        // A white disc of half the radius over the centre turns the pie into a ring.
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(255);
        canvas.drawCircle(0, 0, radius / 2, fillPaint);
    }

    /**
     * 设置饼图数据
     * @param items 要绘制的数据
     */
    public void setDataList(List<PieSlice> items) {
        // The list is kept by reference, and total and startAngles are only recomputed here, so
        // changing the list's contents needs another call.
        this.items = items;
        total = 0F;
        for (PieSlice item: this.items) {
            total += item.getValue();
        }
        startAngles = new float[this.items.size()];
        invalidate();
    }

    /**
     * Returns the direction in degrees, 0 up and increasing clockwise in screen coordinates, of
     * the segment from (x, y) to (greenCircleX, greenCircleY). k1 is 0 for nonzero x, so kk
     * becomes the angle between the segment and the horizontal, and the branches place it in its
     * quadrant. Example: (10, 0) to (20, -10) gives k2 = -1 and kk = 45; the end is right and
     * above, so the result is 90 - 45 = 45. Straight down returns 180, and the final else returns
     * 0 for every remaining case.
     */
    public static int calculateAngle(float x, float y, float greenCircleX, float greenCircleY) {
        // 计算斜率和角度
        double k1 = (double) (y - y) / (2 * x - x);
        double k2 = (double) (greenCircleY - y) / (greenCircleX - x);

        double kk = Math.atan(Math.abs(k1 - k2) / (k1 * k2 + 1)) / Math.PI * 180;

        // 校正角度
        if (greenCircleX > x && greenCircleY < y) {
            kk = 90 - kk;
        } else if (greenCircleX > x && greenCircleY > y) {
            kk = 90 + kk;
        } else if (greenCircleX < x && greenCircleY > y) {
            kk = 270 - kk;
        } else if (greenCircleX < x && greenCircleY < y) {
            kk = 270 + kk;
        } else if (greenCircleX == x && greenCircleY > y) {
            kk = 180;
        } else {
            kk = 0;
        }

        return (int) kk;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
    }


    /**
     * One slice: its label text, its value weighed against the chart total, and the ARGB colour
     * used for its arc, leader and text.
     */
    public static class PieSlice {
        private String label;
        private float value;
        private int color = 0x00000000;
        private float percent = 0F;

        public PieSlice(String label, float value, int color) {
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

    public interface OnItemPieClickListener {

    }
}
