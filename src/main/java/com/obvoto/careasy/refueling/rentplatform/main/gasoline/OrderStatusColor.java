/*
 * Colors a status label according to an order status string, in two variants that share most cases
 * but differ in a few colors. Both resolve the color resource through the given Context, set it on
 * the TextView, and keep no state.
 */
package com.obvoto.careasy.refueling.rentplatform.main.gasoline;

import android.content.Context;
import android.widget.TextView;

import com.obvoto.careasy.R;

public class OrderStatusColor {

    /**
     * The status must be non-null, since a switch on a null String throws NullPointerException.
     * NEWAPPLY and WAITCONFIRM share c2, and APPROVE and SUCCESS share c3. REJECT uses the same c9
     * as the default branch, so any unlisted status, CANCEL included, looks the same as REJECT.
     */
    public static void setStatusTextColor(Context context, TextView statusTextView,String status){
        switch (status){
            case "NEWAPPLY":
                statusTextView.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "WAITCONFIRM":
                statusTextView.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "REJECT":// 已驳回
                statusTextView.setTextColor(context.getResources().getColor(R.color.c9));
                break;
            case "APPROVE":
                statusTextView.setTextColor(context.getResources().getColor(R.color.c3));
                break;
            case "GOFUEL":
                // GOFUEL is the only status given color_3dcc6d, and it gets that color in both
                // methods.
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_3dcc6d));
                break;
            case "ARRIVESATAION":
                statusTextView.setTextColor(context.getResources().getColor(R.color.c4));
                break;
            case "SUCCESS":
                statusTextView.setTextColor(context.getResources().getColor(R.color.c3));
                break;
            default:
                statusTextView.setTextColor(context.getResources().getColor(R.color.c9));
                break;
        }
    }
    /**
     * Differs from setStatusTextColor only for WAITCONFIRM (c4 instead of c2) and APPROVE (c5
     * instead of c3). CANCEL has its own case, but its c9 is the same as the default, so the
     * result equals that of any unlisted status.
     */
    public static void setConfirmTextColor(Context context, TextView confirmTextView,String status){
        switch (status){
            case "NEWAPPLY":
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c2));
                break;
            case "WAITCONFIRM":
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c4));
                break;
            case "REJECT":// 已驳回
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c9));
                break;
            case "APPROVE":
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c5));
                break;
            case "GOFUEL":
                confirmTextView.setTextColor(context.getResources().getColor(R.color.color_3dcc6d));
                break;
            case "ARRIVESATAION":
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c4));
                break;
            case "SUCCESS":
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c3));
                break;
            case "CANCEL":
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c9));
                break;
            default:
                confirmTextView.setTextColor(context.getResources().getColor(R.color.c9));
                break;
        }

    }

}
