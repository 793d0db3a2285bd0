/*
 * Carries one configurable attribute of a driver task as strings: a config id, the owning organ
 * id, a description, show and require flags, a sort key and the entered content. It implements
 * Serializable so the whole object can be passed as one value, and toString prints every field.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean;

import java.io.Serializable;

public class DriverTaskAddAttrsBean implements Serializable{

    private String orderCarEndCnfId;
    private String organId;
    private String cnfDesc;
    /**
     * The show and require flags are strings, so callers compare text rather than booleans; null
     * means the value was never set.
     */
    private String isShow;
    private String isRequire;
    /**
     * sortNo is a string, so sorting on it directly is lexical: "10" comes before "9" unless the
     * values are parsed first.
     */
    private String sortNo;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrderCarEndCnfId() {
        return orderCarEndCnfId;
    }

    public void setOrderCarEndCnfId(String orderCarEndCnfId) {
        this.orderCarEndCnfId = orderCarEndCnfId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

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

    @Override
    public String toString() {
        // Null fields print as the word null inside quotes, e.g. content='null', so this output
        // cannot tell a null from that literal text.
        return "DriverTaskAddAttrsBean{" +
                "orderCarEndCnfId='" + orderCarEndCnfId + '\'' +
                ", organId='" + organId + '\'' +
                ", cnfDesc='" + cnfDesc + '\'' +
                ", isShow='" + isShow + '\'' +
                ", isRequire='" + isRequire + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
