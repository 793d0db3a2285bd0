/*
 * Gathers the lists a supplement form picks from: addresses, scopes, cars, drivers, source types
 * and use-car types. It also holds a string flag and a nested SwitchMap of settings. Each list and
 * the switchMap reference start null, setters keep the caller's objects, and getters return them
 * unchanged.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;

import java.util.List;

public class RentCarSupplementBean {
    private List<OwnAddressBean> addressList;
    private List<RentUseCarScope> scopeList;
    private List<RentCarListBean> carList;
    private List<DiaoduDriverListBean> driverList;
    private List<RentUserType> sourceTypeList;
    private List<RentUseCarType> typeList;
    private SwitchMap switchMap;
    /**
     * This is kept as text, not a boolean. No allowed values are checked here, so callers compare
     * the string themselves.
     */
    private String enableEnsureScope;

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

    public List<RentUseCarScope> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<RentUseCarScope> scopeList) {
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

    public List<RentUserType> getSourceTypeList() {
        return sourceTypeList;
    }

    public void setSourceTypeList(List<RentUserType> sourceTypeList) {
        this.sourceTypeList = sourceTypeList;
    }

    public List<RentUseCarType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<RentUseCarType> typeList) {
        this.typeList = typeList;
    }

    public SwitchMap getSwitchMap() {
        return switchMap;
    }

    public void setSwitchMap(SwitchMap switchMap) {
        this.switchMap = switchMap;
    }

    /**
     * SwitchMap is a static nested class, so one can be created without an outer
     * RentCarSupplementBean instance.
     */
    public static class SwitchMap {
        /**
         * This starts as "NO", so a SwitchMap built without calling the setter returns "NO".
         * However, getSwitchMap returns null until setSwitchMap runs, so callers must null-check
         * before reading this value.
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
