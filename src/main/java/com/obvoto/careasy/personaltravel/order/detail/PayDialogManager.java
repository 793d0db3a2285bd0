package com.obvoto.careasy.personaltravel.order.detail;

import android.content.Context;

import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;
import com.obvoto.careasy.personaltravel.order.payment.SelfOrderPayDialog;

public class PayDialogManager {

    private Context context;
    private SelfOrderBean orderBean;
    private SelfOrderPayDialog dialog;

    public PayDialogManager(Context context, SelfOrderBean orderBean) {
        this.context = context;
        this.orderBean = orderBean;
    }

    public void show() {
        if (dialog == null) {
            dialog = new SelfOrderPayDialog(context, orderBean);
            dialog.init();
        }
        dialog.show();
    }
}
