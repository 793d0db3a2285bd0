package com.obvoto.careasy.earlywarning.gongwuplatform.bean;

import java.io.Serializable;

/**
 * An outsourcing (business) unit of an area, as the unit picker lists it.
 */
public class BusinessBean implements Serializable {

    private String id;
    private String organName;
    private String address;
    private String phone;

    public String getId() {
        return id;
    }

    public String getOrganName() {
        return organName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
