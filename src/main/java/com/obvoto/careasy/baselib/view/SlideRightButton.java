/*
 * A slide-to-confirm control: centered text with an icon at the left that the user drags to the
 * right. Passing maxSlideDistance counts as success. On release, a success pins the icon at the
 * right and reports onSlipSuccess; otherwise the icon returns to its rest offset and onSlipCancel
 * is reported. The slide limit is computed in a posted task after layout, and it stays 0 until
 * then. Dragging works only after setSlipAble(true), and every touch event is reported as
 * consumed.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;

public class SlideRightButton extends RelativeLayout {

    private int maxSlideDistance;
    private float iconTranslationX;
    private float touchStartX;
    private float touchOffsetX;
    private boolean slipSuccess = false;
    /**
     * onTouchEvent returns this value, and it is never changed here.
     */
    private boolean consumeTouch = true;

    private TextView textView;
    private ImageView imageView;

    private SlipFinishListener slipFinishListener;
    private boolean slipAble; // 是否可以滑动

    private int slipIRes;

    private Context context;

    public SlideRightButton(Context context) {
        this(context, null);
    }

    public SlideRightButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRightButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slipAble = false;
        iconTranslationX = 0;
        this.context = context;
        this.slipIRes = R.drawable.car_easy_icon_yh_normal;
        initViews(context);

        //只有这样才能拿到
        this.post(new Runnable() {
            // Width minus icon width minus the horizontal paddings: a width of 300, an icon of 60
            // and paddings of 10 give a limit of 220.
            @Override
            public void run() {
                //控件的布局完成之后就回调这个方法，并且只会回调一次
                maxSlideDistance = getMeasuredWidth() -
                        imageView.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            }
        });
    }

    private void initViews(Context context) {
        textView = new TextView(context);
        // The text is centered and the icon sits vertically centered at the left. The icon is
        // added second, so it draws over the text.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView = new ImageView(context);
        imageView.setImageResource(slipIRes);
        LayoutParams ilp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ilp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(textView, lp);
        this.addView(imageView, ilp);
    }


    public void setSlipIcon(int slipIcon) {
        slipIRes = slipIcon;
        imageView.setImageResource(slipIRes);
    }

    /**
     * This also drops any click listener, so taps no longer fire one.
     */
    public void setSlipAble(boolean slipAble) {
        this.slipAble = slipAble;
        this.setOnClickListener(null);
    }

    /**
     * This translation is where resetIconPosition returns the icon. It is also how far the finger
     * must move before the icon follows.
     */
    public void setImageViewTranslationX(float iconTranslationX) {
        this.iconTranslationX = iconTranslationX;
        imageView.setTranslationX(iconTranslationX);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(int textId) {
        textView.setText(getResources().getString(textId));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int colorId) {
        // Takes a color resource id and resolves it, not a color value.
        textView.setTextColor(getResources().getColor(colorId));
    }

    public void resetIconPosition() {
        if (imageView != null) {
            imageView.setTranslationX(this.iconTranslationX);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        performClick();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                slipSuccess = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (slipAble) {
                    // The offset is in view coordinates relative to the DOWN point. With a limit
                    // of 220, a drag of 230 pins the icon at 220 and marks success.
                    touchOffsetX = event.getX() - touchStartX;
                    slipSuccess = touchOffsetX >= maxSlideDistance;
                    Log.i("SlipRightButton", "onTouchEvent  mIsSuccess: " + slipSuccess);
                    //从滑块右侧开始移动时生效
                    if (touchOffsetX>= iconTranslationX) {
                        if (slipSuccess) {
                            imageView.setTranslationX(maxSlideDistance);
                        } else {
                            imageView.setTranslationX(touchOffsetX);
                        }
                        if (slipFinishListener != null) {
                            slipFinishListener.onSlipMove();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (slipAble) {
                    // Success reflects the last MOVE, so sliding back below the limit before
                    // release cancels.
                    if (slipSuccess) {
                        imageView.setTranslationX(maxSlideDistance);
                        if (slipFinishListener != null) {
                            slipFinishListener.onSlipSuccess();
                        }
                    } else {
                        resetIconPosition();
                        if (slipFinishListener != null) {
                            slipFinishListener.onSlipCancel();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always snaps the icon back and reports onSlipCancel.
                if (slipAble) {
                    slipSuccess = false;
                    resetIconPosition();
                    if (slipFinishListener != null) {
                        slipFinishListener.onSlipCancel();
                    }
                }
                break;
        }
        return consumeTouch;
    }


    public void setSlipFinishListener(SlipFinishListener slipFinishListener) {
        this.slipFinishListener = slipFinishListener;
    }

    public interface SlipFinishListener {
        void onSlipSuccess();
        void onSlipCancel();
        void onSlipMove();
    }
}
