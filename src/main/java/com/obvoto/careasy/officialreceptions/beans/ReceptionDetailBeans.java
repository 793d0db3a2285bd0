/*
 * Carries the details of one reception plan as plain text fields (name, visit type name, start and
 * end time, level name, guest count) together with two lists of TaskPicBeans. Six nested
 * serializable types sit alongside it: five are flat records of names, positions and contacts for
 * a person or a unit, and one pairs a file name with a URL. Nothing here validates or converts.
 * Every setter stores its argument as given and every getter returns it, so null stays null and a
 * list handed in is the same list read back.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 接待计划详情
 */
public class ReceptionDetailBeans implements Serializable {
    /**
     * Same element type as taskPicList, so the two lists hold items of one shape. The nested
     * AttachmentListBean is a separate type with only a file name and an absolute URL.
     */
    private List<TaskPicBeans> attachmentList;
    private List<TaskPicBeans> taskPicList;
    private String name;
    private String visitTypeName;
    /**
     * Start and end are plain strings with no format check and no ordering rule, so nothing here
     * ensures the start comes before the end.
     */
    private String visitTimeStart;
    private String visitTimeEnd;
    /**
     * Holds a display name rather than a code. The submit bean ReceptionSchemeBean carries
     * receptLevel and visitType codes in place of these name fields.
     */
    private String receptLevelName;
    /**
     * A count kept as text with no parsing here. A caller that needs a number must convert it and
     * deal with null or non-numeric text itself.
     */
    private String guestPeopleCount;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes through it show in
     * this bean.
     */
    public List<TaskPicBeans> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<TaskPicBeans> attachmentList) {
        this.attachmentList = attachmentList;
    }

    public List<TaskPicBeans> getTaskPicList() {
        return taskPicList;
    }

    public void setTaskPicList(List<TaskPicBeans> taskPicList) {
        this.taskPicList = taskPicList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public void setVisitTypeName(String visitTypeName) {
        this.visitTypeName = visitTypeName;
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

    public String getReceptLevelName() {
        return receptLevelName;
    }

    public void setReceptLevelName(String receptLevelName) {
        this.receptLevelName = receptLevelName;
    }

    public String getGuestPeopleCount() {
        return guestPeopleCount;
    }

    public void setGuestPeopleCount(String guestPeopleCount) {
        this.guestPeopleCount = guestPeopleCount;
    }

    /**
     * Declares the same six text fields as FollowListBean, but as a separate type, so a change to
     * one doesn't carry over to the other.
     */
    public static class AccompanyListBean implements Serializable {
        private String personName;
        private String unitName;
        private String position;
        private String positionLevelName;
        /**
         * Free text; no set of allowed values is enforced here.
         */
        private String sex;
        /**
         * Stored as a string, so leading zeros and separators are kept exactly as given.
         */
        private String phoneNo;

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPositionLevelName() {
            return positionLevelName;
        }

        public void setPositionLevelName(String positionLevelName) {
            this.positionLevelName = positionLevelName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }
    }

    /**
     * Holds only a file name and an absolute URL, both strings. Unlike
     * ReceptionSchemeBean.AttachmentBean it has no type, size, uploader or id.
     */
    public static class AttachmentListBean implements Serializable {
        private String fileName;
        private String absoluteUrl;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getAbsoluteUrl() {
            return absoluteUrl;
        }

        public void setAbsoluteUrl(String absoluteUrl) {
            this.absoluteUrl = absoluteUrl;
        }
    }

    /**
     * Field for field the same as AccompanyListBean, phone number included.
     */
    public static class FollowListBean implements Serializable {
        private String personName;
        private String unitName;
        private String position;
        private String positionLevelName;
        private String sex;
        private String phoneNo;

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPositionLevelName() {
            return positionLevelName;
        }

        public void setPositionLevelName(String positionLevelName) {
            this.positionLevelName = positionLevelName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }
    }

    /**
     * The same fields as AccompanyListBean without phoneNo, so an entry of this type carries no
     * contact number.
     */
    public static class MasterListBean implements Serializable {
        private String personName;
        private String unitName;
        private String position;
        private String positionLevelName;
        private String sex;

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPositionLevelName() {
            return positionLevelName;
        }

        public void setPositionLevelName(String positionLevelName) {
            this.positionLevelName = positionLevelName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * A unit with a contact person and phone, plus a planId held as text. The planId is not
     * checked against any plan here.
     */
    public static class ReceptUnitListBean implements Serializable {
        private String unitName;
        private String linkMan;
        private String phoneNo;
        private String planId;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getLinkMan() {
            return linkMan;
        }

        public void setLinkMan(String linkMan) {
            this.linkMan = linkMan;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }
    }

    /**
     * Shaped like ReceptUnitListBean but with a position field in place of planId.
     */
    public static class VisitUnitListBean implements Serializable {
        private String unitName;
        private String linkMan;
        private String position;
        private String phoneNo;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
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
    }
}
