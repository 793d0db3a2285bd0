package com.obvoto.careasy.gongfang.beans.v2;

import java.io.Serializable;

/**
 * One dictionary entry (name shown in the filter, value sent back to the server). Two entries are equal when their names are.
 */
public class TypeBean implements Serializable {

    private String dicName;
    private String dicValue;

    public TypeBean() {
    }

    public TypeBean(String dicName) {
        this.dicName = dicName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeBean)) {
            return false;
        }
        String other = ((TypeBean) o).dicName;
        return dicName == null ? other == null : dicName.equals(other);
    }

    @Override
    public int hashCode() {
        return dicName == null ? 0 : dicName.hashCode();
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }
}
