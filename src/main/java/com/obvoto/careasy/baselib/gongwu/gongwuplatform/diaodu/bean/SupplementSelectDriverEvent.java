/*
 * Serializable holder of a branch id, two boolean flags and two lists, with no logic: each getter
 * returns exactly what its setter last stored, and a new instance reads null for the id and lists
 * and false for both flags.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;

import java.io.Serializable;
import java.util.List;

public class SupplementSelectDriverEvent implements Serializable {
    private String branchId;
    private boolean isDiaobo;
    private boolean diaodu;
    /**
     * Lists are stored by reference, not copied. Java serialization of this object also needs each
     * list and its elements to be Serializable, or it throws NotSerializableException.
     */
    private List<DiaoduDriverListBean> mDriverListPrimary;
    private List<RentHasPaiCarModel> mHasPaiCarListData;//已排车辆列表

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public boolean isDiaobo() {
        return isDiaobo;
    }

    public void setDiaobo(boolean diaobo) {
        isDiaobo = diaobo;
    }

    public boolean isDiaodu() {
        return diaodu;
    }

    public void setDiaodu(boolean diaodu) {
        this.diaodu = diaodu;
    }

    public List<DiaoduDriverListBean> getDriverListPrimary() {
        return mDriverListPrimary;
    }

    public void setDriverListPrimary(List<DiaoduDriverListBean> mDriverListPrimary) {
        this.mDriverListPrimary = mDriverListPrimary;
    }

    public List<RentHasPaiCarModel> getHasPaiCarListData() {
        return mHasPaiCarListData;
    }

    public void setHasPaiCarListData(List<RentHasPaiCarModel> mHasPaiCarListData) {
        this.mHasPaiCarListData = mHasPaiCarListData;
    }
}
