/*
 * Keeps a category label and its cars in package-private fields, reached through accessors named
 * carTypeName and carList rather than after the fields.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

import java.util.List;

/**
* Description: 用来封装数据用的，里面的String是车辆分类的名称，List<StartCarListBean>是这个分类下的车辆
*/

public class ExpandableCarList {
    String typeName;
    /**
     * Stored by reference, so later changes to the list passed in show through getCarList.
     */
    List<StartCarListBean> applySendCarInfoVOList;

    public String getCarTypeName() {
        return typeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.typeName = carTypeName;
    }

    public List<StartCarListBean> getCarList() {
        return applySendCarInfoVOList;
    }

    public void setCarList(List<StartCarListBean> carList) {
        this.applySendCarInfoVOList = carList;
    }
}
