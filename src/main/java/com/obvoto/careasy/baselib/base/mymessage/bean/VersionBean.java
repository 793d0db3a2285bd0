package com.obvoto.careasy.baselib.base.mymessage.bean;

/** A version announcement of the version list: when it was published, its cover image and text. */
public class VersionBean {

    private String publishTime;
    private String intro;
    private String cover;

    public String getPublishTime() {
        return publishTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getCover() {
        return cover;
    }
}
