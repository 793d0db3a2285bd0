/*
 * Pairs a name with a value, set through the two-argument constructor or the setters.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 用餐类型
 */
public class MealsTypeBean implements Serializable {
    private String name;
    private String value;

    /**
     * The no-argument constructor lets reflection-based JSON binding create an instance before
     * filling its fields.
     */
    public MealsTypeBean() {
    }

    public MealsTypeBean(String name, String value) {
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
}
