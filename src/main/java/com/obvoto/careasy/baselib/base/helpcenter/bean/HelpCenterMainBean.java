package com.obvoto.careasy.baselib.base.helpcenter.bean;

/** A help-centre article of the list: its id (opens the detail) and title. */
public class HelpCenterMainBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
