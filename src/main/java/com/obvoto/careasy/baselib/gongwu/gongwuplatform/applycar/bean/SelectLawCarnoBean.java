/*
 * Carries one list of ApplyCarBaseBean entries through a getter and setter. The setter stores the
 * caller's list itself rather than a copy, so later changes to that list show through the getter.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.util.ArrayList;

public class SelectLawCarnoBean {

    public ArrayList<ApplyCarBaseBean> getMyBottomSelectedList() {
        return myBottomSelectedList;
    }

    public void setMyBottomSelectedList(ArrayList<ApplyCarBaseBean> myBottomSelectedList) {
        this.myBottomSelectedList = myBottomSelectedList;
    }

    private ArrayList<ApplyCarBaseBean> myBottomSelectedList;

}
