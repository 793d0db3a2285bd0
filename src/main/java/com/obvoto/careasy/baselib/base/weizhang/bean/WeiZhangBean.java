package com.obvoto.careasy.baselib.base.weizhang.bean;

/** One traffic violation of a query result: when, where, what, the points and the fine. */
public class WeiZhangBean {

    private String time;
    private String address;
    private String content;
    private String score;
    private String price;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getPrice() {
        return price;
    }
}
