package com.obvoto.careasy.keycabinet.bean;

/**
 * One remote opening of a cabinet door from the app; field names are the JSON keys of the history
 * list.
 */
public class RemoteOpenHistoryBean {

    private String name;
    private String phone;
    private String datetime;
    private String reason;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
