/*
 * Holds three integer counts for a chart: excessive user number, excessive area sum and real user
 * number, each with a getter and setter.
 */
package com.obvoto.careasy.gongfang.beans;

public class CountOfficeEChartBean {

    private int excessiveUserNum;
    /**
     * The area sum is an int, so any fractional area has to be rounded before it is set.
     */
    private int excessiveAreaSum;
    private int realUserNum;

    public int getExcessiveUserNum() {
        return excessiveUserNum;
    }

    public void setExcessiveUserNum(int excessiveUserNum) {
        this.excessiveUserNum = excessiveUserNum;
    }

    public int getExcessiveAreaSum() {
        return excessiveAreaSum;
    }

    public void setExcessiveAreaSum(int excessiveAreaSum) {
        this.excessiveAreaSum = excessiveAreaSum;
    }

    public int getRealUserNum() {
        return realUserNum;
    }

    public void setRealUserNum(int realUserNum) {
        this.realUserNum = realUserNum;
    }
}
