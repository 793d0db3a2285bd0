/*
 * Builds a drop-down popup in code: two rows of radio buttons, one button per label of a
 * string-array resource, and an OK button. A choice takes effect only on OK. The click handler
 * reads the checked buttons back into selectedIndex and dimensionality, dismisses the window, then
 * calls the listener. Until the first OK, the getters return the first period and CAR_TYPE.
 */
package com.obvoto.careasy.vehiclestatistics.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvoto.careasy.vehiclestatistics.R;

/**
 * The usage statistics' filter: the period (week, month, year: the index of its page) and what
 * the usage is counted by (countDimensionality: car type or department). Confirming tells the
 * listener and closes the window.
 */
public class FilterPopupWindow extends PopupWindow {

    public interface OnFilterListener {
        void onFilterChanged();
    }

    /**
     * The dimension button at child index i maps to DIMENSIONS[i], so this order must match the
     * order of labels in the dimensions string array.
     */
    private static final String[] DIMENSIONS = {"CAR_TYPE", "DEPT"};

    private final RadioGroup periodGroup;
    private final RadioGroup dimensionGroup;
    private int selectedIndex = 0;
    private String dimensionality = DIMENSIONS[0];
    private OnFilterListener listener;

    public FilterPopupWindow(Context context) {
        super(context);
        periodGroup = group(context, R.array.statistics_filter_periods);
        dimensionGroup = group(context, R.array.statistics_filter_dimensions);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(v -> {
            // The checked button's index among the group's children is the period index. This
            // holds because group adds only radio buttons, one per label, in array order.
            selectedIndex = periodGroup.indexOfChild(periodGroup.findViewById(periodGroup.getCheckedRadioButtonId()));
            dimensionality = DIMENSIONS[dimensionGroup.indexOfChild(dimensionGroup.findViewById(dimensionGroup.getCheckedRadioButtonId()))];
            dismiss();
            // Both values are stored before the callback, so the listener can read the new
            // selection through the getters.
            if (listener != null) {
                listener.onFilterChanged();
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        content.setPadding(24, 24, 24, 24);
        content.addView(periodGroup);
        content.addView(dimensionGroup);
        content.addView(confirm);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A tap outside can close the window without any change to the selection, which changes
        // only on OK.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static RadioGroup group(Context context, int labels) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(RadioGroup.HORIZONTAL);
        for (String label : context.getResources().getStringArray(labels)) {
            RadioButton button = new RadioButton(context);
            // RadioGroup checks buttons by id, and the OK handler finds the checked child by id,
            // so each button needs an id unique in the window.
            button.setId(View.generateViewId());
            button.setText(label);
            group.addView(button);
        }
        // The first label starts checked, and a tap in a RadioGroup only moves the check, so OK
        // always finds a checked button. The array must hold at least one label, or getChildAt(0)
        // returns null.
        group.check(group.getChildAt(0).getId());
        return group;
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    /** Shows the window below the view. */
    public void showPopup(View anchor) {
        showAsDropDown(anchor);
    }

    /** The chosen period: 0 week, 1 month, 2 year. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** What the usage is counted by, as the server's countDimensionality takes it. */
    public String getDimensionality() {
        return dimensionality;
    }
}
