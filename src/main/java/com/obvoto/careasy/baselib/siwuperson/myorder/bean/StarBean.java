package com.obvoto.careasy.baselib.siwuperson.myorder.bean;

import java.io.Serializable;

/**
 * One star level of an evaluation, by the name the server keys its tags with.
 */
public class StarBean implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
