/*
 * Carries the order detail answer that the appointment edit page fills its form from: the order
 * number at the top and an OrderBean with times, type, reason, note, passengers, car types and
 * addresses. Both classes implement Serializable so the model can be written with Java
 * serialization; that only succeeds when the referenced passenger, car type and address beans are
 * serializable too. Fields are only read through getters, with no setters.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.order.OrderCarinfoListBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.OrderAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The order detail answer (model) that the appointment order edit page fills its form from.
 */
public class OrderDetailModelBean implements Serializable {

    /**
     * Order number at the model's top level, beside the nested order rather than inside it.
     */
    private String orderSn;
    private OrderBean order;

    public String getOrderSn() {
        return orderSn;
    }

    public OrderBean getOrder() {
        return order;
    }

    public static class OrderBean implements Serializable {
        /**
         * Kept as text and not parsed here.
         */
        private String num;
        private String startTime;
        private String endTime;
        private String type;
        private String typeDesc;
        private String reason;
        private String note;
        /**
         * Passengers reuse the apply-car person bean, so the edit form can show them with that
         * bean's fields.
         */
        private List<UseCarPersonBean> orderUserList;
        private List<OrderCarinfoListBean> orderCarinfoList;
        private OrderAddressBean upOrderAddressDTO;
        private OrderAddressBean downOrderAddressDTO;
        /**
         * Addresses between pick-up and drop-off in the list's order; null when the answer carries
         * none.
         */
        private List<OrderAddressBean> viaOrderAddressDTOList;

        public String getNum() {
            return num;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getType() {
            return type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getReason() {
            return reason;
        }

        public String getNote() {
            return note;
        }

        public List<UseCarPersonBean> getOrderUserList() {
            return orderUserList;
        }

        public List<OrderCarinfoListBean> getOrderCarinfoList() {
            return orderCarinfoList;
        }

        public OrderAddressBean getUpOrderAddressDTO() {
            return upOrderAddressDTO;
        }

        public OrderAddressBean getDownOrderAddressDTO() {
            return downOrderAddressDTO;
        }

        public List<OrderAddressBean> getViaOrderAddressDTOList() {
            return viaOrderAddressDTOList;
        }
    }
}
