/*
 * Holds one meal scheme record as a Serializable bean with only plain getters and setters. Several
 * facts come as code and name pairs: hotelId and hotelName, mealsType and mealsTypeName, tableType
 * and tableTypeName, and mealsTimesType and mealsTimesName. Each half is set on its own, so
 * nothing keeps a name in step with its code. Unset strings read as null and the two person counts
 * as 0.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any change
 * to its fields stops earlier serialized instances from deserializing.
 */
public class UseMealsSchemeBeans implements Serializable {

    private String id;
    private String accompanyLeader;
    /**
     * accompanyPersonNum and mealsPersonNum are separate ints, and no total of the two is computed
     * here.
     */
    private int accompanyPersonNum;
    /**
     * dinnarName, workDinnerName and mealsDinnerName are three independent name fields with their
     * own accessors; setting one leaves the others unchanged.
     */
    private String dinnarName;
    private String hotelId;
    private String hotelName;
    private String mealsType;
    private String mealsTypeName;
    private String remark;
    private String tableType;
    private String tableTypeName;
    private String workDinnerName;
    private String mealsDinnerName;
    private int mealsPersonNum;
    /**
     * mealsTime and mealsTimeStr are both strings and neither is derived from the other, so code
     * that updates one must update the other itself.
     */
    private String mealsTime;
    private String mealsTimeStr;
    private String mealsTimesType;
    private String mealsTimesName;

    public String getMealsTimeStr() {
        return mealsTimeStr;
    }

    public void setMealsTimeStr(String mealsTimeStr) {
        this.mealsTimeStr = mealsTimeStr;
    }

    public String getAccompanyLeader() {
        return accompanyLeader;
    }

    public void setAccompanyLeader(String accompanyLeader) {
        this.accompanyLeader = accompanyLeader;
    }

    public int getAccompanyPersonNum() {
        return accompanyPersonNum;
    }

    public void setAccompanyPersonNum(int accompanyPersonNum) {
        this.accompanyPersonNum = accompanyPersonNum;
    }

    public String getDinnarName() {
        return dinnarName;
    }

    public void setDinnarName(String dinnarName) {
        this.dinnarName = dinnarName;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public String getMealsDinnerName() {
        return mealsDinnerName;
    }

    public void setMealsDinnerName(String mealsDinnerName) {
        this.mealsDinnerName = mealsDinnerName;
    }

    public int getMealsPersonNum() {
        return mealsPersonNum;
    }

    public void setMealsPersonNum(int mealsPersonNum) {
        this.mealsPersonNum = mealsPersonNum;
    }

    public String getMealsTime() {
        return mealsTime;
    }

    public void setMealsTime(String mealsTime) {
        this.mealsTime = mealsTime;
    }

    public String getMealsTimesType() {
        return mealsTimesType;
    }

    public void setMealsTimesType(String mealsTimesType) {
        this.mealsTimesType = mealsTimesType;
    }

    public String getMealsTimesName() {
        return mealsTimesName;
    }

    public void setMealsTimesName(String mealsTimesName) {
        this.mealsTimesName = mealsTimesName;
    }

    public String getMealsType() {
        return mealsType;
    }

    public void setMealsType(String mealsType) {
        this.mealsType = mealsType;
    }

    public String getMealsTypeName() {
        return mealsTypeName;
    }

    public void setMealsTypeName(String mealsTypeName) {
        this.mealsTypeName = mealsTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTableType() {
        return tableType;
    }

    public void setTableType(String tableType) {
        this.tableType = tableType;
    }

    public String getTableTypeName() {
        return tableTypeName;
    }

    public void setTableTypeName(String tableTypeName) {
        this.tableTypeName = tableTypeName;
    }

    public String getWorkDinnerName() {
        return workDinnerName;
    }

    public void setWorkDinnerName(String workDinnerName) {
        this.workDinnerName = workDinnerName;
    }
}
