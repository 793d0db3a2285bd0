/*
 * Describes one configurable fee item of a unit-price application. It combines a config record
 * (description, type, id, visibility enum, organisation id, sort order, timestamps) with values
 * filled in per order: fee, invoice number, quantity, order serial and order car id. Gson's
 * SerializedName binds the JSON key class to classX. The nested FeeTypeBean holds the visibility
 * enum's type and name.
 */
package com.obvoto.careasy.reimbursement.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 单价申请的配置项集合
 */

public class RentConfingBean implements Serializable {
    /**
     * "class": "com.driverIncome.entity.DriverItemFeeDiyEntity",
     * "cnfDesc": "配置描述",
     * "confType": 配置类型,
     * "dateCreated": 创建时间,
     * "driverReimbursementCnfId": "id",
     * "isShow": {
     * "enumType": "REIMBURSEMENT_CONFIG",
     * "name": "true 不显示,false 显示",
     * "code": "Not_Display"
     * },
     * "lastUpdated": 更新时间,
     * "organId": "企业id",
     * "sortNo": 排序字段
     * fee : ""
     * invoiceNum: ""
     */

    private String orderSn;
    private String orderCarId;


    /**
     * class is a Java keyword and cannot name a field, so this annotation tells Gson to read and
     * write the key class through classX.
     */
    @SerializedName("class")
    private String classX;
    private String cnfDesc;
    /**
     * Declared as Object, so the JSON value is kept without a fixed type. Gson turns a JSON number
     * into a Double and a JSON object into a map, so readers must check the runtime type.
     */
    private Object confType;//配置类型
    private String dateCreated;//创建时间
    private String driverReimbursementCnfId;//配置id
    /**
     * Per the sample, its name reads "true" for hidden and "false" for shown, the reverse of what
     * the field name suggests. The sample's code key has no field in FeeTypeBean.
     */
    private FeeTypeBean isShow;//是否显示
    private String lastUpdated;//最后更新时间
    private String organId;//企业id
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int sortNo;
    private String fee;//服务费
    private String invoiceNum;//发票编号
    /**
     * Starts as an empty string and has no getter or setter, so within this class it is visible
     * only through toString.
     */
    private String num = "";//数量


    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public String getCnfDesc() {
        return cnfDesc;
    }

    public void setCnfDesc(String cnfDesc) {
        this.cnfDesc = cnfDesc;
    }

    public Object getConfType() {
        return confType;
    }

    public void setConfType(Object confType) {
        this.confType = confType;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDriverReimbursementCnfId() {
        return driverReimbursementCnfId;
    }

    public void setDriverReimbursementCnfId(String driverReimbursementCnfId) {
        this.driverReimbursementCnfId = driverReimbursementCnfId;
    }

    public FeeTypeBean getIsShow() {
        return isShow;
    }

    public void setIsShow(FeeTypeBean isShow) {
        this.isShow = isShow;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public static class FeeTypeBean implements Serializable {
        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Prints under the label IsShowBean, the name of the field that holds it, not under the
         * class name.
         */
        @Override
        public String toString() {
            return "IsShowBean{" +
                    "enumType='" + enumType + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Lists every field, including num and the two order links; isShow prints through
     * FeeTypeBean.toString, or as null.
     */
    @Override
    public String toString() {
        return "RentConfingBean{" +
                "classX='" + classX + '\'' +
                ", cnfDesc='" + cnfDesc + '\'' +
                ", confType=" + confType +
                ", dateCreated='" + dateCreated + '\'' +
                ", driverReimbursementCnfId='" + driverReimbursementCnfId + '\'' +
                ", isShow=" + isShow +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", organId='" + organId + '\'' +
                ", sortNo=" + sortNo +
                ", fee='" + fee + '\'' +
                ", invoiceNum='" + invoiceNum + '\'' +
                ", num='" + num + '\'' +
                ", orderCarId='" + orderCarId + '\'' +
                ", orderSn='" + orderSn + '\'' +
                '}';
    }
}
