/*
 * A text view that acts as a mid-sized button: its height is fixed at 38dp, its text is centered
 * at 16sp, and ButtonStyler picks its background from a situation code and a clickable flag. Both
 * values come from XML attributes in the constructor, and setupView applies the first style.
 * setThisClickable and setSituation each update one field and then restyle with the current pair.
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

public class MiddleButton extends AppCompatTextView {
    private boolean clickable;

    private int situation = 1;

    public MiddleButton(Context context) {
        this(context, null);
    }

    public MiddleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With a null attrs the typed array returns the defaults, situation 1 and clickable true.
     */
    public MiddleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        clickable = true;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MiddleButton);
        try {
            situation = typedArray.getInteger(R.styleable.MiddleButton_mid_situation, situation);
            clickable = typedArray.getBoolean(R.styleable.MiddleButton_mid_clickable, clickable);
        } catch (Exception e) {
            Log.e("MiddleButton", "BigButton: ", e);
        } finally {
            // The finally block recycles the array even if a read fails. Whatever was read before
            // the failure stays in the fields.
            typedArray.recycle();
        }

        // Called only after both fields are set, since the style depends on them.
        setupView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height always becomes 38dp in pixels, whatever the parent asks for, while the width
        // stays as super measured. For example, at density 1.5 this gives 57 px.
        setMeasuredDimension(super.getMeasuredWidth(), (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 38.0F, getResources().getDisplayMetrics()
        ));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void setupView() {
        // The View flag stays true, while the field controls enabled state and style.
        setClickable(true);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        setThisClickable(clickable);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Enabling and styling both use the new value, so a disabled button gets the disabled preset
     * for its situation.
     */
    public void setThisClickable(boolean thisClickable) {
        this.clickable = thisClickable;
        setEnabled(thisClickable);
        Log.i("StandardBtnBgUtil", "setClickable");
        ButtonStyler.applyStyle(this, clickable, situation);
    }

    public void setSituation(int situation) {
        this.situation = situation;
        ButtonStyler.applyStyle(this, clickable, situation);
    }
}
