/*
 * Holds one dictionary entry as four strings: a value, a display name, and the isDefault and
 * editable markers.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 接待字典项 (dictionary item)
 */
public class ReceptionDictBean implements Serializable {
    /**
     * isDefault and editable are text, not booleans. Any test of them is a string comparison, and
     * null means the field was never set.
     */
    private String isDefault;
    private String value;
    private String name;
    private String editable;

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEditable() {
        return editable;
    }

    public void setEditable(String editable) {
        this.editable = editable;
    }
}
