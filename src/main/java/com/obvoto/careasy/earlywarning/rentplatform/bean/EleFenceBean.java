/*
 * Holds one fence warning as read-only strings. With no setters or constructor, its fields get
 * values only when something fills them from outside, as a JSON or serialization reader does.
 */
package com.obvoto.careasy.earlywarning.rentplatform.bean;

import java.io.Serializable;

/**
 * An electronic fence warning row.
 */
public class EleFenceBean implements Serializable {

    private String carNo;
    private String organName;
    private String name;
    private String warnTypeName;
    /**
     * The time stays as the text received, and nothing here parses it.
     */
    private String time;
    private String address;
    private String content;

    public String getCarNo() {
        return carNo;
    }

    public String getOrganName() {
        return organName;
    }

    public String getName() {
        return name;
    }

    public String getWarnTypeName() {
        return warnTypeName;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }
}
