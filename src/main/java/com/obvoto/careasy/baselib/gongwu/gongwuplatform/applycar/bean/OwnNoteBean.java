/*
 * Holds one note tied to a user, with its own note id, as three strings behind getters and
 * setters.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class OwnNoteBean implements Serializable {
    /**
     * Null until set; nothing here checks that the id is present or unique.
     */
    private String ownNoteId;
    private String ownUserId; //用车人Id

    private String note;//备注内容


    public String getOwnNoteId() {
        return ownNoteId;
    }

    public void setOwnNoteId(String ownNoteId) {
        this.ownNoteId = ownNoteId;
    }

    public String getOwnUserId() {
        return ownUserId;
    }

    public void setOwnUserId(String ownUserId) {
        this.ownUserId = ownUserId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
