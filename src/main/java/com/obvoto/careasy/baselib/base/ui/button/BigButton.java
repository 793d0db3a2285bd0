/*
 * A text view that acts as a button with a fixed 42dp height, centered 16sp text and a background
 * chosen by ButtonStyler from two fields, a situation code and a clickable flag. The constructor
 * reads both from XML attributes when present, then setupView styles the view once. After that,
 * setThisClickable and setSituation each change one field and restyle with the current pair, so
 * the look follows the latest values.
 */
package com.obvoto.careasy.baselib.base.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.ui.button.style.ButtonStyler;

public class BigButton extends AppCompatTextView {
    private boolean clickable;
    private int situation = 1;

    public BigButton(Context context) {
        this(context, null);
    }

    public BigButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * When the view is built in code, attrs is null and the typed array yields the field defaults,
     * situation 1 and clickable true. Passing 0 as defStyleAttr means no theme style attribute
     * supplies defaults.
     */
    public BigButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        clickable = true;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BigButton);
        try {
            situation = typedArray.getInteger(R.styleable.BigButton_big_situation, situation);
            clickable = typedArray.getBoolean(R.styleable.BigButton_big_clickable, clickable);
        } catch (Exception e) {
            Log.e("BigButton", "BigButton: ", e);
        } finally {
            // Recycling in finally returns the typed array even when a read throws. A field read
            // before the throw keeps its new value.
            typedArray.recycle();
        }

        // Must run after the attributes are read, because styling uses both fields.
        setupView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the width super measured but forces the height to 42dp in pixels, ignoring
        // heightMeasureSpec. The cast truncates, so density 2.75 gives 115 px rather than 115.5.
        setMeasuredDimension(super.getMeasuredWidth(), (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 42.0F, getResources().getDisplayMetrics()
        ));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void setupView() {
        // The View clickable flag is set true here and nowhere else in this class. Enabled state
        // and style follow the field instead.
        setClickable(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

        Log.i("StandardBtnBgUtil", "button_init mClickable:" + clickable + "   mSituation:" + situation);

        setThisClickable(clickable);
    }


    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Stores the flag before restyling, because applyStyle reads the stored field to pick the
     * enabled or disabled preset.
     */
    public void setThisClickable(boolean thisClickable) {
        this.clickable = thisClickable;
        Log.i("BigButton", "setThisClickable: " + clickable);
        setEnabled(clickable);
        ButtonStyler.applyStyle(this, clickable, situation);
    }

    public void setSituation(int situation) {
        this.situation = situation;
        ButtonStyler.applyStyle(this, clickable, situation);
    }
}
