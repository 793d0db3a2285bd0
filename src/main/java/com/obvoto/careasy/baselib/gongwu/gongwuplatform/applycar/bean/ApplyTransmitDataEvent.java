/*
 * Bundles values gathered for an apply-car request into one Serializable object: date and time
 * strings, a passenger list, applicant and department strings, two int fields, two boolean flags
 * and associated contact data. Every field has a plain getter and setter with no validation, so
 * whatever a sender puts in is exactly what a receiver reads.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable means every field, including each element of useCarPersonListData,
 * must be serializable for the whole event to be written out.
 */
public class ApplyTransmitDataEvent implements Serializable {
    /**
     * day and hour are strings set independently of the date fields below. No parsing ties them
     * together.
     */
    private String day;
    private String hour;

    private String useNum;
    /**
     * selectTime and position are ints that read 0 until set, so a 0 cannot be told apart from a
     * value that was never set.
     */
    private int selectTime;
    private String useCarDateSelect;
    private String useCarTime;
    private String useCarTimeDW;
    /**
     * showStarttime and showEndTime are stored apart from useCarDateSelect and
     * useCarEndDateSelect. The class keeps all four independently and never derives one pair from
     * the other.
     */
    private String showEndTime;
    private String useCarEndDateSelect;
    private String showStarttime;
    /**
     * The setter stores the given list reference, not a copy, so later edits to the sender's list
     * show through this event. The field is null until it is set.
     */
    private List<UseCarPersonBean> useCarPersonListData;
    private String applyUserRealNameSelect;
    private String applyUserIdSelect;
    private String applyUserPhoneSelect;
    private String duty;
    private String jobNo;
    private String deptnameSelect;
    /**
     * deptDdSelect is paired with deptnameSelect, but the two are set independently and nothing
     * here keeps them consistent.
     */
    private String deptDdSelect;
    private int position;
    /**
     * isWF and isPB default to false. Their accessors are isWF/setWF and isPB/setPB, and the
     * setter parameters are written in capitals.
     */
    private boolean isWF;
    private String qianPiStr;
    private String projectNo;//用车申请项目编号
    private boolean isPB;
    private String associatepeople;//关联人
    private String associatephone;//关联人电话
    private String associateaddress;//关联地点

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDeptDdSelect() {
        return deptDdSelect;
    }

    public void setDeptDdSelect(String deptDdSelect) {
        this.deptDdSelect = deptDdSelect;
    }

    public String getDeptnameSelect() {
        return deptnameSelect;
    }

    public void setDeptnameSelect(String deptnameSelect) {
        this.deptnameSelect = deptnameSelect;
    }

    public String getJobNo() {
        return jobNo;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getApplyUserIdSelect() {
        return applyUserIdSelect;
    }

    public void setApplyUserIdSelect(String applyUserIdSelect) {
        this.applyUserIdSelect = applyUserIdSelect;
    }

    public String getApplyUserRealNameSelect() {
        return applyUserRealNameSelect;
    }

    public void setApplyUserRealNameSelect(String applyUserRealNameSelect) {
        this.applyUserRealNameSelect = applyUserRealNameSelect;
    }

    public String getApplyUserPhoneSelect() {
        return applyUserPhoneSelect;
    }

    public void setApplyUserPhoneSelect(String applyUserPhoneSelect) {
        this.applyUserPhoneSelect = applyUserPhoneSelect;
    }

    public List<UseCarPersonBean> getUseCarPersonListData() {
        return useCarPersonListData;
    }

    public void setUseCarPersonListData(List<UseCarPersonBean> useCarPersonListData) {
        this.useCarPersonListData = useCarPersonListData;
    }

    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getShowStarttime() {
        return showStarttime;
    }

    public void setShowStarttime(String showStarttime) {
        this.showStarttime = showStarttime;
    }

    public String getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(String showEndTime) {
        this.showEndTime = showEndTime;
    }

    public String getUseCarDateSelect() {
        return useCarDateSelect;
    }

    public void setUseCarDateSelect(String useCarDateSelect) {
        this.useCarDateSelect = useCarDateSelect;
    }

    public String getUseCarEndDateSelect() {
        return useCarEndDateSelect;
    }

    public void setUseCarEndDateSelect(String useCarEndDateSelect) {
        this.useCarEndDateSelect = useCarEndDateSelect;
    }

    public String getUseCarTime() {
        return useCarTime;
    }

    public void setUseCarTime(String useCarTime) {
        this.useCarTime = useCarTime;
    }

    public String getUseCarTimeDW() {
        return useCarTimeDW;
    }

    public void setUseCarTimeDW(String useCarTimeDW) {
        this.useCarTimeDW = useCarTimeDW;
    }

    public int getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(int selectTime) {
        this.selectTime = selectTime;
    }

    public boolean isWF() {
        return isWF;
    }

    /**
     * Assigns to isWF directly. Because the parameter name WF differs from the field, no this
     * prefix is needed.
     */
    public void setWF(boolean WF) {
        isWF = WF;
    }

    public String getQianPiStr() {
        return qianPiStr;
    }

    public void setQianPiStr(String qianPiStr) {
        this.qianPiStr = qianPiStr;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public boolean isPB() {
        return isPB;
    }

    public void setPB(boolean PB) {
        isPB = PB;
    }

    public String getAssociatepeople() {
        return associatepeople;
    }

    public void setAssociatepeople(String associatepeople) {
        this.associatepeople = associatepeople;
    }

    public String getAssociatephone() {
        return associatephone;
    }

    public void setAssociatephone(String associatephone) {
        this.associatephone = associatephone;
    }

    public String getAssociateaddress() {
        return associateaddress;
    }

    public void setAssociateaddress(String associateaddress) {
        this.associateaddress = associateaddress;
    }
}
