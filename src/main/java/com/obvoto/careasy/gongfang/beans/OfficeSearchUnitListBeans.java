package com.obvoto.careasy.gongfang.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One unit found by the office search: its name (label), its id (value) and its office addresses.
 */
public class OfficeSearchUnitListBeans implements Serializable {

    private String label;
    private String value;
    private List<String> organAddressList;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getOrganAddressList() {
        return organAddressList;
    }

    public void setOrganAddressList(List<String> organAddressList) {
        this.organAddressList = organAddressList;
    }
}
