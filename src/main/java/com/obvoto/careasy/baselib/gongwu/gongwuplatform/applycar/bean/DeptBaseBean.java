package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * DeptBaseBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class DeptBaseBean implements Serializable {

    private ArrayList<DeptBaseBean> childList;
    private String deptId;
    private String deptName;
    private String organId;

    public ArrayList<DeptBaseBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<DeptBaseBean> childList) {
        this.childList = childList;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    /** How many people the department holds (the tree with user counts sends it). */
    private String userCount;

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
