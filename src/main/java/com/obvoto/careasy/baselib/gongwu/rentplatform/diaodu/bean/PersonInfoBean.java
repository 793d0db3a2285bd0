/*
 * Holds a person's post, company, name and phone as plain strings; it is serializable so it can be
 * passed whole between screens.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean;

import java.io.Serializable;

/**
 * PersonInfoBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class PersonInfoBean implements Serializable {

    /**
     * All four fields start null and have setters. Nothing here checks their format, for example
     * whether phone holds digits.
     */
    private String post;
    private String company;
    private String name;
    private String phone;

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
