/*
 * Holds one filter option: its value, name and title, plus a mutable check flag for its selection
 * state.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 筛选项 (one filter option: dictionary value and label)
 */
public class FilterModel implements Serializable {
    private String title;
    /**
     * Starts false, so a new option is unchecked until setCheck(true).
     */
    private boolean check;
    private String value;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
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
}
