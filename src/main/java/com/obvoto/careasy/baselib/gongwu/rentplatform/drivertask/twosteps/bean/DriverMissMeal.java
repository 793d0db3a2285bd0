/*
 * Holds missed-meal data for a driver task: a fee string and a count for each of breakfast, lunch
 * and dinner, a combined fee string and a settlement setting string. It has no logic, and every
 * value passes through a plain getter and setter. Nothing here computes missMealFee from the
 * per-meal fields, so whoever fills the object must keep them consistent.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.bean;

public class DriverMissMeal {

    /**
     * Fees are stored as text, so any arithmetic on them must parse them first; a fee that was
     * never set stays null.
     */
    private String missBreakfastFee;
    private String missLunchFee;
    private String missDinnerFee;
    /**
     * Counts are primitives and read as 0 when never set, so a zero count cannot be told apart
     * from an absent one.
     */
    private int missBreakfastNum;
    private int missLunchNum;
    private int missDinnerNum;
    private String missMealFee;
    private String settleWithTimes;

    public String getSettleWithTimes() {
        return settleWithTimes;
    }

    public void setSettleWithTimes(String settleWithTimes) {
        this.settleWithTimes = settleWithTimes;
    }

    public String getMissBreakfastFee() {
        return missBreakfastFee;
    }

    public void setMissBreakfastFee(String missBreakfastFee) {
        this.missBreakfastFee = missBreakfastFee;
    }

    public String getMissLunchFee() {
        return missLunchFee;
    }

    public void setMissLunchFee(String missLunchFee) {
        this.missLunchFee = missLunchFee;
    }

    public String getMissDinnerFee() {
        return missDinnerFee;
    }

    public void setMissDinnerFee(String missDinnerFee) {
        this.missDinnerFee = missDinnerFee;
    }

    public int getMissBreakfastNum() {
        return missBreakfastNum;
    }

    public void setMissBreakfastNum(int missBreakfastNum) {
        this.missBreakfastNum = missBreakfastNum;
    }

    public int getMissLunchNum() {
        return missLunchNum;
    }

    public void setMissLunchNum(int missLunchNum) {
        this.missLunchNum = missLunchNum;
    }

    public int getMissDinnerNum() {
        return missDinnerNum;
    }

    public void setMissDinnerNum(int missDinnerNum) {
        this.missDinnerNum = missDinnerNum;
    }

    public String getMissMealFee() {
        return missMealFee;
    }

    public void setMissMealFee(String missMealFee) {
        this.missMealFee = missMealFee;
    }
}
