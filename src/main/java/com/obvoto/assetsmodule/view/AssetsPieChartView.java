/*
 * Draws a ring-shaped pie chart from a list of PieItem values, with each slice in its item's
 * colour. setDataList stores the list, sums the values into total, sizes startAngles to match and
 * requests a redraw. onSizeChanged derives the radius and the two square bounds from the padded
 * size. onDraw moves the origin near the content centre, and drawSlices then walks the items from
 * angle 0, leaving a 2-degree gap after each slice. A white circle of half the radius is painted
 * over the centre last.
 */
package com.obvoto.assetsmodule.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;

import java.util.List;

public class AssetsPieChartView extends View {
    private float radius;
    private float total;
    private int contentWidth;
    private int contentHeight;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private RectF bounds;
    private RectF highlightBounds;
    private int textPadding;
    private List<PieItem> items;
    private int itemTextSize = 30;
    private OnItemPieClickListener itemClickListener;
    /**
     * Counts from 1: a value n enlarges slice n-1 using highlightBounds, and the initial -1
     * matches no item.
     */
    private int selectedIndex = -1;
    /**
     * 每块扇形的起始角度
     */
    private float[] startAngles;

    /**
     * Scales every sweep angle; it starts at 1, so slices draw with their full sweep.
     */
    private float progress = 1;
    private TimeInterpolator interpolator = new DecelerateInterpolator();

    public AssetsPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPadding = 8;
        initPaints(context);
    }

    public AssetsPieChartView(Context context) {
        super(context);
        textPadding = 8;
        initPaints(context);
    }

    public void setOnItemPieClickListener(OnItemPieClickListener listener) {
        itemClickListener = listener;
    }

    public AssetsPieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPadding = 8;
        initPaints(context);
    }

    private void initPaints(Context context) {
        bounds = new RectF();
        highlightBounds = new RectF();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(2);
        strokePaint.setColor(Color.BLACK);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(24);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Integer division happens before the conversion to float, so a 600 x 401 content area
        // gives radius 200, not 200.5.
        radius = Math.min(contentWidth, contentHeight) / 2;

        float highlightRadius = radius;
        // bounds is the square around a circle of the given radius centred on the origin.
        // highlightBounds is 16 px larger on each side, so a highlighted slice sticks out by 16
        // px.
        bounds.left = -highlightRadius;
        bounds.top = -highlightRadius;
        bounds.right = highlightRadius;
        bounds.bottom = highlightRadius;
        highlightRadius += 16;

        highlightBounds.left = -highlightRadius;
        highlightBounds.top = -highlightRadius;
        highlightBounds.right = highlightRadius;
        highlightBounds.bottom = highlightRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setDataList has supplied a list.
        if (items == null) {
            return;
        }
        // The extra 20 px places the chart 20 px below the content centre.
        canvas.translate(contentWidth / 2, contentHeight / 2 + 20); // 把坐标系中心移动到矩形区域的中心

        drawSlices(canvas);
    }


    /**
     * 绘制饼图
     *
     * @param canvas Canvas实例
     */
    private void drawSlices(Canvas canvas) {
        float currentAngle = 0;
        for (int i = 0; i < items.size(); i++) {
            // Zero-value items draw nothing, do not advance currentAngle and leave their
            // startAngles entry unchanged.
            if (!(items.get(i).getValue() == 0)) {
                // Takes the slice's share of 360 degrees, subtracts the 2-degree gap and scales by
                // progress. With values 1, 1, 2 (total 4), the first slice sweeps 88 degrees and
                // the next one starts at 90.
                float sweepAngle = (items.get(i).getValue() / total * 360 - 2) * progress;
                // Converts 20 dp to pixels; this is the distance labels sit outside the circle.
                int value = DensityUtils.dpToPx(getContext(), 20);
                fillPaint.setColor(items.get(i).getColor());
                strokePaint.setColor(items.get(i).getColor());
                textPaint.setColor(items.get(i).getColor());
                // The selected slice is drawn on highlightBounds, 16 px beyond the normal radius.
                if (selectedIndex - 1 == i) {
                    canvas.drawArc(highlightBounds, currentAngle, sweepAngle, true, fillPaint);
                } else {
                    canvas.drawArc(bounds, currentAngle, sweepAngle, true, fillPaint);
                }
                float pointX = radius * (float) Math.cos(Math.toRadians(currentAngle + sweepAngle / 2));
                float pointY = radius * (float) Math.sin(Math.toRadians(currentAngle + sweepAngle / 2));
                // The label anchor lies on a circle of radius plus 20 dp, at the slice's middle
                // angle.
                float labelx = (float) ((radius + value) * Math.cos(Math.toRadians(currentAngle + sweepAngle / 2)));
                float labely = (float) ((radius + value) * Math.sin(Math.toRadians(currentAngle + sweepAngle / 2)));
                // With three or more items, the first and last labels are checked against their
                // neighbour's label position. If the two are within radius horizontally and within
                // twice itemTextSize vertically, the first label moves up, or the last moves down,
                // by 2 * itemTextSize (60 px with the default 30).
                if (items.size() >= 3) {
                    if (i == 0) {
                        float sweepAngle1 = (items.get(i + 1).getValue() / total * 360 - 2) * progress;
                        // The next slice's middle angle is this slice's end, plus the 2-degree
                        // gap, plus half the next sweep.
                        float labelCompareX = (float) ((radius + value) * Math.cos(Math.toRadians(currentAngle + sweepAngle +2 + sweepAngle1 / 2)));
                        float labelCompareY = (float) ((radius + value) * Math.sin(Math.toRadians(currentAngle + sweepAngle +2+ sweepAngle1 / 2)));
                        if (Math.abs(labelCompareX - labelx) < radius && Math.abs(labelCompareY - labely) < itemTextSize * 2) {
                            labely = labely - itemTextSize * 2;
                        }
                    }
                    if (i == items.size() - 1) {
                        float sweepAngle1 = (items.get(i - 1).getValue() / total * 360 - 2) * progress;
                        // Uses the start angle stored for the previous item on the previous pass;
                        // if that item's value was 0, its entry is still 0.
                        float labelCompareX = (float) ((radius + value) * Math.cos(Math.toRadians(startAngles[i-1]+2 + sweepAngle1 / 2)));
                        float labelCompareY = (float) ((radius + value) * Math.sin(Math.toRadians(startAngles[i-1]+2 + sweepAngle1 / 2)));
                        if (Math.abs(labelCompareX - labelx) < radius && Math.abs(labelCompareY - labely) < itemTextSize * 2) {
                            labely = labely + itemTextSize * 2;
                        }
                    }
                }
                // Stored before advancing, so startAngles[i] is this slice's start. The next slice
                // begins after the sweep plus the 2-degree gap.
                startAngles[i] = currentAngle;
                currentAngle += sweepAngle + 2;
            }
        }
        // A white disc of radius/2 over the centre turns the pie into a ring; for example, radius
        // 200 leaves a 100 px hole. Alpha is forced to 255 so the disc is opaque.
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(255);
        canvas.drawCircle(0, 0, radius / 2, fillPaint);
    }

    /**
     * 配置数据集合
     */
    public void setDataList(List<PieItem> list) {
        items = list;
        total = 0;
        // A null list throws NullPointerException here. startAngles is sized at this point, so
        // adding items to the same list later without calling this again makes drawSlices index
        // past the array.
        for (PieItem item : items) {
            total += item.getValue();
        }
        startAngles = new float[items.size()];
        // invalidate schedules onDraw so the new data appears.
        invalidate();
    }

    /**
     * 设置文字与表盘的间隙
     * @param textPadding
     */
    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    public void setItemTextSize(int itemTextSize) {
        this.itemTextSize = itemTextSize;
    }

    /**
     * @Description: 饼图Item实例
     */
    public static class PieItem {
        private String label;
        private float value;
        // 颜色
        private int color = 0;

        private float offset = 0;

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

    public interface OnItemPieClickListener {

    }
}
