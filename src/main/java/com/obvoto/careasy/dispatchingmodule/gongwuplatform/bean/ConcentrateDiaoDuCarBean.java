/*
 * Holds one organization record: its car and driver counts, contact name and phone, logo URL,
 * type, and a list of car types. It also carries a selection flag that only the setter changes.
 * Every count is kept as a String, so callers must parse it before doing any arithmetic. Plain
 * getters and setters read and write the fields with no checks, so any value, including null, is
 * stored as given. The nested CarTypeListBean pairs a car type name with an image value.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.bean;

import java.util.List;

public class ConcentrateDiaoDuCarBean {


    /**
     * Starts false on every new instance and is changed only through setChildSelected; toString
     * leaves it out.
     */
    private boolean isChildSelected = false;

    public boolean isChildSelected() {
        return isChildSelected;
    }

    public void setChildSelected(boolean childSelected) {
        isChildSelected = childSelected;
    }

    /**
     * Counts are strings, so a value such as "12" must be parsed, and a null or non-numeric value
     * has to be handled by whoever reads it.
     */
    private String carCount;
    private String organId;
    private String linkPhone;
    private String logoPicUrl;
    private String type;
    private String driverCount;
    private String linkName;
    private String organName;
    /**
     * May be null when never set; toString then prints "carTypeList=null".
     */
    private List<CarTypeListBean> carTypeList;

    public String getCarCount() {
        return carCount;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getLogoPicUrl() {
        return logoPicUrl;
    }

    public void setLogoPicUrl(String logoPicUrl) {
        this.logoPicUrl = logoPicUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(String driverCount) {
        this.driverCount = driverCount;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public List<CarTypeListBean> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeListBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    @Override
    public String toString() {
        // Prints every data field except the selection flag; string fields appear in single
        // quotes, and the car type list is printed through each element's own toString.
        return "ConcentrateDiaoDuCarBean{" +
                "carCount='" + carCount + '\'' +
                ", organId='" + organId + '\'' +
                ", linkPhone='" + linkPhone + '\'' +
                ", logoPicUrl='" + logoPicUrl + '\'' +
                ", type='" + type + '\'' +
                ", driverCount='" + driverCount + '\'' +
                ", linkName='" + linkName + '\'' +
                ", organName='" + organName + '\'' +
                ", carTypeList=" + carTypeList +
                '}';
    }

    /**
     * Static nested type, so it can be created without an outer ConcentrateDiaoDuCarBean instance.
     */
    public static class CarTypeListBean {

        /**
         * Declared as Object rather than String, so callers must check its runtime type before
         * using it as a URL.
         */
        private Object imlUrl;
        private String carTypeName;

        public Object getImlUrl() {
            return imlUrl;
        }

        public void setImlUrl(Object imlUrl) {
            this.imlUrl = imlUrl;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        @Override
        public String toString() {
            // imlUrl is printed without quotes because it is an Object, while carTypeName is
            // quoted.
            return "CarTypeListBean{" +
                    "imlUrl=" + imlUrl +
                    ", carTypeName='" + carTypeName + '\'' +
                    '}';
        }
    }
}
