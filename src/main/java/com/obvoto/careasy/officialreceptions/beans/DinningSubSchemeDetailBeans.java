/*
 * Mutable data holder for one dining sub-plan: ids linking it to a plan, meal time and type, hotel
 * and dining place, persons and companions, a contact, a number, a state, four handle-prefixed
 * fields and a receivePlatName. Every value is set and read through a matching getter and setter
 * that store and return the field as it is. There is no parsing, validation or derived value, so
 * whatever a caller or deserializer writes is exactly what later readers see.
 */
package com.obvoto.careasy.officialreceptions.beans;

/**
 * 餐饮子计划的调用详情
 */
public class DinningSubSchemeDetailBeans {
    /**
     * id, planId and planSubId are independent strings, and nothing here checks that they refer to
     * existing or matching records.
     */
    private String id;
    private String planId;
    private String planSubId;
    /**
     * The start time is kept as plain text, so its format is set by whoever fills it in, and any
     * comparison or sorting needs the caller to parse it first.
     */
    private String mealsStartTime;
    private String mealsTimesType;
    /**
     * hotelId and hotelName are stored separately, so changing one does not update the other.
     */
    private String hotelId;
    private String hotelName;
    private String remark;
    private String diningName;
    private String mealsType;
    /**
     * Both counts are ints that default to 0 until set, so an unset count cannot be told apart
     * from a real zero.
     */
    private int mealsPersonNum;
    private int accompanyPersonNum;
    /**
     * The person strings and their JSON counterparts below are separate fields, and none of them
     * is checked against the counts above. Keeping a count equal to the number of listed people is
     * left to the code that fills the bean.
     */
    private String mealsPersons;
    private String accompanyPersons;
    private String linkMan;
    private String position;
    private String phoneNo;
    private String subPlanNo;
    private String state;
    /**
     * Holds JSON text as a raw string that is never parsed here, so malformed JSON only shows up
     * when a reader parses it.
     */
    private String jsonMealsPerson;
    private String jsonAccompanyPerson;

    /**
     * These fields mirror mealsStartTime, diningName and mealsTimesType by name but are separate
     * values. Setting one of a pair does not copy into the other, so a caller must read the set it
     * means.
     */
    private String handleMealsStartTime;
    private String handleDiningName;
    private String handleMealsTimesType;
    private String receivePlatName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanSubId() {
        return planSubId;
    }

    public void setPlanSubId(String planSubId) {
        this.planSubId = planSubId;
    }

    public String getMealsStartTime() {
        return mealsStartTime;
    }

    public void setMealsStartTime(String mealsStartTime) {
        this.mealsStartTime = mealsStartTime;
    }

    public String getMealsTimesType() {
        return mealsTimesType;
    }

    public void setMealsTimesType(String mealsTimesType) {
        this.mealsTimesType = mealsTimesType;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDiningName() {
        return diningName;
    }

    public void setDiningName(String diningName) {
        this.diningName = diningName;
    }

    public String getMealsType() {
        return mealsType;
    }

    public void setMealsType(String mealsType) {
        this.mealsType = mealsType;
    }

    public int getMealsPersonNum() {
        return mealsPersonNum;
    }

    public void setMealsPersonNum(int mealsPersonNum) {
        this.mealsPersonNum = mealsPersonNum;
    }

    public int getAccompanyPersonNum() {
        return accompanyPersonNum;
    }

    public void setAccompanyPersonNum(int accompanyPersonNum) {
        this.accompanyPersonNum = accompanyPersonNum;
    }

    public String getMealsPersons() {
        return mealsPersons;
    }

    public void setMealsPersons(String mealsPersons) {
        this.mealsPersons = mealsPersons;
    }

    public String getAccompanyPersons() {
        return accompanyPersons;
    }

    public void setAccompanyPersons(String accompanyPersons) {
        this.accompanyPersons = accompanyPersons;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSubPlanNo() {
        return subPlanNo;
    }

    public void setSubPlanNo(String subPlanNo) {
        this.subPlanNo = subPlanNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getJsonMealsPerson() {
        return jsonMealsPerson;
    }

    public void setJsonMealsPerson(String jsonMealsPerson) {
        this.jsonMealsPerson = jsonMealsPerson;
    }

    public String getJsonAccompanyPerson() {
        return jsonAccompanyPerson;
    }

    public void setJsonAccompanyPerson(String jsonAccompanyPerson) {
        this.jsonAccompanyPerson = jsonAccompanyPerson;
    }

    public String getHandleMealsStartTime() {
        return handleMealsStartTime;
    }

    public void setHandleMealsStartTime(String handleMealsStartTime) {
        this.handleMealsStartTime = handleMealsStartTime;
    }

    public String getHandleDiningName() {
        return handleDiningName;
    }

    public void setHandleDiningName(String handleDiningName) {
        this.handleDiningName = handleDiningName;
    }

    public String getHandleMealsTimesType() {
        return handleMealsTimesType;
    }

    public void setHandleMealsTimesType(String handleMealsTimesType) {
        this.handleMealsTimesType = handleMealsTimesType;
    }

    public String getReceivePlatName() {
        return receivePlatName;
    }

    public void setReceivePlatName(String receivePlatName) {
        this.receivePlatName = receivePlatName;
    }
}
