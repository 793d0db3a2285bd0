/*
 * Draws an on/off toggle as a pill-shaped track with a white circular thumb whose x position
 * follows horizontal drags. onSizeChanged derives the geometry from the view size, and onDraw
 * paints from that geometry and isOpen. onTouchEvent moves thumbCenterX during a drag, then snaps
 * it to one end on release; a short, nearly still touch counts as a tap. Touch handling and
 * setIsOpen only place the thumb correctly once onSizeChanged has set the geometry. Listener
 * callbacks follow touch changes, while setIsOpen changes state without notifying.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obvoto.careasy.R;

import java.util.Date;

public class SwitchButton extends View {

    private Date clock;
    /**
     * Event timestamps of the touch down and up, used to tell a tap from a hold.
     */
    private long upTime, downTime;

    private Paint paint = new Paint();
    private Path trackPath = new Path();

    /**
     * deltaX is the horizontal distance from the down point and is reset to 0 on each down.
     */
    private float downX;
    private float moveX;
    private float deltaX;
    private boolean isOpen;
    /**
     * The state at the start of the current gesture, compared with isOpen on release.
     */
    private boolean wasOpen;

    private int viewWidth, viewHeight;

    private OnSwitchListener switchListener;

    /**
     * -1 means no custom colour, so onDraw uses the new_mian_bg colour resource.
     */
    private int openColor = -1;

    private float arcHeight, arcWidth;

    private boolean switchEnabled;

    private int leftPadding, topPadding;

    /**
     * maxTravel is how far the thumb centre can move from its closed position to its open
     * position.
     */
    private float trackLeft, trackRight, trackBottom, trackHeight, maxTravel;

    private int rightEdge, trackTop;

    private float centerX, centerY;// 整个选择器的中心点

    private float thumbDiameter;// 小圆圈的含有内外边框的直径

    private float thumbMaxX, thumbCenterX;

    private float thumbRadius, thumbOffset, sizeRatio;

    public SwitchButton(Context context) {
        // No attributes are read here, so switchEnabled stays false and touches are ignored until
        // setSwitchButtonState(true) is called.
        super(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        // Reads the initial state and the touch-enabled flag; wasOpen starts equal to isOpen.
        super(context, attrs, 0);
        paint = new Paint();
        clock = new Date();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        try {
            isOpen = a.getBoolean(R.styleable.SwitchButton_switch_state_button, false);
            switchEnabled = a.getBoolean(R.styleable.SwitchButton_switch_button, true);
            wasOpen = isOpen;
        } catch (Exception e) {
            Log.e("SwitchButton", "SwitchButton: ", e);
        } finally {
            a.recycle();
        }
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure Width
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Height is always 65% of the width, whatever the height spec says; for example, 100 px
        // wide gives 65 px tall.
        int height = (int) (width * 0.65f);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // For a 65 px tall view the track is 52 px high, which leaves the bottom 20% empty.
        trackHeight = h * 0.8f;// 圆角矩形的高度为整个控件高的80%
        trackTop = 0;
        trackLeft = 0;

        rightEdge = viewWidth;

        trackBottom = trackHeight - trackTop;
        trackRight = rightEdge - trackLeft;

        centerX = (rightEdge + trackLeft) / 2;
        centerY = (trackTop + trackHeight) / 2;

        // 圆角矩形轨道路径
        RectF rect = new RectF(trackLeft, trackTop, trackHeight, trackHeight);
        trackPath.reset();
        trackPath.arcTo(rect, 90, 180);
        rect.left = rightEdge - trackHeight;
        rect.right = rightEdge;
        trackPath.arcTo(rect, 270, 180);
        trackPath.close();

        topPadding = (int) (0);

        leftPadding = (int) (0);
        arcWidth = trackHeight;
        arcHeight = trackHeight;

        thumbDiameter = (arcHeight - leftPadding);// 小圆圈的含有内外边框的直径
        // The thumb is 90% of half the track height: a 52 px track gives a radius of 23.4 and a
        // thumbOffset of (26 - 23.4) * 2 = 5.2.
        thumbRadius = ((trackHeight - trackTop) / 2) * 0.9f;// 以小圆圈中心为半径画圆的半径
        thumbOffset = ((trackHeight - trackTop) / 2 - thumbRadius) * 2;
        sizeRatio = 1 - (thumbOffset / (trackBottom));

        thumbMaxX = (trackRight - ((trackHeight - trackTop) / 2));// 小圆圈中心最远一端的x坐标;

        // thumbDiameter equals trackHeight. At 100 wide and 52 high, the closed centre is 26 and
        // the open centre is 100 - 26 = 74.
        if (isOpen) {
            thumbCenterX = trackRight - thumbDiameter / 2;
        } else {
            thumbCenterX = thumbDiameter / 2;
        }

        // 100 - 52 = 48, so the open centre maxTravel + thumbDiameter / 2 = 74 matches the value
        // computed above.
        maxTravel = (trackRight - thumbDiameter);// 小圆圈可以走的最远距离（从初始位置）;

    }

    public void setButtonOpenColor(int thumbOpenColor) {
        openColor = thumbOpenColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The open track uses the custom colour or the resource; the closed track is light gray.
        if (isOpen) {
            if (openColor != -1) {
                paint.setColor(openColor);
            } else {
                paint.setColor(getResources().getColor(R.color.new_mian_bg));
            }
        } else {
            paint.setColor(Color.LTGRAY);
        }

        canvas.drawPath(trackPath, paint);
        canvas.save();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white));
        // Because the diameter equals the track height, y = thumbDiameter / 2 is the track's
        // vertical centre.
        canvas.drawCircle(thumbCenterX, thumbDiameter / 2, thumbRadius, paint);
        canvas.restore();
        paint.reset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 禁止父控件拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (switchEnabled) {
            // Returns true even when disabled, so the view consumes every gesture it receives.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 最初的TouchDown事件
                    downX = event.getX();
                    deltaX = 0;
                    downTime = event.getEventTime();
                    wasOpen = isOpen;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // TouchMove事件
                    moveX = event.getX();
                    deltaX = moveX - downX;

                    // From closed, the thumb follows deltaX clamped to 0..maxTravel, and passing
                    // maxTravel flips isOpen mid-drag. With maxTravel 48, deltaX 30 puts the
                    // centre at 30 + 26 = 56.
                    if (!isOpen) {
                        // 如果当前开关关闭
                        if (deltaX < 0) {// 不允许向左滑动
                            thumbCenterX = thumbDiameter / 2;
                            isOpen = false;
                        } else if (deltaX > maxTravel) {
                            // 向右滑动超过最大距离
                            thumbCenterX = maxTravel + thumbDiameter / 2;
                            isOpen = true;
                        } else {
                            // 否则：小圆圈中心x坐标 = 当前偏移（deltaX） + 半径
                            thumbCenterX = deltaX + thumbDiameter / 2;
                        }
                    } else {
                        // 如果当前开关打开
                        if (deltaX > 0) {// 不允许向右滑动
                            thumbCenterX = maxTravel + thumbDiameter / 2;
                            isOpen = true;
                        } else if (Math.abs(deltaX) > maxTravel) {
                            // 向左滑动超过最大距离
                            thumbCenterX = thumbDiameter / 2;
                            isOpen = false;
                        } else {
                            // From open, a leftward drag of 20 puts the centre at 48 - 20 + 26 =
                            // 54.
                            thumbCenterX = (maxTravel - Math.abs(deltaX)) + thumbDiameter / 2;
                        }
                    }

                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // TouchUp事件
                    upTime = event.getEventTime();

                    // 偏移很小且时长不足1秒视为点击，直接切换状态
                    if (Math.abs(deltaX) < 3 && (upTime - downTime) < 1000) {

                        // 如果点击开放式按钮，切换关闭
                        if (isOpen) {

                            isOpen = false;
                            thumbCenterX = thumbDiameter / 2;
                            wasOpen = false;
                            switchListener.onSwitchOff();

                            // 如果点击关闭按钮，切换
                        } else {
                            isOpen = true;
                            thumbCenterX = maxTravel + thumbDiameter / 2;
                            wasOpen = true;
                            switchListener.onSwitchOn();
                        }

                        // 否则根据滑动偏移折叠到开放或关闭
                    } else {
                        // from 关闭
                        if (!isOpen) {
                            // 通过离开/移动期间的拇指偏移确定
                            // 并更新之前的状态；
                            if (deltaX < maxTravel / 2) {
                                // 移动折叠式
                                thumbCenterX = thumbDiameter / 2;
                                isOpen = false;

                            } else {
                                // 移动到开放式
                                thumbCenterX = (maxTravel) + thumbDiameter / 2;
                                isOpen = true;
                                wasOpen = true;
                                switchListener.onSwitchOn();
                            }

                            // from 打开
                        } else {
                            // Release from open: only a leftward drag of at least half maxTravel
                            // closes; a rightward drag or a short leftward one stays open.
                            if (Math.abs(deltaX) < maxTravel / 2 || deltaX > maxTravel / 2) {
                                // 移动到开放式
                                thumbCenterX = (maxTravel) + thumbDiameter / 2;
                                isOpen = true;
                            } else {
                                // 移动折叠式
                                thumbCenterX = thumbDiameter / 2;
                                isOpen = false;
                                wasOpen = false;

                                switchListener.onSwitchOff();
                            }
                        }
                    }

                    // 最终状态与之前状态不同时通知监听器
                    if (wasOpen) {
                        if (!isOpen) {
                            switchListener.onSwitchOff();
                        }
                    } else {
                        if (isOpen) {
                            switchListener.onSwitchOn();
                        }
                    }
                    invalidate();
                    break;
            }
        }
        return true;
    }

    /**
     * Callbacks in onTouchEvent are invoked without a null check, so set a listener before touches
     * are enabled.
     */
    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }


    public interface OnSwitchListener {
        // 开关打开时回调
        void onSwitchOn();
        // 开关关闭时回调
        void onSwitchOff();
    }

    //用于设置开启或关闭
    public void setIsOpen(boolean isOpen){
        // trackRight - thumbDiameter / 2 equals maxTravel + thumbDiameter / 2, the same open
        // position the touch code uses. Before the first size change both are 0, and onSizeChanged
        // then positions the thumb from isOpen.
        this.isOpen = isOpen;
        if(this.isOpen){
            thumbCenterX = trackRight - thumbDiameter / 2;
        }else{
            thumbCenterX = thumbDiameter / 2;
        }
        invalidate();
    }

    public void setSwitchButtonState(boolean buttonState){
        // Gates all touch handling in onTouchEvent.
        switchEnabled = buttonState;
    }
}
