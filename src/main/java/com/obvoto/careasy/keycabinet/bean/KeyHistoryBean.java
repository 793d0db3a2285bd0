package com.obvoto.careasy.keycabinet.bean;

/**
 * One key taken from or given back to a cabinet door; field names are the JSON keys of the history
 * list.
 */
public class KeyHistoryBean {

    private String name;
    private String phone;
    private String carno;
    private String datetime;
    private String type;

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

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
