/*
 * Picks display colours for status codes. Two methods set a TextView's text colour for the
 * oil-status codes (SUCCESS, APPROVE, GOFUEL and so on). One returns a background colour int for
 * the order-status codes (NEWAPPLY, EXAMINING, SETOUT and so on) that StatusLookup.getStatusText
 * also uses. Each resolves colour resources from the passed Context, so the text-colour methods
 * need a non-null Context. Matching is exact and case-sensitive.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class StatusColors {
    /**
     * Unknown statuses, null included, use c3.
     */
    public static void setStatusTextColor(Context context, TextView tv, String status){
        // String.valueOf lets the switch run on a null status without a NullPointerException.
        // SUCCESS and APPROVE render the same as unknown codes, and NEWAPPLY and TOBECONFIRMED
        // share c2.
        switch (String.valueOf(status)) {
            case "SUCCESS":
                tv.setTextColor(context.getResources().getColor(R.color.c3));
                break;
            case "APPROVE":
                tv.setTextColor(context.getResources().getColor(R.color.c3));
                break;
            case "GOFUEL":
                tv.setTextColor(context.getResources().getColor(R.color.color_3dcc6d));
                break;
            case "ARRIVESATAION":
                tv.setTextColor(context.getResources().getColor(R.color.c4));
                break;
            case "REJECT":
                tv.setTextColor(context.getResources().getColor(R.color.c9));
                break;
            case "NEWAPPLY":
                tv.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "TOBECONFIRMED":
                tv.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            default:
                tv.setTextColor(context.getResources().getColor(R.color.c3));
                break;
        }
    }
    /**
     * Uses the same mapping as setStatusTextColor, with three differences: APPROVE uses c5, CANCEL
     * gets its own case with c9, and unknown or null statuses fall back to c9 instead of c3. As a
     * result, an unknown code looks the same as REJECT and CANCEL.
     */
    public static void setStatusTextColorWithCancel(Context context, TextView tv, String status){
        switch (String.valueOf(status)) {
            case "SUCCESS":
                tv.setTextColor(context.getResources().getColor(R.color.c3));
                break;
            case "APPROVE":
                tv.setTextColor(context.getResources().getColor(R.color.c5));
                break;
            case "GOFUEL":
                tv.setTextColor(context.getResources().getColor(R.color.color_3dcc6d));
                break;
            case "ARRIVESATAION":
                tv.setTextColor(context.getResources().getColor(R.color.c4));
                break;
            case "REJECT":
                tv.setTextColor(context.getResources().getColor(R.color.c9));
                break;
            case "NEWAPPLY":
                tv.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "TOBECONFIRMED":
                tv.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "CANCEL":
                tv.setTextColor(context.getResources().getColor(R.color.c9));
                break;
            default:
                tv.setTextColor(context.getResources().getColor(R.color.c9));
                break;
        }
    }

    public static int getStatusBackgroundColor(Context context, String status){
        // A null context cannot resolve resources, so it gets a transparent colour;
        // an empty status gets the c3 fallback.
        if (context == null) return Color.TRANSPARENT;
        if (JsonUtils.isEmpty(status)) return context.getResources().getColor(R.color.c3);
        // Cases are grouped by shared colour: NEWAPPLY, EXAMINING, SETOUT and TOBECONFIRMED give
        // c4; EXAMINED, FINISHED and unknown codes give c5; CANCEL, TORETURN and REJECT give c2.
        // Lowercase codes and oil-status codes such as GOFUEL fall to the c5 default.
        switch (status) {
            case "NEWAPPLY":
            case "EXAMINING":
                return context.getResources().getColor(R.color.c4);
            case "SETOUT":
            case "TOBECONFIRMED":
                return context.getResources().getColor(R.color.c4);
            case "ARRIVE":
                return context.getResources().getColor(R.color.color_3DCC6D);
            case "EXAMINED":
            case "FINISHED":
                return context.getResources().getColor(R.color.c5);
            case "CANCEL":
            case "TORETURN":
            case "REJECT":
                return context.getResources().getColor(R.color.c2);
            default:
                return context.getResources().getColor(R.color.c5);
        }
    }
}
