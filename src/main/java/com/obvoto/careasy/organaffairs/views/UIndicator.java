/*
 * Draws a row or column of page indicators for a ViewPager or RecyclerView, one per item, with the
 * current one in the selected colour. XML attributes set the style (0 circles, 1 rounded
 * rectangles, 2 a rounded rectangle for the current item and circles for the rest), the
 * orientation (0 horizontal, anything else vertical), the sizes, the spacing and the colours.
 * setViewPager or setRecyclerView supplies count and currentPosition, onMeasure sizes the view
 * from count, and onDraw places the items with matching formulas. refreshState keeps
 * currentPosition below count and hides the view when there are fewer than two items.
 */
package com.obvoto.careasy.organaffairs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;

public class UIndicator extends View implements ViewPager.OnPageChangeListener {

    private Context context;
    private int orientation = 0;
    private int style = 0;
    private int circleRadius = 0;
    private int rectItemWidth = 0;
    private int rectItemHeight = 0;
    private int rectCorner = 0;
    private int circleRectItemWidth = 0;
    private int circleRectItemHeight = 0;
    private int circleRectCorner = 0;
    private int circleRectRadius = 0;
    private ColorStateList normalColor;
    private ColorStateList selectedColor;
    private int count = 0;
    private int currentPosition = 0;
    private Paint normalPaint;
    private Paint selectedPaint;

    public UIndicator(Context context) {
        this(context,null);
    }

    public UIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Attributes must load before initPaints, which reads the colours. While count is still 0,
     * refreshState sets currentPosition to -1 and the view to GONE until an adapter supplies
     * items.
     */
    public UIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(attrs);
        initPaints();
        refreshState();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.organaffairs_Indicator);

        // Either colour list is null when its attribute is absent, and initPaints then falls back
        // to gray and red.
        selectedColor = typedArray.getColorStateList(R.styleable.organaffairs_Indicator_organaffairs_selected_color);
        normalColor = typedArray.getColorStateList(R.styleable.organaffairs_Indicator_organaffairs_normal_color);
        // Defaults are dip values converted by dipToPx: spacing 6, radius 3, and items 15 wide by
        // 3 high for both rectangle styles.
        spacing = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_spacing, dipToPx(6));
        orientation = typedArray.getInt(R.styleable.organaffairs_Indicator_organaffairs_orientation, 0);
        style = typedArray.getInt(R.styleable.organaffairs_Indicator_organaffairs_style, 0);
        circleRadius = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_circle_circle_radius, dipToPx(3));
        rectCorner = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_rect_rect_corner, 0);
        rectItemHeight = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_rect_rect_itemHeight, dipToPx(3));
        rectItemWidth = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_rect_rect_itemWidth, dipToPx(15));
        circleRectCorner = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_circle_rect_corner, 0);
        circleRectRadius = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_circle_rect_radius, dipToPx(3));
        circleRectItemHeight = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_circle_rect_itemHeight, dipToPx(3));
        circleRectItemWidth = typedArray.getDimensionPixelSize(R.styleable.organaffairs_Indicator_organaffairs_circle_rect_itemWidth, dipToPx(15));

        typedArray.recycle();
    }

    private void initPaints() {
        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setAntiAlias(true);
        // Only the default colour of each ColorStateList is used, so colours tied to view states
        // have no effect.
        normalPaint.setColor(normalColor == null ? Color.GRAY : normalColor.getDefaultColor());

        selectedPaint = new Paint();
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(selectedColor == null ? Color.RED : selectedColor.getDefaultColor());

        // One RectF is allocated here and reset for each rectangle in onDraw.
        rect = new RectF();
    }

    protected void onMeasure(int paramInt1, int paramInt2) {
        super.onMeasure(paramInt1, paramInt2);
        int mHeight = View.MeasureSpec.getSize(paramInt2);
        int mWidth = View.MeasureSpec.getSize(paramInt1);
        // The length along the orientation comes from count and ignores the measure spec, while
        // the cross size is the larger of the spec size and the item size. For example, style 0
        // horizontal with radius 9, spacing 18 and count 4 gives a width of 2*9*4 + 18*3 = 126.
        // Any other style leaves width and height at their previous values, which are 0 before the
        // first measure.
        switch (style) {
            case 0://圆圈
                if (orientation == 0) {
                    width = 2 * circleRadius * count + spacing * (count - 1);
                    height = Math.max(mHeight, 2 * circleRadius);
                } else {
                    height = 2 * circleRadius * count + spacing * (count - 1);
                    width = Math.max(mWidth, 2 * circleRadius);
                }
                break;
            case 1://矩形
                if (orientation == 0) {
                    width = rectItemWidth * count + spacing * (count - 1);
                    height = Math.max(mHeight, rectItemHeight);
                } else {
                    height = rectItemHeight * count + spacing * (count - 1);
                    width = Math.max(mWidth, rectItemWidth);
                }
                break;
            case 2://圆圈矩形混合
                if (orientation == 0) {
                    // One selected rectangle plus count-1 circles and count-1 gaps: an item width
                    // of 45, radius 9, spacing 18 and count 4 give 45 + 54 + 54 = 153.
                    width = circleRectItemWidth + 2 * circleRectRadius * (count - 1) + spacing * (count - 1);
                    height = Math.max(mHeight, Math.max(circleRectItemHeight, 2 * circleRectRadius));
                } else {
                    height = circleRectItemHeight + 2 * circleRectRadius * (count - 1) + spacing * (count - 1);
                    width = Math.max(mWidth, Math.max(circleRectItemWidth, 2 * circleRectRadius));
                }
                break;
        }
        setMeasuredDimension(width, height);
    }

    private int width, height;

    private int spacing;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx, cy;
        int left, top;
        if (orientation == 0) {
            switch (style) {
                case 0://圆圈
                    cy = height / 2;
                    for (int i = 0; i < count; i++) {
                        // Each circle starts one diameter plus spacing after the previous one, so
                        // cx = r + i*(2r + spacing).
                        cx = circleRadius + i * 2 * circleRadius + i * spacing;
                        Paint p = (i == currentPosition ? selectedPaint : normalPaint);
                        canvas.drawCircle(cx, cy, circleRadius, p);
                    }
                    break;
                case 1://矩形
                    for (int i = 0; i < count; i++) {
                        left = i * rectItemWidth + i * spacing;
                        // Horizontal rectangles are drawn from the top edge rather than centred in
                        // the height.
                        rect.set(left, 0, left + rectItemWidth, rectItemHeight);
                        Paint p = (i == currentPosition ? selectedPaint : normalPaint);
                        canvas.drawRoundRect(rect, rectCorner, rectCorner, p);
                    }
                    break;
                case 2://圆圈矩形混合
                    for (int i = 0; i < count; i++) {
                        if (currentPosition == i) {
                            // Every item before the selected one is a circle, so the rectangle
                            // starts at i*(2R + spacing).
                            left = i * 2 * circleRectRadius + i * spacing;
                            top = (height - circleRectItemHeight) / 2;
                            rect.set(left, top, left + circleRectItemWidth, top + circleRectItemHeight);
                            canvas.drawRoundRect(rect, circleRectCorner, circleRectCorner, selectedPaint);
                        } else {
                            // Centres the circle in the measured height, using integer division.
                            cy = (height - 2 * circleRectRadius) / 2 + circleRectRadius;
                            // Circles before the selected item sit at i*(2R + spacing) + R, and
                            // those after it are shifted by the rectangle width instead of one
                            // diameter. With R 9, spacing 18, item width 45 and currentPosition 1,
                            // the rectangle spans 36 to 81 and item 2 gets cx = 18 + 36 + 45 + 9 =
                            // 108, which leaves exactly 18 between them. The last circle ends at
                            // 117, matching the width from onMeasure.
                            cx = currentPosition < i ? ((i - 1) * 2 * circleRectRadius + i * spacing + circleRectItemWidth) + circleRectRadius : i * 2 * circleRectRadius + i * spacing + circleRectRadius;
                            canvas.drawCircle(cx, cy, circleRectRadius, normalPaint);
                        }
                    }
                    break;
            }
        } else {
            //竖直
            switch (style) {
                case 0://圆圈
                    cx = width / 2;
                    for (int i = 0; i < count; i++) {
                        cy = circleRadius + i * 2 * circleRadius + i * spacing;
                        Paint p = (i == currentPosition ? selectedPaint : normalPaint);
                        canvas.drawCircle(cx, cy, circleRadius, p);
                    }
                    break;
                case 1://矩形
                    for (int i = 0; i < count; i++) {
                        // Vertical rectangles are centred across the width.
                        left = (width - rectItemWidth) / 2;
                        top = i * rectItemHeight + i * spacing;
                        rect.set(left, top, left + rectItemWidth, top + rectItemHeight);
                        Paint p = (i == currentPosition ? selectedPaint : normalPaint);
                        canvas.drawRoundRect(rect, rectCorner, rectCorner, p);
                    }
                    break;
                case 2://圆圈矩形混合
                    for (int i = 0; i < count; i++) {
                        if (currentPosition == i) {
                            left = (width - circleRectItemWidth) / 2;
                            // This mirrors the horizontal mixed case with the axes swapped, so the
                            // selected rectangle's top is i*(2R + spacing).
                            top = i * (2 * circleRectRadius + spacing);
                            rect.set(left, top, left + circleRectItemWidth, top + circleRectItemHeight);
                            canvas.drawRoundRect(rect, circleRectCorner, circleRectCorner, selectedPaint);
                        } else {
                            cx = (width - 2 * circleRectRadius) / 2 + circleRectRadius;
                            // After the selected item, circles are pushed down by the rectangle
                            // height instead of one diameter.
                            cy = currentPosition < i ? ((i - 1) * 2 * circleRectRadius + i * spacing + circleRectItemHeight) + circleRectRadius : i * 2 * circleRectRadius + i * spacing + circleRectRadius;
                            canvas.drawCircle(cx, cy, circleRectRadius, normalPaint);
                        }
                    }

                    break;
            }
        }
    }

    private ViewPager viewPager;
    private RecyclerView recyclerView;
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Without an adapter, count and currentPosition keep their old values, but the listener is
        // still added so that page changes trigger a redraw.
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            count = adapter.getCount();
            // The modulo folds a current item beyond count back into range, so item 7 with count 3
            // selects index 1.
            currentPosition = count > 0 ? viewPager.getCurrentItem()%count : 0;
            refreshState();
        }
        viewPager.addOnPageChangeListener(this);
    }

    public void setRecyclerView(RecyclerView recyclerView, int selectedPosition){
        this.recyclerView = recyclerView;
        RecyclerView.Adapter adapter;
        adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            // With no adapter the previous count stays in use.
            count = adapter.getItemCount();
        }
        // selectedPosition is reduced modulo count, and postInvalidate then redraws the view with
        // the new selection.
        currentPosition = count > 0 ? selectedPosition%count : 0;
        refreshState();
        postInvalidate();
    }

    private void refreshState() {
        // Clamps currentPosition to the last index. With count 0 this gives -1, so no item is
        // drawn as selected.
        if (currentPosition >= count) {
            currentPosition = count - 1;
        }
        // A single indicator is hidden, just as an empty one is.
        setVisibility(count <= 1 ? GONE : VISIBLE);
    }

    public void onPageScrollStateChanged(int paramInt) {
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public void onPageSelected(int paramInt) {
        if (viewPager != null && viewPager.getAdapter()!=null) {
            // Reads the pager's current item rather than the argument, and reduces it by the count
            // read in setViewPager, which is not refreshed if the adapter later changes size.
            currentPosition = count > 0 ? viewPager.getCurrentItem()%count : 0;
        }
        postInvalidate();
    }

    private RectF rect;

    public int dipToPx(float dip) {

        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 6 dip at density 2.75
        // gives 16.5 and becomes 17.
        return (int) (dip * scale + 0.5f);
    }

}
