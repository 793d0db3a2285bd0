/*
 * Holds one fee item of a substitute car in the detail view: invoice number, car plate, quantity,
 * unit price and a nested item descriptor. It also has a boolean state flag that does not appear
 * among the sample keys.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;

/**
 * 点击进入详情时的替班车的费用项
 */
public class ReimbursementFeeBean implements Serializable {
    /**
     * "invoiceNum": 票号，
     * "num" : "数量",
     * "fee" : 单价
     * "carNo": 车牌号,
     */
    private boolean state;
    private String invoiceNum;
    private String carNo;
    private String num;
    /**
     * Unit price kept as text, alongside num for the quantity; neither is parsed or multiplied
     * anywhere in this class.
     */
    private String fee;
    private DriverItemFeeDiyDTOBean itemFeeDiyDTO;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public DriverItemFeeDiyDTOBean getDriverItemFeeDiyDTO() {
        return itemFeeDiyDTO;
    }

    public void setDriverItemFeeDiyDTO(DriverItemFeeDiyDTOBean itemFeeDiyDTO) {
        this.itemFeeDiyDTO = itemFeeDiyDTO;
    }

    /**
     * Shares its simple name with the descriptor in ReimbursementDriverItemFeeListBean but is a
     * different type. It holds feeItemValue instead of diyDefault, so one cannot be assigned where
     * the other is expected.
     */
    public static class DriverItemFeeDiyDTOBean implements Serializable {

        /**
         * feeItemName : 汇车费
         * feeItemValue : 0
         */

        private String feeItemName;
        private String feeItemValue;

        public String getFeeItemName() {
            return feeItemName;
        }

        public void setFeeItemName(String feeItemName) {
            this.feeItemName = feeItemName;
        }

        public String getFeeItemValue() {
            return feeItemValue;
        }

        public void setFeeItemValue(String feeItemValue) {
            this.feeItemValue = feeItemValue;
        }
    }
}
