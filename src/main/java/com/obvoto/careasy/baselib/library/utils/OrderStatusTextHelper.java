/*
 * Maps an order status code to a bracketed, localized label and a text colour on a given TextView,
 * for use in order lists.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

/**
 * 订单列表状态文字设置工具类
 */
public class OrderStatusTextHelper {

    /**
     * 根据订单状态码设置对应的状态文字
     *
     * @param context 上下文
     * @param status  订单状态（START/END/CANCEL/RETURN/RETURN_BACK/WAIT_RETURN_CHECK/
     *                TRANSFER_CANCEL/WASTE/WAITSTART）
     * @param textView 要填充文字的 TextView
     */
    public static void setStatusText(Context context, String status, TextView textView) {
        // Matching is exact and case-sensitive. A code not listed below leaves the TextView's text
        // and colour unchanged, so a recycled list row keeps its previous status. A null status
        // throws NullPointerException, as a switch on a null String does in Java.
        switch (status) {
            case "START":
                // Each label is the left-bracket resource, then the status text, then the
                // right-bracket resource; for "START", that is the start status text wrapped in
                // those brackets.
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.ordercarstatus_start)
                        + context.getResources().getString(R.string.rightbracket));
                // All nine cases use the same colour resource c1, so only the text tells the
                // statuses apart; getColor(int) on Resources takes no theme.
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "WASTE":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.feidanstr)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "TRANSFER_CANCEL":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.carstatusfordiaodu5)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "END":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.ordercarstatus_end)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "WAITSTART":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.ordercarstatus_waitstart)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "WAIT_RETURN_CHECK":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.ordercarstatus_wait_return_check)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "RETURN":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.carstatusfordiaodu2)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "CANCEL":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.revoke_car)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            case "RETURN_BACK":
                textView.setText(context.getResources().getString(R.string.leftbracket)
                        + context.getResources().getString(R.string.jiaoche_return_back)
                        + context.getResources().getString(R.string.rightbracket));
                textView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
        }
    }
}
