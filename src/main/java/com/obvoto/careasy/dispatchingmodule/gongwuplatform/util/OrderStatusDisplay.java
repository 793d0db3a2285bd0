/*
 * Shows a dispatch order's status as a label and an icon on the given views. Not-dispatched and
 * new orders look the same. Dispatched, started and finished orders share the approved icon but
 * each has its own label. The three cancel-like statuses share the cancel icon, and rejected
 * orders get the return icon.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.R;

public class OrderStatusDisplay {
    /**
     * status must not be null, because a switch on a null String throws NullPointerException;
     * unknown codes leave both views unchanged.
     */
    public static void applyStatus(Context context, String status, ImageView iv, TextView skey) {
        switch (status) {
            case "CENTRALIZEDNOTDISPATCHING":
                skey.setText(context.getResources().getString(R.string.no_car));
                iv.setImageResource(R.drawable.car_easy_adudit_order_director);
                break;
            case "NEWORDER":
                skey.setText(context.getResources().getString(R.string.no_car));
                iv.setImageResource(R.drawable.car_easy_adudit_order_director);
                break;
            case "DISPACHED":
                skey.setText(context.getResources().getString(R.string.haspaiche));
                iv.setImageResource(R.drawable.car_easy_adudit_order_approved);
                break;
            case "USECARSTART":
                skey.setText(context.getResources().getString(R.string.ordercarstatus_start));
                iv.setImageResource(R.drawable.car_easy_adudit_order_approved);
                break;
            case "USECARFINISH":
                skey.setText(context.getResources().getString(R.string.ordercarstatus_end));
                iv.setImageResource(R.drawable.car_easy_adudit_order_approved);
                break;
            case "CANCEL":
                skey.setText(context.getResources().getString(R.string.revoke_car));
                iv.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                break;
            case "CONSUMER_CANCEL":
                skey.setText(context.getResources().getString(R.string.green_travel_cancle_car));
                iv.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                break;
            case "WASTE"://已废单
                skey.setText(context.getResources().getString(R.string.feidanstr));
                iv.setImageResource(R.drawable.car_easy_adudit_order_cancel);
                break;
            case "REJECT":
                skey.setText(context.getResources().getString(R.string.send_back_car));
                iv.setImageResource(R.drawable.car_easy_adudit_order_back);
                break;
            default:
                break;
        }

    }
}
