/*
 * Holds one month's figures as plain strings, with getters and setters and no logic of its own:
 * completed task count, total mileage, the rank for each, the total number of people ranked,
 * whether each rank is past the half mark, and a score.
 */
package com.obvoto.careasy.performance.gw.bean;

public class MonthPerformanceBean {

    private String taskNum;          // 用车完成次数
    /**
     * Total mileage, stored as text like every other field here.
     */
    private String totalMile;
    private String mileRankNo;        // 用车完成里程排名
    private String taskRankNo;        // 用车完成次数排名
    /**
     * The size of the ranking in which mileRankNo and taskRankNo are positions.
     */
    private String count;        // 总人数
    /**
     * These flags are strings, not booleans, so how a true or false value is written depends on
     * the data that fills this bean.
     */
    private String mileIsGtHalf;        // 用车完成里程排名是否过半
    private String taskIsGtHalf;        // 用车完成次数排名是否过半
    private String score;        // 得分

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(String totalMile) {
        this.totalMile = totalMile;
    }

    public String getMileRankNo() {
        return mileRankNo;
    }

    public void setMileRankNo(String mileRankNo) {
        this.mileRankNo = mileRankNo;
    }

    public String getTaskRankNo() {
        return taskRankNo;
    }

    public void setTaskRankNo(String taskRankNo) {
        this.taskRankNo = taskRankNo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMileIsGtHalf() {
        return mileIsGtHalf;
    }

    public void setMileIsGtHalf(String mileIsGtHalf) {
        this.mileIsGtHalf = mileIsGtHalf;
    }

    public String getTaskIsGtHalf() {
        return taskIsGtHalf;
    }

    public void setTaskIsGtHalf(String taskIsGtHalf) {
        this.taskIsGtHalf = taskIsGtHalf;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
