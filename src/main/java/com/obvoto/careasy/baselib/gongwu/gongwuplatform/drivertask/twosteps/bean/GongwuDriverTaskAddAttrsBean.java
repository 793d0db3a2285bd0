/*
 * Plain Serializable bean for one attribute setting: a description plus show, required and sort
 * values, all kept as strings.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean;

import java.io.Serializable;

public class GongwuDriverTaskAddAttrsBean  implements Serializable {
    private String cnfDesc;
    private String isShow;
    private String isRequire;
    /**
     * Stored as a string, so sorting on it compares text unless the caller parses it first; for
     * example "10" sorts before "9" as text.
     */
    private String sortNo;

    public String getCnfDesc() {
        return cnfDesc;
    }

    public void setCnfDesc(String cnfDesc) {
        this.cnfDesc = cnfDesc;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(String isRequire) {
        this.isRequire = isRequire;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }
}
