/*
 * Holds the workbench menus split into six lists of BaseMenu, each read and replaced through a
 * plain getter and setter. carBusinessList and businessManagerList start as empty ArrayLists.
 * authList, hidenList, commonList and moreList start null until set, so callers must check those
 * four for null before iterating.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.util.ArrayList;
import java.util.List;

public class WorkPlateMenuModel {
    /**
     * Getters return the stored list itself, not a copy, so a caller that adds to or removes from
     * it changes this model's contents.
     */
    private List<BaseMenu> authList;
    private List<BaseMenu> hidenList;
    private List<BaseMenu> commonList;
    private List<BaseMenu> moreList;

    private List<BaseMenu> carBusinessList = new ArrayList<>();// 汽车业务
    private List<BaseMenu> businessManagerList= new ArrayList<>();//事务管理
    public List<BaseMenu> getMoreList() {
        return moreList;
    }

    public void setMoreList(List<BaseMenu> moreList) {
        this.moreList = moreList;
    }

    /**
     * Accepts null, which replaces the empty default list, so getCarBusinessList can then return
     * null.
     */
    public void setCarBusinessList(List<BaseMenu> carBusinessList) {
        this.carBusinessList = carBusinessList;
    }

    public void setBusinessManagerList(List<BaseMenu> businessManagerList) {
        this.businessManagerList = businessManagerList;
    }

    public List<BaseMenu> getCarBusinessList() {
        return carBusinessList;
    }

    public List<BaseMenu> getBusinessManagerList() {
        return businessManagerList;
    }

    public List<BaseMenu> getCommonList() {
        return commonList;
    }

    public void setCommonList(List<BaseMenu> commonList) {
        this.commonList = commonList;
    }

    public List<BaseMenu> getHidenList() {
        return hidenList;
    }

    public void setHidenList(List<BaseMenu> hidenList) {
        this.hidenList = hidenList;
    }

    public List<BaseMenu> getAuthList() {
        return authList;
    }

    public void setAuthList(List<BaseMenu> authList) {
        this.authList = authList;
    }
}
