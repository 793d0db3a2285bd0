package com.obvoto.careasy.complaint.bean;

/**
 * One complaint tag offered to the user, an item of the model's "sysDicItemBOList".
 */
public class LabelBean {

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
