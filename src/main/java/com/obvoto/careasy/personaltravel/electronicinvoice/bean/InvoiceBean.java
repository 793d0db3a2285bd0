/*
 * Holds one month's group of unbilled orders as deserialized from the server. The nested order
 * bean also carries the user's pick for that order, which InvoiceSelectionUtil and the picker read
 * and write.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One month of orders that have no invoice yet, as the server sends it.
 */
public class InvoiceBean implements Serializable {

    private String month;
    private List<InvoiceOnlineCarOrderDTOListBean> invoiceOnlineCarOrderDTOList;

    public String getMonth() {
        return month;
    }

    public List<InvoiceOnlineCarOrderDTOListBean> getInvoiceOnlineCarOrderDTOList() {
        return invoiceOnlineCarOrderDTOList;
    }

    /** One order of the month; the selection is kept on the bean. */
    public static class InvoiceOnlineCarOrderDTOListBean implements Serializable {

        private String orderId;
        private String type;
        /**
         * Boxed, so a missing fee stays null; the selection sum skips null fees.
         */
        private Double orderFee;
        private String startTime;
        private String upAddress;
        private String downAddress;
        /**
         * transient keeps the pick out of Java serialization, so a serialized copy comes back with
         * every order unselected; the field starts as false.
         */
        private transient boolean childSelected;

        public String getOrderId() {
            return orderId;
        }

        public String getType() {
            return type;
        }

        public Double getOrderFee() {
            return orderFee;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getUpAddress() {
            return upAddress;
        }

        public String getDownAddress() {
            return downAddress;
        }

        public boolean isChildSelected() {
            return childSelected;
        }

        public void setChildSelected(boolean childSelected) {
            this.childSelected = childSelected;
        }
    }
}
