/*
 * Holds a cabinet name and a list of CabinetContentBean entries, each a flat set of String values
 * plus one int count. Both the outer class and the nested entry implement Serializable, which Java
 * serialization needs to write the bean together with every entry in its list. No method parses,
 * checks or copies anything: each setter stores its argument and each getter returns it.
 */
package com.obvoto.careasy.keycabinet.bean;

import java.io.Serializable;
import java.util.List;

public class CabinetBean implements Serializable{

    /**
     * Stays null until setList is called; getList returns this same list object, so changes made
     * through it show up in this bean.
     */
    private List<CabinetContentBean> list;
    private String cabinetName;

    public List<CabinetContentBean> getList() {
        return list;
    }

    public void setList(List<CabinetContentBean> list) {
        this.list = list;
    }

    public String getCabinetName(){
        return cabinetName;
    }

    public void setCabinetName(String cabinetName){
        this.cabinetName = cabinetName;
    }

    /**
     * One entry of the list, with every value stored exactly as set and no validation in any
     * setter.
     */
    public static class CabinetContentBean implements Serializable{
        private String cupboardDoorId;
        /**
         * Starts as an empty string rather than null, unlike the other String fields here, so
         * getCabinetid returns a non-null value until someone sets null.
         */
        private String cabinetid = "";
        private String deviceSn;
        private String ordersn;
        /**
         * Free text; this class neither limits nor interprets the values it holds.
         */
        private String state;
        private String name;
        private String phone;
        private String carno;
        /**
         * A primitive int, so it reads 0 when never set, while the String fields other than
         * cabinetid read null.
         */
        private int waitStartTaskCount;
        /**
         * Kept as a String rather than a boolean, so whatever text is stored comes back unchanged.
         */
        private String isRemind;

        public String getCupboardDoorId() {
            return cupboardDoorId;
        }

        public void setCupboardDoorId(String cupboardDoorId) {
            this.cupboardDoorId = cupboardDoorId;
        }

        public String getDeviceSn() {
            return deviceSn;
        }

        public void setDeviceSn(String deviceSn) {
            this.deviceSn = deviceSn;
        }

        public String getCarno() {
            return carno;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public String getCabinetid() {
            return cabinetid;
        }

        public void setCabinetid(String cabinetid) {
            this.cabinetid = cabinetid;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOrdersn() {
            return ordersn;
        }

        public void setOrdersn(String ordersn) {
            this.ordersn = ordersn;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getWaitStartTaskCount() {
            return waitStartTaskCount;
        }

        public void setWaitStartTaskCount(int waitStartTaskCount) {
            this.waitStartTaskCount = waitStartTaskCount;
        }

        public String getIsRemind() {
            return isRemind;
        }

        public void setIsRemind(String isRemind) {
            this.isRemind = isRemind;
        }
    }
}
