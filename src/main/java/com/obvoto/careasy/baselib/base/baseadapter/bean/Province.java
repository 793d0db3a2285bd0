/*
 * A Serializable id and name pair, both strings with a plain getter and setter each. Nothing is
 * checked, so unset fields read as null.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * A province in the address wheels and lists.
 */
public class Province implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
