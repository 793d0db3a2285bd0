package com.obvoto.careasy.shortselfdriver.bean;

/**
 * A row of an order's detail: a name and its value, or (with setTitle(true)) a section title.
 */
public class CommonKeyBean {
    private String name;
    private String value;
    private String title;
    private boolean titleRow;

    public CommonKeyBean() {
    }

    public CommonKeyBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Whether the row is a section title rather than a name and value. */
    public boolean isTitle() {
        return titleRow;
    }

    public void setTitle(boolean titleRow) {
        this.titleRow = titleRow;
    }
}
