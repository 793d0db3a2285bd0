package com.obvoto.careasy.weibao.fee;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The status line of a repair detail screen: the text and colour of the status (as in the lists,
 * {@link StateTextStyler}) and the status icon in the same colour.
 */
public class ApplyStatusViewHelper {

    /** isPrivate as in {@link StateTextStyler#applyStateStyle}: review wording, else sign-off wording. */
    public static void showStatus(Context context, String status, ImageView ivState, TextView tvStatus, boolean isPrivate) {
        StateTextStyler.applyStateStyle(context, status, tvStatus, isPrivate);
        ivState.setBackgroundColor(tvStatus.getCurrentTextColor());
    }
}
