/*
 * Passes one list object from the code that sets it to the code that reads it; the list is null
 * until set.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用来纪录所选取的申请人
 */

public class ConfirmAddMoreApplyerEvent implements Serializable {
    private ArrayList<SelectApplyerBottomBean> myBottomSelectedList;

    public ConfirmAddMoreApplyerEvent() {
    }

    public ArrayList<SelectApplyerBottomBean> getMyBottomSelectedList() {
        return myBottomSelectedList;
    }

    /**
     * Stores the given list itself, so later changes by the sender are visible to whoever reads
     * it.
     */
    public void setMyBottomSelectedList(ArrayList<SelectApplyerBottomBean> myBottomSelectedList) {
        this.myBottomSelectedList = myBottomSelectedList;
    }
}
