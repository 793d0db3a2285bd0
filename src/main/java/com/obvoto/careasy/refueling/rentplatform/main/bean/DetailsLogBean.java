package com.obvoto.careasy.refueling.rentplatform.main.bean;

import java.io.Serializable;

/** Written from its callers: the fields the refuelling screens read and set (names as the server sends them). */
public class DetailsLogBean implements Serializable {
    private String dateCreated;
    private String note;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
