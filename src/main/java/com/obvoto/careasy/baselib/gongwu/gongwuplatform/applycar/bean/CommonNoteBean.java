package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * CommonNoteBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class CommonNoteBean implements Serializable {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
