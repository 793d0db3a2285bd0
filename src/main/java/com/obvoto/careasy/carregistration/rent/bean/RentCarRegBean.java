/*
 * Groups four option lists into one serializable holder: use-car types, branches, source types and
 * own addresses. Each list starts null until its setter runs. Every getter returns the same list
 * reference it was given, so callers share one list.
 */
package com.obvoto.careasy.carregistration.rent.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;

import java.io.Serializable;
import java.util.List;

public class RentCarRegBean implements Serializable {

    /**
     * These fields are package-private, so code in this package can read or write the lists
     * without going through the accessors.
     */
    List<RentUseCarType> typeList;
    List<BranchListBean> branchList;
    List<RentUserType> sourceTypeList;
    List<OwnAddressBean> ownAddressList;

    public List<RentUseCarType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<RentUseCarType> typeList) {
        this.typeList = typeList;
    }

    public List<BranchListBean> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<BranchListBean> branchList) {
        this.branchList = branchList;
    }

    public List<RentUserType> getSourceTypeList() {
        return sourceTypeList;
    }

    public void setSourceTypeList(List<RentUserType> sourceTypeList) {
        this.sourceTypeList = sourceTypeList;
    }

    public List<OwnAddressBean> getOwnAddressList() {
        return ownAddressList;
    }

    public void setOwnAddressList(List<OwnAddressBean> ownAddressList) {
        this.ownAddressList = ownAddressList;
    }
}
