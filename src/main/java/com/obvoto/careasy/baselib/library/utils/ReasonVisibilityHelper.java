package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.R;

/**
 * Reusable helper for toggling the reason (事由) section visibility.
 * Provides methods to bind views from an Activity or ItemView and show/hide the reason field.
 */
public class ReasonVisibilityHelper {

    private LinearLayout reasonLayout;
    private View divider;

    /**
     * Bind the reason section views from an Activity.
     *
     * @param activity Activity containing the reason section with IDs {@code ll_reason} and {@code divide_reason}
     */
    public void bindFromActivity(Activity activity) {
        reasonLayout = (LinearLayout) activity.findViewById(R.id.ll_reason);
        divider = activity.findViewById(R.id.divide_reason);
    }

    /**
     * Bind the reason section views from a View (e.g. ItemView).
     *
     * @param view Parent view containing the reason section
     */
    public void bindFromView(View view) {
        reasonLayout = (LinearLayout) view.findViewById(R.id.ll_reason);
        divider = view.findViewById(R.id.divide_reason);
    }

    /**
     * Hide or show the reason section.
     *
     * @param hidden true to hide, false to show
     */
    public void setReasonHidden(boolean hidden) {
        if (hidden) {
            if (reasonLayout != null) reasonLayout.setVisibility(View.GONE);
            if (divider != null) divider.setVisibility(View.GONE);
        } else {
            if (reasonLayout != null) reasonLayout.setVisibility(View.VISIBLE);
            if (divider != null) divider.setVisibility(View.VISIBLE);
        }
    }
}
