/*
 * Groups the cars picked for one fee item under that item's name, so each fee item of a subsidy
 * apply carries its own list of cars.
 */
package com.obvoto.careasy.reimbursement.bean;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import java.io.Serializable;
import java.util.List;

/**
 * The cars picked for one fee item of a subsidy apply.
 */
public class SelectCarBean implements Serializable {

    private String feeName;
    /**
     * Null until set; no empty list is created here.
     */
    private List<HasPaiCarModel> hasPaiCarModelList;

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public List<HasPaiCarModel> getHasPaiCarModelList() {
        return hasPaiCarModelList;
    }

    public void setHasPaiCarModelList(List<HasPaiCarModel> hasPaiCarModelList) {
        this.hasPaiCarModelList = hasPaiCarModelList;
    }

}
