/*
 * Pairs a display text with an item code, both plain strings stored and returned without checks;
 * the class comment shows a sample entry whose code is APPROVE.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

public class FiltrateBean {

    /**
     * desc : 至通过
     * itemCode : APPROVE
     */

    private String desc;
    private String itemCode;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }
}
