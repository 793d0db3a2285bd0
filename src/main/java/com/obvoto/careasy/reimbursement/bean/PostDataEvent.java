/*
 * Carries the values of a submitted form: a start and end value, an amount of money, a bill count
 * and notes. It also carries a flag asking the receiver to clear its data.
 */
package com.obvoto.careasy.reimbursement.bean;

/**
 * 传递所提交的数据
 */

public class PostDataEvent {
    /**
     * Defaults to false. The field is public, and isClear() and setClear() read and write this
     * same field.
     */
    public boolean isClear = false;//是否清除数据

    /**
     * Every text field starts as an empty string, so reads return "" rather than null until a
     * setter or a direct assignment stores null.
     */
    public String startData = "";
    public String endData = "";
    public String money = "";
    public String billsNum = "";
    public String notes = "";


    public PostDataEvent() {
    }

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean clear) {
        isClear = clear;
    }

    public String getEndData() {
        return endData;
    }

    public void setEndData(String endData) {
        this.endData = endData;
    }

    public String getStartData() {
        return startData;
    }

    public void setStartData(String startData) {
        this.startData = startData;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBillsNum() {
        return billsNum;
    }

    public void setBillsNum(String billsNum) {
        this.billsNum = billsNum;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
