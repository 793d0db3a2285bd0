package com.obvoto.careasy.gongfang.beans.summary;

import com.obvoto.careasy.gongfang.beans.HouseListBeans;

/** A room of one organ in a yard; the list is titled with the organ name. */
public class OrganHouseBean extends HouseListBeans {
    private String organName;

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }
}
