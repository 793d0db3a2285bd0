/*
 * Loading indicator that draws four coloured dots in a row, changing their sizes on every frame.
 * Each dot's state is a Circle in segments. The first dot pulses between 0 and full diameter by
 * speed pixels per frame, and the fourth is always its complement. The second and third bounce on
 * their own but snap back to their starting sizes whenever the first reaches full size. onDraw
 * updates and paints the dots in that order, then invalidates itself, so the animation keeps
 * redrawing as long as the view draws.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressWheel extends View {
    private ParamsCreator params;
    private Paint paint;
    private RectF arcRect;

    /**
     * Fill colours of the four dots in order; setColors overwrites them in place.
     */
    private int[] colors = {0xFF942909, 0xFF577B8C, 0xFF7E207C, 0xFF38B549};

    private List<Circle> segments;

    private int circleRadius;
    private int circleSpacing;

    /**
     * Pixels a dot's diameter changes per frame.
     */
    private int speed;

    public ProgressWheel(Context context) {
        super(context);
        params = new ParamsCreator(getContext());
        paint = new Paint();
        arcRect = new RectF();
        speed = 2;
        circleRadius = (int) params.getDefaultCircleRadius();
        circleSpacing = (int) params.getDefaultCircleSpacing();
        initSegments();
    }


    /**
     * 构造函数
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        params = new ParamsCreator(getContext());
        paint = new Paint();
        arcRect = new RectF();
        speed = 2;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.monindicator);
        int defCircleRadius = (int) typedArray.getDimension(R.styleable.monindicator_circleRadius,
                params.getDefaultCircleRadius());
        circleRadius = defCircleRadius;

        circleSpacing =(int) (typedArray.getDimension(R.styleable.monindicator_circleSpacing,
                params.getDefaultCircleSpacing()));
        int durat = typedArray.getInt(R.styleable.monindicator_cycle, 2000) / 2;
        // Spreads a full diameter change over half the cycle at an assumed 83 frames per second.
        // Example: radius 10 and cycle 2000 give durat 1000 and 83 frames, and 20 / 83 truncates
        // to 0, which the next line raises to 1.
        speed = (int) (((double) circleRadius * 2 / (int) ((durat * 1.0d / 1000) * 83)));
        speed = speed <= 0 ? 1 : speed;
        typedArray.recycle();


        initSegments();
    }

    /**
     * 初始化圆数组
     */
    private void initSegments() {
        segments = new ArrayList<>();

        // Every dot's full size is the diameter; the starting sizes of 100%, 75%, 25% and 0% put
        // the dots out of phase.
        int segmentSize = circleRadius * 2;

        Circle circle1 = new Circle();
        circle1.maxSize = segmentSize;
        circle1.targetSize = segmentSize;
        circle1.currentSize = circle1.targetSize;
        // The first dot starts full and shrinking.
        circle1.direction = -1;
        segments.add(circle1);


        Circle circle2 = new Circle();
        circle2.maxSize = segmentSize;
        circle2.targetSize = (int) (segmentSize * 0.75d);
        circle2.currentSize = circle2.targetSize;
        circle2.direction = 1;
        segments.add(circle2);

        Circle circle3 = new Circle();
        circle3.maxSize = segmentSize;
        circle3.targetSize = (int) (segmentSize * 0.25d);
        circle3.currentSize = circle3.targetSize;
        circle3.direction = 1;
        segments.add(circle3);

        Circle circle4 = new Circle();
        circle4.maxSize = segmentSize;
        // Only the starting currentSize matters here, since drawFourthCircle recomputes it on
        // every frame.
        circle4.targetSize = 0;
        circle4.currentSize = circle4.targetSize;
        circle4.direction = 1;
        segments.add(circle4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * @param measureSpec 测量的spec
     * @return 最后需要的宽度
     */
    private int measureWidth(int measureSpec) {
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) {
            return MeasureSpec.getSize(measureSpec);
        }
        int preferred = getDefaultWidth();
        return getMeasurement(measureSpec, preferred);
    }

    private int measureHeight(int measureSpec) {
        int preferred = getDefaultHeight();
        return getMeasurement(measureSpec, preferred);
    }

    /**
     * 根据MeasureSpec和默认值，来确定测量结果
     *
     * @param measureSpec {@link android.view.View.MeasureSpec}
     * @param preferred   默认值
     * @return 测量结果
     */
    private int getMeasurement(int measureSpec, int preferred) {
        // EXACTLY takes the given size, AT_MOST the preferred size capped by the limit, and
        // UNSPECIFIED the preferred size; for example, preferred 95 under AT_MOST 60 gives 60.
        int specSize = MeasureSpec.getSize(measureSpec);
        int measurement;
        switch (MeasureSpec.getMode(measureSpec)) {
            case MeasureSpec.EXACTLY:
                measurement = specSize;
                break;
            case MeasureSpec.AT_MOST:
                measurement = Math.min(preferred, specSize);
                break;
            default:
                measurement = preferred;
                break;
        }
        return measurement;
    }

    private int getDefaultWidth() {
        // Four diameters plus three gaps: radius 10 and spacing 5 give 4*20 + 3*5 = 95.
        return (circleRadius * 2) * segments.size() + (segments.size() - 1) * circleSpacing;
    }

    private int getDefaultHeight() {
        return circleRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        drawPulseCircle(canvas);
        drawSecondCircle(canvas);
        drawThirdCircle(canvas);
        drawFourthCircle(canvas);
        // Requests the next frame at once, so drawing continues for as long as the view is shown.
        invalidate();
    }

    /**
     * 画第一个
     *
     * @param canvas canvas
     */
    private void drawPulseCircle(Canvas canvas) {
        paint.setColor(colors[0]);
        Circle circle = segments.get(0);
        // Moves by speed in the current direction, and an overshoot is clamped and the direction
        // reversed, so the size stays within 0..maxSize.
        circle.currentSize += circle.direction * speed;

        if (circle.currentSize >= circle.maxSize) {
            circle.direction = -1;
            circle.currentSize = circle.maxSize;
        }

        if (circle.currentSize <= 0) {
            circle.direction = 1;
            circle.currentSize = 0;
        }

        int width = (circleRadius * 2) * segments.size() + (segments.size() - 1) * circleSpacing;
        // The row of dots is centred horizontally, and the first dot's centre sits one radius into
        // it. Example: view width 200 and row width 95 give 100 - 47 + 10 = 63.
        int left = (getWidth() / 2 - width / 2) + circleRadius;
        int top = getHeight() / 2;
        // arcRect is a square of side currentSize around the dot centre, so the 360-degree arc
        // fills a circle of that diameter; each draw method rewrites this shared rect.
        arcRect.left = left - circle.currentSize / 2;
        arcRect.top = top - circle.currentSize / 2;
        arcRect.right = arcRect.left + circle.currentSize;
        arcRect.bottom = arcRect.top + circle.currentSize;
        canvas.drawArc(arcRect, 0, 360, false, paint);
    }

    /**
     * 画第二个
     *
     * @param canvas canvas
     */
    private void drawSecondCircle(Canvas canvas) {
        paint.setColor(colors[1]);
        Circle circle2 = segments.get(1);
        Circle circle1 = segments.get(0);

        // circle1.targetSize equals maxSize, so this fires on frames where the first dot is at
        // full size, restoring this dot to its 75% start to keep it in step with the first.
        if (circle1.currentSize == circle1.targetSize) {
            circle2.currentSize = circle2.targetSize;
        } else {
            circle2.currentSize += circle2.direction * speed;
            if (circle2.currentSize >= circle2.maxSize) {
                circle2.direction = -1;
                circle2.currentSize = circle2.maxSize;
            }

            if (circle2.currentSize <= 0) {
                circle2.direction = 1;
                circle2.currentSize = 0;
            }
        }
        int width = (circleRadius * 2) * segments.size() + (segments.size() - 1) * circleSpacing;
        // Each later dot's centre is one diameter plus one spacing further right: 63 + 25 = 88 in
        // the example above.
        int left = (getWidth() / 2 - width / 2) + (circle2.maxSize + circleSpacing) * 1 + circleRadius;
        int top = getHeight() / 2;
        arcRect.left = left - circle2.currentSize / 2;
        arcRect.top = top - circle2.currentSize / 2;
        arcRect.right = arcRect.left + circle2.currentSize;
        arcRect.bottom = arcRect.top + circle2.currentSize;
        canvas.drawArc(arcRect, 0, 360, false, paint);
    }

    /**
     * 画第三个
     *
     * @param canvas canvas
     */
    private void drawThirdCircle(Canvas canvas) {
        paint.setColor(colors[2]);
        Circle circle3 = segments.get(2);
        Circle circle1 = segments.get(0);

        // Same resynchronisation as the second dot, back to the 25% start.
        if (circle1.currentSize == circle1.targetSize) {
            circle3.currentSize = circle3.targetSize;
        } else {
            circle3.currentSize += circle3.direction * speed;
            if (circle3.currentSize >= circle3.maxSize) {
                circle3.direction = -1;
                circle3.currentSize = circle3.maxSize;
            }

            if (circle3.currentSize <= 0) {
                circle3.direction = 1;
                circle3.currentSize = 0;
            }
        }

        int width = (circleRadius * 2) * segments.size() + (segments.size() - 1) * circleSpacing;
        int left = (getWidth() / 2 - width / 2) + (circle3.maxSize + circleSpacing) * 2 + circleRadius;
        int top = getHeight() / 2;
        arcRect.left = left - circle3.currentSize / 2;
        arcRect.top = top - circle3.currentSize / 2;
        arcRect.right = arcRect.left + circle3.currentSize;
        arcRect.bottom = arcRect.top + circle3.currentSize;
        canvas.drawArc(arcRect, 0, 360, false, paint);
    }

    /**
     * 画第四个
     *
     * @param canvas canvas
     */
    private void drawFourthCircle(Canvas canvas) {
        paint.setColor(colors[3]);
        Circle circle4 = segments.get(3);
        Circle circle1 = segments.get(0);

        // The fourth dot mirrors the first: when the first is 20 of 20 this one is 0, and when the
        // first is 5 this one is 15.
        circle4.currentSize =  circle4.maxSize - circle1.currentSize;

        int width = (circleRadius * 2) * segments.size() + (segments.size() - 1) * circleSpacing;
        int left = (getWidth() / 2 - width / 2) + (circle4.maxSize + circleSpacing) * 3 + circleRadius;
        int top = getHeight() / 2;
        arcRect.left = left - circle4.currentSize / 2;
        arcRect.top = top - circle4.currentSize / 2;
        arcRect.right = arcRect.left + circle4.currentSize;
        arcRect.bottom = arcRect.top + circle4.currentSize;
        canvas.drawArc(arcRect, 0, 360, false, paint);
    }

    /**
     * Null or empty input is ignored; entries beyond four are dropped, and positions not supplied
     * keep their current colours.
     */
    public void setColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return;
        }

        for (int i = 0; i < colors.length && i < this.colors.length; i++) {
            this.colors[i] = colors[i];
        }
    }

    /**
     * Per-dot animation state: maxSize and targetSize in pixels, currentSize as drawn this frame,
     * and direction +1 when growing or -1 when shrinking.
     */
    private class Circle {
        private int maxSize;
        private int targetSize;
        private int currentSize;
        private int direction;
    }
}
