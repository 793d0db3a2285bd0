/*
 * Builds one styled TextView for each label and adds it to the flow layout, which wraps the labels
 * into rows. Paddings come from dp at the screen density. Colours are read from resource ids, with
 * a fixed fallback when an id is 0 or cannot be found. Each call to setData or
 * setColorSeparationData replaces all labels, and only labels built after a listener is set
 * respond to taps.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * LabelViewGroup
 * 文件描述：标签组（流式布局），标签按行排列，一行放不下时换行。
 * setData shows outlined labels (text and border in the label's colour); setColorSeparationData
 * shows filled labels (background colour and text colour of each label). A click listener set with
 * setSingleClickListener gets the clicked label.
 */
public class LabelViewGroup extends FlowLayout {

    /** 标签点击回调 */
    public interface OnLabelClickListener {
        void onLabelSelected(LabelItem item);
    }

    /** 标签选择回调（同 OnLabelClickListener） */
    public interface OnLabelSelectListener extends OnLabelClickListener {
    }

    /** 一个标签：文字与颜色（颜色均为资源 id） */
    public static class LabelItem {
        private String text;
        private int colorRes;
        private int backgroundColorRes;
        private int textColorRes;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Same field as setText.
         */
        public void setLabel(String text) {
            this.text = text;
        }

        /** Colour of an outlined label's text and border. */
        public int getColorRes() {
            return colorRes;
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }

        /**
         * setColor, setLabelRes and setColorRes all set the outlined colour.
         */
        public void setColor(int colorRes) {
            this.colorRes = colorRes;
        }

        public void setLabelRes(int colorRes) {
            this.colorRes = colorRes;
        }

        /** Background colour of a filled label. */
        public int getBackgroundColorRes() {
            return backgroundColorRes;
        }

        public void setBackgroundColorRes(int res) {
            this.backgroundColorRes = res;
        }

        /**
         * setBackgroundRes and setBgColor both set the filled background.
         */
        public void setBackgroundRes(int res) {
            this.backgroundColorRes = res;
        }

        public void setBgColor(int res) {
            this.backgroundColorRes = res;
        }

        /** Text colour of a filled label. */
        public int getTextColorRes() {
            return textColorRes;
        }

        public void setTextColorRes(int res) {
            this.textColorRes = res;
        }

        /**
         * Same field as setTextColorRes.
         */
        public void setTextColor(int res) {
            this.textColorRes = res;
        }
    }

    private final int paddingH;
    private final int paddingV;
    private OnLabelClickListener clickListener;

    public LabelViewGroup(Context context) {
        this(context, null);
    }

    public LabelViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp values are rounded to px: at density 2.0, 6 dp is 12.5, which becomes 12 px, and
        // 2 dp is 4.5, which becomes 4 px.
        paddingH = (int) (6 * density + 0.5f);
        paddingV = (int) (2 * density + 0.5f);
    }

    public void setSingleClickListener(OnLabelClickListener listener) {
        this.clickListener = listener;
    }

    /** Outlined labels; a null or empty list shows none. */
    public void setData(List<LabelItem> items) {
        show(items, false);
    }

    /** Filled labels; a null or empty list shows none. */
    public void setColorSeparationData(List<LabelItem> items) {
        show(items, true);
    }

    private void show(List<LabelItem> items, boolean filled) {
        // All old labels are removed first, so each call replaces what was shown; a null list
        // leaves the group empty.
        removeAllViews();
        if (items == null) {
            return;
        }
        for (final LabelItem item : items) {
            // Null entries are skipped without leaving a gap.
            if (item == null) {
                continue;
            }
            TextView tv = new TextView(getContext());
            tv.setText(item.getText());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(paddingH, paddingV, paddingH, paddingV);
            GradientDrawable bg = new GradientDrawable();
            // The corner radius is twice the vertical padding, 8 px at density 2.0.
            bg.setCornerRadius(paddingV * 2);
            if (filled) {
                bg.setColor(color(item.getBackgroundColorRes(), 0xFFF2F2F2));
                tv.setTextColor(color(item.getTextColorRes(), 0xFF333333));
            } else {
                int c = color(item.getColorRes(), 0xFF4897FF);
                bg.setColor(0x00000000);
                // The border is half the vertical padding and at least 1 px: 3 px at density 3.0,
                // where paddingV is 6.
                bg.setStroke(Math.max(1, paddingV / 2), c);
                tv.setTextColor(c);
            }
            tv.setBackground(bg);
            // The listener is checked when the labels are built, so labels built before
            // setSingleClickListener has been called take no taps.
            if (clickListener != null) {
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read again at tap time, so a listener replaced later gets
                        // the tap.
                        if (clickListener != null) {
                            clickListener.onLabelSelected(item);
                        }
                    }
                });
            }
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int color(int res, int fallback) {
        // An id of 0 means no colour was set, and the fallback is used.
        if (res == 0) {
            return fallback;
        }
        try {
            return ContextCompat.getColor(getContext(), res);
        } catch (Exception e) {
            return fallback;
        }
    }
}
