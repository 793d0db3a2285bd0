/*
 * A single filter option that pairs the code sent back to the server (itemCode) with the text
 * shown to the user (desc).
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

public class FiltrateBean {
    private String desc;//枚举属性描述
    private String itemCode;//枚举属性值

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
