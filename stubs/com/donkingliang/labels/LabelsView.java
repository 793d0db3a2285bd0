// Stand-in for LabelsView (com.donkingliang.labels.LabelsView), which no registry here serves: lays its
// labels out in wrapping rows. A tap on a label reports it to the OnLabelClickListener and toggles its
// selection (any number of labels may be selected), which the OnLabelSelectChangeListener is told of;
// setSelects/clearAllSelect change the selection from code.
// b() is the obfuscated name the callers write for removing all labels.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup implements View.OnClickListener {

    private static final int SELECTED_COLOR = 0xFF2196F3;
    private static final int NORMAL_COLOR = 0xFF666666;

    private OnLabelClickListener labelClickListener;
    private OnLabelSelectChangeListener labelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes go only to ViewGroup. This stub reads none of the library's label styling
        // attributes, so text size, padding, colours and gaps always take the fixed values in this
        // class.
        super(context, attrs, defStyleAttr);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data == null ? "" : data.trim();
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        b();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                addLabel(labels.get(i), i, provider);
            }
        }
    }

    private <T> void addLabel(T data, int position, LabelTextProvider<T> provider) {
        TextView label = new TextView(getContext());
        int h = dp(10);
        int v = dp(5);
        label.setPadding(h, v, h, v);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTag(data);
        label.setText(provider.getLabelText(label, position, data));
        label.setOnClickListener(this);
        addView(label);
        showSelected(label, false);
    }

    /** Removes all labels. */
    public void b() {
        removeAllViews();
    }

    /** Selects the labels at these positions; the select listener is not told (it is only told of taps). */
    public void setSelects(int... positions) {
        for (int position : positions) {
            View label = getChildAt(position);
            if (label != null) {
                showSelected((TextView) label, true);
            }
        }
    }

    /** Unselects every label; the select listener is not told. */
    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            showSelected((TextView) getChildAt(i), false);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        labelClickListener = l;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener l) {
        labelSelectChangeListener = l;
    }

    @Override
    public void onClick(View v) {
        TextView label = (TextView) v;
        int position = indexOfChild(label);
        // Every tap toggles selection here. The library's default select type is none, and under
        // that type taps leave labels unselected.
        boolean selected = !label.isSelected();
        showSelected(label, selected);
        if (labelSelectChangeListener != null) {
            labelSelectChangeListener.onLabelSelectChange(label, label.getTag(), selected, position);
        }
        if (labelClickListener != null) {
            labelClickListener.onLabelClick(label, label.getTag(), position);
        }
    }

    private void showSelected(TextView label, boolean selected) {
        label.setSelected(selected);
        label.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(dp(3));
        frame.setStroke(dp(1), selected ? SELECTED_COLOR : NORMAL_COLOR);
        label.setBackground(frame);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int gap = dp(8);
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (bounded && lineWidth > 0 && lineWidth + gap + w > maxWidth) {
                height += lineHeight + gap;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? gap : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            widest = Math.max(widest, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int gap = dp(8);
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
