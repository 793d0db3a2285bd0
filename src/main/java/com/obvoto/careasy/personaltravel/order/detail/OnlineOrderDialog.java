/*
 * Wraps the online-order pay dialog: the first show builds and initialises one OnlinePayDialog,
 * and later calls reuse it. refresh works only after that first show, switching the dialog back to
 * its pay layout and showing it again.
 */
package com.obvoto.careasy.personaltravel.order.detail;

import android.content.Context;

import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.personaltravel.order.payment.OnlinePayDialog;

public class OnlineOrderDialog {

    private Context context;
    private OnlineOrderBean orderBean;
    private OnlinePayDialog dialog;

    public OnlineOrderDialog(Context context, OnlineOrderBean orderBean) {
        this.context = context;
        this.orderBean = orderBean;
    }

    public void show() {
        if (dialog == null) {
            dialog = new OnlinePayDialog(context, orderBean);
            dialog.init();
        }
        dialog.show();
    }

    public void refresh() {
        if (dialog != null) {
            dialog.showPayLayout();
            dialog.show();
        }
    }
}
