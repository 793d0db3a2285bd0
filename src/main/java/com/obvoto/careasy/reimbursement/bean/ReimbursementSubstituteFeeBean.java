/*
 * Groups one substitute car's data for the detail view: plate number, total fee for that car,
 * frame number and the list of its ReimbursementFeeBean items. It also has a boolean state flag.
 */
package com.obvoto.careasy.reimbursement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点击进入详情时的替班车的数据
 */
public class ReimbursementSubstituteFeeBean implements Serializable {

    /**
     * "carNo": 车牌号,
     * "carTotalFee" : 该车费用
     * "carframeNo": 车架号,
     * "itemFeeList": [
     * {
     *  "invoiceNum": 票号，
     *  "num" : "数量",
     *  "fee" : 单价
     * }
     */

    private boolean state;
    private String carNo;
    private String carTotalFee;
    private String carframeNo;
    private List<ReimbursementFeeBean> itemFeeList;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Accessor names differ from the fields. Carno maps to carNo, CarFee to carTotalFee, CarFrame
     * to carframeNo, and SubstituteFeeBean to itemFeeList.
     */
    public String getCarno() {
        return carNo;
    }

    public void setCarno(String carNo) {
        this.carNo = carNo;
    }

    public String getCarFee() {
        return carTotalFee;
    }

    public void setCarFee(String carTotalFee) {
        this.carTotalFee = carTotalFee;
    }

    public String getCarFrame() {
        return carframeNo;
    }

    public void setCarFrame(String carframeNo) {
        this.carframeNo = carframeNo;
    }

    /**
     * Returns the stored list reference itself, so changes made through it change this bean; null
     * until set.
     */
    public List<ReimbursementFeeBean> getSubstituteFeeBean() {
        return itemFeeList;
    }

    public void setSubstituteFeeBean(List<ReimbursementFeeBean> itemFeeList) {
        this.itemFeeList = itemFeeList;
    }

}
