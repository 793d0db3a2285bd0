package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 接待计划审批列表
 */
public class ReceptionsPlanAuditModel implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String planNo;
        private String instanceId;
        private String state;
        private String name;
        private String submitContent;
        private String infoRemark;
        private String visitTimeStart;
        private String visitTimeEnd;
        private String guestPeopleCount;
        private String receptLevelName;
        private String applyUserName;
        private int mealReminderMark;
        private int makeUpMark;
        private String currentState;
        private String flowState;
        private int haveRead;
        private String applyBy;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlanNo() {
            return planNo;
        }

        public void setPlanNo(String planNo) {
            this.planNo = planNo;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubmitContent() {
            return submitContent;
        }

        public void setSubmitContent(String submitContent) {
            this.submitContent = submitContent;
        }

        public String getInfoRemark() {
            return infoRemark;
        }

        public void setInfoRemark(String infoRemark) {
            this.infoRemark = infoRemark;
        }

        public String getVisitTimeStart() {
            return visitTimeStart;
        }

        public void setVisitTimeStart(String visitTimeStart) {
            this.visitTimeStart = visitTimeStart;
        }

        public String getVisitTimeEnd() {
            return visitTimeEnd;
        }

        public void setVisitTimeEnd(String visitTimeEnd) {
            this.visitTimeEnd = visitTimeEnd;
        }

        public String getGuestPeopleCount() {
            return guestPeopleCount;
        }

        public void setGuestPeopleCount(String guestPeopleCount) {
            this.guestPeopleCount = guestPeopleCount;
        }

        public String getReceptLevelName() {
            return receptLevelName;
        }

        public void setReceptLevelName(String receptLevelName) {
            this.receptLevelName = receptLevelName;
        }

        public String getApplyUserName() {
            return applyUserName;
        }

        public void setApplyUserName(String applyUserName) {
            this.applyUserName = applyUserName;
        }

        public int getMealReminderMark() {
            return mealReminderMark;
        }

        public void setMealReminderMark(int mealReminderMark) {
            this.mealReminderMark = mealReminderMark;
        }

        public int getMakeUpMark() {
            return makeUpMark;
        }

        public void setMakeUpMark(int makeUpMark) {
            this.makeUpMark = makeUpMark;
        }

        public String getCurrentState() {
            return currentState;
        }

        public void setCurrentState(String currentState) {
            this.currentState = currentState;
        }

        public String getFlowState() {
            return flowState;
        }

        public void setFlowState(String flowState) {
            this.flowState = flowState;
        }

        public int getHaveRead() {
            return haveRead;
        }

        public void setHaveRead(int haveRead) {
            this.haveRead = haveRead;
        }

        public String getApplyBy() {
            return applyBy;
        }

        public void setApplyBy(String applyBy) {
            this.applyBy = applyBy;
        }
    }
}
