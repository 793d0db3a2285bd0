package com.obvoto.careasy.personaltravel.electronicinvoice.util;

import android.widget.ImageView;

import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.InvoiceBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * The selection of orders to invoice, kept on the order beans: select all, toggle one, count and
 * sum the selected ones.
 */
public final class InvoiceSelectionUtil {

    private InvoiceSelectionUtil() {
    }

    /** Selects every order when not all were selected, else clears them; returns the new state. */
    public static boolean selectAll(List<InvoiceBean> invoices, boolean allSelected, ImageView icon) {
        boolean select = !allSelected;
        if (invoices != null) {
            for (InvoiceBean month : invoices) {
                if (month.getInvoiceOnlineCarOrderDTOList() == null) {
                    continue;
                }
                for (InvoiceBean.InvoiceOnlineCarOrderDTOListBean order : month.getInvoiceOnlineCarOrderDTOList()) {
                    order.setChildSelected(select);
                }
            }
        }
        setCheckIcon(select, icon);
        return select;
    }

    /** Toggles one order; returns whether every order is now selected. */
    public static boolean toggleChild(List<InvoiceBean> invoices, int group, int child) {
        InvoiceBean.InvoiceOnlineCarOrderDTOListBean order = invoices.get(group).getInvoiceOnlineCarOrderDTOList().get(child);
        order.setChildSelected(!order.isChildSelected());
        for (InvoiceBean month : invoices) {
            if (month.getInvoiceOnlineCarOrderDTOList() == null) {
                continue;
            }
            for (InvoiceBean.InvoiceOnlineCarOrderDTOListBean each : month.getInvoiceOnlineCarOrderDTOList()) {
                if (!each.isChildSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** {number of selected orders, sum of their fees}; null when there is no list. */
    public static String[] getSelectionSummary(List<InvoiceBean> invoices) {
        if (invoices == null) {
            return null;
        }
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        for (InvoiceBean month : invoices) {
            if (month.getInvoiceOnlineCarOrderDTOList() == null) {
                continue;
            }
            for (InvoiceBean.InvoiceOnlineCarOrderDTOListBean order : month.getInvoiceOnlineCarOrderDTOList()) {
                if (order.isChildSelected()) {
                    count++;
                    if (order.getOrderFee() != null) {
                        total = total.add(BigDecimal.valueOf(order.getOrderFee()));
                    }
                }
            }
        }
        return new String[]{String.valueOf(count), total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()};
    }

    public static void setCheckIcon(boolean selected, ImageView icon) {
        icon.setImageResource(selected ? R.mipmap.car_easy_list_icon_radio_selected : R.mipmap.car_easy_list_icon_radio_normal);
    }
}
