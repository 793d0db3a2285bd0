package com.obvoto.careasy.organaffairs.beans;

/** A count on the workbench title bar (messages, to review, ...), as the server lists them. */
public class WorkBeachTitleBean {

    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
