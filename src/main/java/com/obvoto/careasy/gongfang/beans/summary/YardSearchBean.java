/*
 * Holds one yard search hit: an id, a name, a house name and a list of address strings, each read
 * and written through its own getter and setter.
 */
package com.obvoto.careasy.gongfang.beans.summary;

import java.util.List;

/** A yard search result: id, name, house name and the organ addresses. */
public class YardSearchBean {
    private String id;
    private String name;
    private String houseName;
    /**
     * Null until set and kept by reference; a null list and an empty list are distinct states for
     * callers.
     */
    private List<String> organAddressList;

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

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public List<String> getOrganAddressList() {
        return organAddressList;
    }

    public void setOrganAddressList(List<String> organAddressList) {
        this.organAddressList = organAddressList;
    }
}
