/*
 * Carries the response for an order's detail screen. It holds the order itself in OrderDetailVO,
 * the fuel-company choices and the shared option lists in BackEnum. It also holds lastOrderBase,
 * the same OrderBaseDTO type as the current order's base data but filled with the user's previous
 * order on the fuel card. That lets a screen compare the current order with the previous one. Any
 * of these can be null when the response leaves them out.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import java.util.List;

public class OrderDetailsModel {

    private OrderDetailVO orderDetailVO;
    private List<NameDesBean> oilCompanyList;
    private BackEnum backEnum;
    private OrderBaseDTO lastOrderBase;//用户加油卡的上次信息

    public OrderDetailVO getOrderDetailVO() {
        return orderDetailVO;
    }

    public void setOrderDetailVO(OrderDetailVO orderDetailVO) {
        this.orderDetailVO = orderDetailVO;
    }

    public List<NameDesBean> getOilCompanyList() {
        return oilCompanyList;
    }

    public void setOilCompanyList(List<NameDesBean> oilCompanyList) {
        this.oilCompanyList = oilCompanyList;
    }

    public BackEnum getBackEnum() {
        return backEnum;
    }

    public void setBackEnum(BackEnum backEnum) {
        this.backEnum = backEnum;
    }

    public OrderBaseDTO getLastOrderBase() {
        return lastOrderBase;
    }

    public void setLastOrderBase(OrderBaseDTO lastOrderBase) {
        this.lastOrderBase = lastOrderBase;
    }

    /**
     * Groups the application data, the order's base data and its audit records. Two lists share
     * the AuditLogBean type: auditLogList for the vehicle-use application's review steps and
     * allLogList for the full review flow. The single verification entry is kept apart in
     * confirmLogDTO.
     */
    public static class OrderDetailVO {
        private ApplyBaseDTO applyBaseDTO;//用车基本信息

        private OrderBaseDTO orderBaseDTO;//订单基本信息
        private List<AuditLogBean> auditLogList;//用车申请审核流程
        /**
         * This is a single entry rather than a list, so it is null when no verification record has
         * been returned.
         */
        private AuditLogBean confirmLogDTO;//核实
        private List<AuditLogBean> allLogList;//审核流程

        public ApplyBaseDTO getApplyBaseDTO() {
            return applyBaseDTO;
        }

        public void setApplyBaseDTO(ApplyBaseDTO applyBaseDTO) {
            this.applyBaseDTO = applyBaseDTO;
        }

        public OrderBaseDTO getOrderBaseDTO() {
            return orderBaseDTO;
        }

        public void setOrderBaseDTO(OrderBaseDTO orderBaseDTO) {
            this.orderBaseDTO = orderBaseDTO;
        }

        public List<AuditLogBean> getAuditLogList() {
            return auditLogList;
        }

        public void setAuditLogList(List<AuditLogBean> auditLogList) {
            this.auditLogList = auditLogList;
        }

        public AuditLogBean getConfirmLogDTO() {
            return confirmLogDTO;
        }

        public void setConfirmLogDTO(AuditLogBean confirmLogDTO) {
            this.confirmLogDTO = confirmLogDTO;
        }

        public List<AuditLogBean> getAllLogList() {
            return allLogList;
        }

        public void setAllLogList(List<AuditLogBean> allLogList) {
            this.allLogList = allLogList;
        }
    }


}
