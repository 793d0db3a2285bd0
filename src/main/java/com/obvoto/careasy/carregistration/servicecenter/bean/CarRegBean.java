/*
 * Gathers four option lists in one Serializable holder: use-car types, branches, source user types
 * and owned addresses. Each list is stored and returned by reference, and each stays null until
 * its setter runs.
 */
package com.obvoto.careasy.carregistration.servicecenter.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;

import java.io.Serializable;
import java.util.List;

public class CarRegBean implements Serializable {
    /**
     * These fields are package-private, so classes in this package can read or replace the lists
     * without going through the setters.
     */
    List<UseCarType> typeList;
    List<BranchListBean> branchList;
    List<UserType> sourceTypeList;
    List<OwnAddressBean> ownAddressList;

    public List<UseCarType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<UseCarType> typeList) {
        this.typeList = typeList;
    }

    public List<BranchListBean> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<BranchListBean> branchList) {
        this.branchList = branchList;
    }

    public List<UserType> getSourceTypeList() {
        return sourceTypeList;
    }

    public void setSourceTypeList(List<UserType> sourceTypeList) {
        this.sourceTypeList = sourceTypeList;
    }

    public List<OwnAddressBean> getOwnAddressList() {
        return ownAddressList;
    }

    public void setOwnAddressList(List<OwnAddressBean> ownAddressList) {
        this.ownAddressList = ownAddressList;
    }
}
