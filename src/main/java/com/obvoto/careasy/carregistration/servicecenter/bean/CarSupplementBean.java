/*
 * Bundles the option lists for a supplement entry: source types, use-car types, scopes, addresses,
 * drivers and cars. Alongside them it carries the enableEnsureScope flag string and a nested
 * SwitchMap of switches. Every member is a plain stored reference with no validation, so every
 * list and the switch map are null until set. The only default value lives inside SwitchMap.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;

import java.util.List;

public class CarSupplementBean {
    private List<UserType> sourceTypeList;
    private List<UseCarType> typeList;
    private List<UseCarScope> scopeList;
    private List<OwnAddressBean> addressList;
    private List<DiaoduDriverListBean> driverList;
    private List<RentCarListBean> carList;
    /**
     * This is a String rather than a boolean, and this class fixes no allowed values for it.
     */
    private String enableEnsureScope;

    /**
     * This is null until setSwitchMap runs, so the NO default inside SwitchMap only applies once a
     * SwitchMap instance exists.
     */
    private SwitchMap switchMap;

    public String getEnableEnsureScope() {
        return enableEnsureScope;
    }

    public void setEnableEnsureScope(String enableEnsureScope) {
        this.enableEnsureScope = enableEnsureScope;
    }

    public List<OwnAddressBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<OwnAddressBean> addressList) {
        this.addressList = addressList;
    }

    public List<UseCarScope> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<UseCarScope> scopeList) {
        this.scopeList = scopeList;
    }

    public List<RentCarListBean> getCarList() {
        return carList;
    }

    public void setCarList(List<RentCarListBean> carList) {
        this.carList = carList;
    }

    public List<DiaoduDriverListBean> getDriverList() {
        return driverList;
    }

    public void setDriverList(List<DiaoduDriverListBean> driverList) {
        this.driverList = driverList;
    }

    public List<UserType> getSourceTypeList() {
        return sourceTypeList;
    }

    public void setSourceTypeList(List<UserType> sourceTypeList) {
        this.sourceTypeList = sourceTypeList;
    }

    public List<UseCarType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<UseCarType> typeList) {
        this.typeList = typeList;
    }

    public SwitchMap getSwitchMap() {
        return switchMap;
    }

    public void setSwitchMap(SwitchMap switchMap) {
        this.switchMap = switchMap;
    }

    /**
     * It is static nested, so a SwitchMap can be created without any CarSupplementBean instance.
     */
    public static class SwitchMap {
        /**
         * A freshly created SwitchMap reports the text NO here until a setter changes it. Because
         * the value is a String, its exact spelling and case matter to anyone comparing it.
         */
        private String isRestituteTotalMileCanEqualZero = "NO";

        public String getIsRestituteTotalMileCanEqualZero() {
            return isRestituteTotalMileCanEqualZero;
        }

        public void setIsRestituteTotalMileCanEqualZero(String isRestituteTotalMileCanEqualZero) {
            this.isRestituteTotalMileCanEqualZero = isRestituteTotalMileCanEqualZero;
        }
    }
}
