package com.obvoto.careasy.complaint.bean;

/**
 * One selected complaint tag as it is sent in the submit's "tagJson" array.
 */
public class TagBean {

    private String tagId;

    public TagBean(String tagId) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
