package com.obvoto.careasy.baselib.base.mysetting.bean;

import java.io.Serializable;

/**
 * An item of certification information the user may ask to change in an appeal: its dictionary
 * type id, value and name as the server sends them, and whether the user ticked it.
 */
public class AppealModifyBean implements Serializable {

    private int fkDicTypeId;
    private String value;
    private String name;
    private boolean check;

    public int getFkDicTypeId() {
        return fkDicTypeId;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
