/*
 * Mirrors a server response envelope: a message, a result string and an int code, plus a model
 * that wraps a list of car insurance order rows. Every class here implements Serializable, so a
 * whole response or a single row can be put into a Bundle or Intent extra, which works only if
 * every field value is serializable as well. The fragments in this package parse only the row
 * class: they take the carInsuranceDTOList array out of the model string and keep the rows in the
 * list they show.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.bean;

import java.io.Serializable;
import java.util.List;

public class InsureOrderListBean implements Serializable {

    private String message;
    private String result;
    /**
     * A missing code parses to 0, so 0 can't be told apart from an absent value.
     */
    private int code;
    /**
     * Null when the payload has no model, so callers must check it before reading the list.
     */
    private ModelBean model;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    /**
     * Nested static, so it can be created and serialized without an outer instance; a non-static
     * inner class would drag the enclosing object into serialization.
     */
    public static class ModelBean implements Serializable {
        /**
         * May be null when the array is absent, while with Gson an empty JSON array gives an empty
         * list instead.
         */
        private List<CarInsuranceDTOListBean> carInsuranceDTOList;

        public List<CarInsuranceDTOListBean> getCarInsuranceDTOList() {
            return carInsuranceDTOList;
        }

        public void setCarInsuranceDTOList(List<CarInsuranceDTOListBean> carInsuranceDTOList) {
            this.carInsuranceDTOList = carInsuranceDTOList;
        }

        /**
         * One order row, as InsureOrderAdapter receives it from the fragments' dataList. Primitive
         * int fields default to 0 when a key is missing, while String and Object fields stay null.
         */
        public static class CarInsuranceDTOListBean implements Serializable {

            private int id;
            private String insuranceNo;
            /**
             * Typed Object so that any JSON value fits: with Gson a string stays a String, a
             * number becomes a Double and an object becomes a map, so readers must check the
             * runtime type before casting.
             */
            private Object applyTime;
            private int areaId;
            private String area;
            private String carNo;
            private String brand;
            private String carType;
            private Object applicantName;
            private String insuranceStatus;
            /**
             * Kept as an int, so a JSON true or false in this key would fail to parse, since Gson
             * does not turn a boolean into an int.
             */
            private int isTransferred;
            private String insurerPhoneNo;
            private Object insurerEmail;
            private Object insureredPhoneNo;
            private String insurerAddress;
            /**
             * Typed Object here while oldInsuranceCompany below is a String, so code that reads
             * both must handle the different types.
             */
            private Object insuranceCompany;
            private Object remark;
            /**
             * Like the other Object time fields, the four start and end times have no fixed type;
             * they are kept exactly as parsed and never converted here.
             */
            private Object jqxStartTime;
            private Object jqxEndTime;
            private Object syxStartTime;
            private Object syxEndTime;
            private Object lastUpdate;
            private Object createTime;
            private Object authId;
            /**
             * Same int handling as isTransferred: an absent key reads as 0.
             */
            private int isNewCar;
            private int insurerOtherPerson;
            private Object cxdqTime;
            private String oldInsuranceCompany;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getInsuranceNo() {
                return insuranceNo;
            }

            public void setInsuranceNo(String insuranceNo) {
                this.insuranceNo = insuranceNo;
            }

            /**
             * Returns the stored value unchanged; no date parsing happens in this class.
             */
            public Object getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(Object applyTime) {
                this.applyTime = applyTime;
            }

            public int getAreaId() {
                return areaId;
            }

            public void setAreaId(int areaId) {
                this.areaId = areaId;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getCarNo() {
                return carNo;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getCarType() {
                return carType;
            }

            public void setCarType(String carType) {
                this.carType = carType;
            }

            public Object getApplicantName() {
                return applicantName;
            }

            public void setApplicantName(Object applicantName) {
                this.applicantName = applicantName;
            }

            public String getInsuranceStatus() {
                return insuranceStatus;
            }

            public void setInsuranceStatus(String insuranceStatus) {
                this.insuranceStatus = insuranceStatus;
            }

            public int getIsTransferred() {
                return isTransferred;
            }

            public void setIsTransferred(int isTransferred) {
                this.isTransferred = isTransferred;
            }

            public String getInsurerPhoneNo() {
                return insurerPhoneNo;
            }

            public void setInsurerPhoneNo(String insurerPhoneNo) {
                this.insurerPhoneNo = insurerPhoneNo;
            }

            public Object getInsurerEmail() {
                return insurerEmail;
            }

            public void setInsurerEmail(Object insurerEmail) {
                this.insurerEmail = insurerEmail;
            }

            public Object getInsureredPhoneNo() {
                return insureredPhoneNo;
            }

            public void setInsureredPhoneNo(Object insureredPhoneNo) {
                this.insureredPhoneNo = insureredPhoneNo;
            }

            public String getInsurerAddress() {
                return insurerAddress;
            }

            public void setInsurerAddress(String insurerAddress) {
                this.insurerAddress = insurerAddress;
            }

            /**
             * Returns the raw Object, whose runtime type depends on what the parser put there.
             */
            public Object getInsuranceCompany() {
                return insuranceCompany;
            }

            public void setInsuranceCompany(Object insuranceCompany) {
                this.insuranceCompany = insuranceCompany;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getJqxStartTime() {
                return jqxStartTime;
            }

            public void setJqxStartTime(Object jqxStartTime) {
                this.jqxStartTime = jqxStartTime;
            }

            public Object getJqxEndTime() {
                return jqxEndTime;
            }

            public void setJqxEndTime(Object jqxEndTime) {
                this.jqxEndTime = jqxEndTime;
            }

            public Object getSyxStartTime() {
                return syxStartTime;
            }

            public void setSyxStartTime(Object syxStartTime) {
                this.syxStartTime = syxStartTime;
            }

            public Object getSyxEndTime() {
                return syxEndTime;
            }

            public void setSyxEndTime(Object syxEndTime) {
                this.syxEndTime = syxEndTime;
            }

            public Object getLastUpdate() {
                return lastUpdate;
            }

            public void setLastUpdate(Object lastUpdate) {
                this.lastUpdate = lastUpdate;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getAuthId() {
                return authId;
            }

            public void setAuthId(Object authId) {
                this.authId = authId;
            }

            public int getIsNewCar() {
                return isNewCar;
            }

            public void setIsNewCar(int isNewCar) {
                this.isNewCar = isNewCar;
            }

            public int getInsurerOtherPerson() {
                return insurerOtherPerson;
            }

            public void setInsurerOtherPerson(int insurerOtherPerson) {
                this.insurerOtherPerson = insurerOtherPerson;
            }

            /**
             * Like the other Object getters, it hands back whatever was stored, possibly null.
             */
            public Object getCxdqTime() {
                return cxdqTime;
            }

            public void setCxdqTime(Object cxdqTime) {
                this.cxdqTime = cxdqTime;
            }

            public String getOldInsuranceCompany() {
                return oldInsuranceCompany;
            }

            /**
             * Setters store the reference as given, without copying or checking, so a null
             * argument clears the field.
             */
            public void setOldInsuranceCompany(String oldInsuranceCompany) {
                this.oldInsuranceCompany = oldInsuranceCompany;
            }
        }
    }
}
