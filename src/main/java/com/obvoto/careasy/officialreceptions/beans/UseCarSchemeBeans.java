/*
 * Holds one car scheme record as a Serializable bean: the sending unit's name and id, get-on and
 * get-off points, a passenger count, a remark, plan, state and apply identifiers, a list of
 * per-car-type lines and two string lists. Each setter stores the reference it is given, so a list
 * passed to setCarDetailList, setCarHandleList or setCarAttachments is shared with the caller, and
 * later changes to it show through the getter. The nested CarDetailListBean is also Serializable,
 * so the detail list serializes with the outer object when its List implementation is
 * serializable.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in CarDetailListBean, so the runtime derives one from
 * the class shape; adding, removing or retyping fields changes it, and instances serialized
 * earlier no longer deserialize.
 */
public class UseCarSchemeBeans implements Serializable {

    private String sendCarUnitName;
    private String getOffPoint;
    private String getOnPoint;
    private String id;
    private int passengersNum;
    private String remark;
    private String sendCarUnitId;
    private String planId;
    private String state;
    private String applyId;
    /**
     * Null until setCarDetailList is called; no getter here creates an empty list, so code that
     * iterates it must allow for null.
     */
    private List<CarDetailListBean> carDetailList;

    public String getSendCarUnitName() {
        return sendCarUnitName;
    }

    public void setSendCarUnitName(String sendCarUnitName) {
        this.sendCarUnitName = sendCarUnitName;
    }

    public String getGetOffPoint() {
        return getOffPoint;
    }

    public void setGetOffPoint(String getOffPoint) {
        this.getOffPoint = getOffPoint;
    }

    public String getGetOnPoint() {
        return getOnPoint;
    }

    public void setGetOnPoint(String getOnPoint) {
        this.getOnPoint = getOnPoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPassengersNum() {
        return passengersNum;
    }

    public void setPassengersNum(int passengersNum) {
        this.passengersNum = passengersNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendCarUnitId() {
        return sendCarUnitId;
    }

    public void setSendCarUnitId(String sendCarUnitId) {
        this.sendCarUnitId = sendCarUnitId;
    }

    public List<CarDetailListBean> getCarDetailList() {
        return carDetailList;
    }

    public void setCarDetailList(List<CarDetailListBean> carDetailList) {
        this.carDetailList = carDetailList;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    /**
     * These two lists are declared after the accessors above but are ordinary instance fields, and
     * they also stay null until set.
     */
    private List<String> carHandleList;
    private List<String> carAttachments;

    public List<String> getCarHandleList() {
        return carHandleList;
    }

    public void setCarHandleList(List<String> carHandleList) {
        this.carHandleList = carHandleList;
    }

    public List<String> getCarAttachments() {
        return carAttachments;
    }

    public void setCarAttachments(List<String> carAttachments) {
        this.carAttachments = carAttachments;
    }

    /**
     * One car type line carrying its own applyId, stored apart from the outer applyId; nothing
     * here requires the two to match.
     */
    public static class CarDetailListBean implements Serializable{

        private String carTypeId;
        private String carTypeName;
        private int carTypeNum;

        /**
         * Defaults to false; its accessors are isSet and setSet, so under JavaBeans naming the
         * property is called set, which matters to any tool that maps properties by name.
         */
        private boolean isSet;
        public boolean isSet()
        {
            return isSet;
        }

        public void setSet(boolean set)
        {
            isSet = set;
        }

        /**
         * typeName is a separate field from carTypeName, and neither setter updates the other.
         */
        private String typeName;
        private String planCarId;
        private String applyId;

        public String getCarTypeId() {
            return carTypeId;
        }

        public void setCarTypeId(String carTypeId) {
            this.carTypeId = carTypeId;
        }

        public String getCarTypeName() {
            return carTypeName;
        }

        public void setCarTypeName(String carTypeName) {
            this.carTypeName = carTypeName;
        }

        public int getCarTypeNum() {
            return carTypeNum;
        }

        public void setCarTypeNum(int carTypeNum) {
            this.carTypeNum = carTypeNum;
        }

        public String getTypeName()
        {
            return typeName;
        }

        public void setTypeName(String typeName)
        {
            this.typeName = typeName;
        }

        public String getPlanCarId()
        {
            return planCarId;
        }

        public void setPlanCarId(String planCarId)
        {
            this.planCarId = planCarId;
        }

        public String getApplyId()
        {
            return applyId;
        }

        public void setApplyId(String applyId)
        {
            this.applyId = applyId;
        }
    }
}
