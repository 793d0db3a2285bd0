/*
 * Holds one log entry as four text fields. ApplyFilePresenter.showFiles shows each entry as date,
 * author and content joined by two spaces, with null shown as empty, and does not use note.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

/**
 * One entry of a car's repair history.
 */
public class WeiBaoHistoryBean implements Serializable {

    private String addRealName;
    private String content;
    /**
     * The date is text and is displayed as given, never parsed.
     */
    private String dateCreated;
    private String note;

    public String getAddRealName() {
        return addRealName;
    }

    public void setAddRealName(String addRealName) {
        this.addRealName = addRealName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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
