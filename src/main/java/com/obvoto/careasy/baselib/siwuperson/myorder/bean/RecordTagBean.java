package com.obvoto.careasy.baselib.siwuperson.myorder.bean;

import java.io.Serializable;

/**
 * One evaluation tag offered for a star level: its id and its text.
 */
public class RecordTagBean implements Serializable {

    private String recordId;
    private String recordTag;

    public String getRecordId() {
        return recordId;
    }

    public String getRecordTag() {
        return recordTag;
    }
}
