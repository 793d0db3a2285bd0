package com.obvoto.careasy.scheduledbus.bus.bean;

/**
 * A bus line notice (title, outline, publish time and the line it concerns).
 */
public class BusLineListBean {
    private String title;
    private String contentOutline;
    private String publishTime;
    private String classLineInfoFromId;

    public String getTitle() {
        return title;
    }

    public String getContentOutline() {
        return contentOutline;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getClassLineInfoFromId() {
        return classLineInfoFromId;
    }
}
