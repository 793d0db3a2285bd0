/*
 * Holds a self-drive order and builds a single SelfPayDialog on the first show call, initialising
 * it once and reusing that same instance for every later show.
 */
package com.obvoto.careasy.personaltravel.order.detail;

import android.content.Context;

import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;
import com.obvoto.careasy.personaltravel.order.payment.SelfPayDialog;

public class PayDialogManager {

    private Context context;
    private SelfOrderBean orderBean;
    private SelfPayDialog dialog;

    public PayDialogManager(Context context, SelfOrderBean orderBean) {
        this.context = context;
        this.orderBean = orderBean;
    }

    public void show() {
        if (dialog == null) {
            dialog = new SelfPayDialog(context, orderBean);
            dialog.init();
        }
        dialog.show();
    }
}
