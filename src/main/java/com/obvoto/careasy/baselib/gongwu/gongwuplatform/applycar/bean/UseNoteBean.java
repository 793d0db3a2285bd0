package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * UseNoteBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class UseNoteBean implements Serializable {

    private String note;
    private String ownNoteId;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOwnNoteId() {
        return ownNoteId;
    }

    public void setOwnNoteId(String ownNoteId) {
        this.ownNoteId = ownNoteId;
    }
}
