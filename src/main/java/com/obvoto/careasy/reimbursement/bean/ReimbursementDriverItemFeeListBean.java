/*
 * Holds one fee row shown when an application's detail is opened. It stores the fee amount, the
 * invoice count and a nested descriptor with the fee item's name and a default flag.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * 点击进入详情时的费用列表
 */
public class ReimbursementDriverItemFeeListBean implements Serializable {


    /**
     * fee : 20
     * invoiceNum : 0
     * itemFeeDiyDTO : {"feeItemName":"过路过桥费","diyDefault":"1"}
     */

    private String fee;
    private String invoiceNum;
    /**
     * The field name matches the itemFeeDiyDTO key in the sample above, while its accessors are
     * named getDriverItemFeeDiyDTO and setDriverItemFeeDiyDTO.
     */
    private DriverItemFeeDiyDTOBean itemFeeDiyDTO;


    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public DriverItemFeeDiyDTOBean getDriverItemFeeDiyDTO() {
        return itemFeeDiyDTO;
    }

    public void setDriverItemFeeDiyDTO(DriverItemFeeDiyDTOBean itemFeeDiyDTO) {
        this.itemFeeDiyDTO = itemFeeDiyDTO;
    }

    /**
     * Static nested, so it can be created without an enclosing instance. diyDefault is a string
     * flag, "1" in the sample, not a boolean.
     */
    public static class DriverItemFeeDiyDTOBean implements Serializable {
        /**
         * feeItemName : 过路过桥费
         * diyDefault : 1
         */

        private String feeItemName;
        private String diyDefault;

        public String getDiyDefault() {
            return diyDefault;
        }

        public void setDiyDefault(String diyDefault) {
            this.diyDefault = diyDefault;
        }

        public String getFeeItemName() {
            return feeItemName;
        }

        public void setFeeItemName(String feeItemName) {
            this.feeItemName = feeItemName;
        }
    }
}
