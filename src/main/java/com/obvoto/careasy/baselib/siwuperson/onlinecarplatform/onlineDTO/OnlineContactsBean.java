package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO;

import java.io.Serializable;

/**
 * OnlineContactsBean: one emergency contact of the user, under the names the add-contact dialog
 * submits (contactsId, phone, moduleRelation).
 */
public class OnlineContactsBean implements Serializable {

    private String contactsId;
    private String phone;
    private String moduleRelation;

    public String getContactsId() {
        return contactsId;
    }

    public String getPhone() {
        return phone;
    }

    public String getModuleRelation() {
        return moduleRelation;
    }
}
