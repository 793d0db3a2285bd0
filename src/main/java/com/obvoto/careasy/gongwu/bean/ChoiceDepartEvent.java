/*
 * Serializable holder for a single selected id string, set and read through its accessors.
 */
package com.obvoto.careasy.gongwu.bean;

import java.io.Serializable;

public class ChoiceDepartEvent implements Serializable {
    private String selectId;

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }
}
