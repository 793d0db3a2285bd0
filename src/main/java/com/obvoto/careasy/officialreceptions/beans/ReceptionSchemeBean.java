/*
 * Collects everything for a new reception plan in one serializable object. It holds the plan's
 * name, visit type and level codes, visit start and end, and guest count. It also holds lists of
 * persons, receiving units, car, accommodation, meal and meeting items and attachments, plus a
 * single delDetail object. The nested MasterBean, ReceptUnitBean and AttachmentBean describe list
 * entries, and the other element types are defined in the same package. Nothing is validated or
 * copied: lists are stored by reference, and fields left unset stay null, or 0 for the ints.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 新增接待计划提交对象
 */
public class ReceptionSchemeBean implements Serializable {
    /**
     * A single object, not a list; it stays null until set.
     */
    private DelDetailBean delDetail;
    private List<MasterBean> masterList;
    /**
     * A count as text, as in ReceptionDetailBeans, with no numeric check.
     */
    private String guestPeopleCount;
    private List<ReceptUnitBean> receptUnitList;
    /**
     * Each of the car, accommodation, meal and meeting lists is set on its own and may
     * independently be null or empty. Nothing here requires any of them to be present.
     */
    private List<UseCarSchemeBeans> planCarList;
    private List<UseHotelSchemeBeans> newAccommodationList;
    private List<UseMealsSchemeBeans> newMealsList;
    private List<UseMeetingSchemeBeans> newMeetingList;
    private String name;
    /**
     * Holds a code, where ReceptionDetailBeans holds visitTypeName. Likewise, receptLevel is the
     * code counterpart of receptLevelName.
     */
    private String visitType;
    private String receptLevel;
    /**
     * Start and end are free text with no format or order check here.
     */
    private String visitTimeStart;
    private String visitTimeEnd;
    /**
     * Uses the nested AttachmentBean, which carries type, URL, uploader id, id and size, rather
     * than the TaskPicBeans element type the detail bean uses.
     */
    private List<AttachmentBean> attachmentList;

    public DelDetailBean getDelDetail() {
        return delDetail;
    }

    public void setDelDetail(DelDetailBean delDetail) {
        this.delDetail = delDetail;
    }

    public List<MasterBean> getMasterList() {
        return masterList;
    }

    public void setMasterList(List<MasterBean> masterList) {
        this.masterList = masterList;
    }

    public String getGuestPeopleCount() {
        return guestPeopleCount;
    }

    public void setGuestPeopleCount(String guestPeopleCount) {
        this.guestPeopleCount = guestPeopleCount;
    }

    public List<ReceptUnitBean> getReceptUnitList() {
        return receptUnitList;
    }

    public void setReceptUnitList(List<ReceptUnitBean> receptUnitList) {
        this.receptUnitList = receptUnitList;
    }

    public List<UseCarSchemeBeans> getPlanCarList() {
        return planCarList;
    }

    public void setPlanCarList(List<UseCarSchemeBeans> planCarList) {
        this.planCarList = planCarList;
    }

    public List<UseHotelSchemeBeans> getNewAccommodationList() {
        return newAccommodationList;
    }

    public void setNewAccommodationList(List<UseHotelSchemeBeans> newAccommodationList) {
        this.newAccommodationList = newAccommodationList;
    }

    public List<UseMealsSchemeBeans> getNewMealsList() {
        return newMealsList;
    }

    public void setNewMealsList(List<UseMealsSchemeBeans> newMealsList) {
        this.newMealsList = newMealsList;
    }

    public List<UseMeetingSchemeBeans> getNewMeetingList() {
        return newMeetingList;
    }

    public void setNewMeetingList(List<UseMeetingSchemeBeans> newMeetingList) {
        this.newMeetingList = newMeetingList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getReceptLevel() {
        return receptLevel;
    }

    public void setReceptLevel(String receptLevel) {
        this.receptLevel = receptLevel;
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

    public List<AttachmentBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<AttachmentBean> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * One uploaded file entry. Two of its fields are primitive ints and the rest are strings.
     */
    public static class AttachmentBean implements Serializable {
        private String fileName;
        /**
         * A primitive int, so an unset type reads 0 rather than null, and a reader can't tell
         * "never set" from a real 0.
         */
        private int fileType;
        private String fileUrl;
        private String uploadStaffId;
        private String id;
        /**
         * Also an int that defaults to 0. An int holds at most 2147483647, so a larger value can't
         * be stored in it.
         */
        private int size;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getUploadStaffId() {
            return uploadStaffId;
        }

        public void setUploadStaffId(String uploadStaffId) {
            this.uploadStaffId = uploadStaffId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    /**
     * A person entry with the same text fields as the detail bean's MasterListBean, plus id,
     * phoneNo and the positionLevel code.
     */
    public static class MasterBean implements Serializable {
        private String id;
        private String phoneNo;
        private String personName;
        private String unitName;
        private String position;
        /**
         * A code stored next to positionLevelName. Nothing here keeps the two in step, so setting
         * one leaves the other unchanged.
         */
        private String positionLevel;
        private String positionLevelName;
        private String sex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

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

        public String getPositionLevel() {
            return positionLevel;
        }

        public void setPositionLevel(String positionLevel) {
            this.positionLevel = positionLevel;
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
     * A unit entry with the detail bean's ReceptUnitListBean fields minus planId, plus id,
     * position, unitId, unitType and unitTypeName.
     */
    public static class ReceptUnitBean implements Serializable {
        private String id;
        private String unitName;
        private String linkMan;
        private String phoneNo;
        private String position;
        /**
         * id and unitId are independent strings; neither is derived from the other, and setting
         * one doesn't touch the other.
         */
        private String unitId;
        /**
         * A code-and-name pair, like positionLevel in MasterBean. Each setter changes only its own
         * field.
         */
        private String unitType;
        private String unitTypeName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitType() {
            return unitType;
        }

        public void setUnitType(String unitType) {
            this.unitType = unitType;
        }

        public String getUnitTypeName() {
            return unitTypeName;
        }

        public void setUnitTypeName(String unitTypeName) {
            this.unitTypeName = unitTypeName;
        }
    }
}
