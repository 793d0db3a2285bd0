package com.obvoto.careasy.custominfo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A contact person of a customer; field names are the JSON keys of the contact list. immutable is
 * "true" for a contact that can't be deleted.
 */
public class CustomContactsInfoBean implements Serializable {

    private String contactsId;
    private String realName;
    private String duty;
    private List<String> phoneList;
    private String immutable;

    public String getContactsId() {
        return contactsId;
    }

    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public String getImmutable() {
        return immutable;
    }

    public void setImmutable(String immutable) {
        this.immutable = immutable;
    }
}
