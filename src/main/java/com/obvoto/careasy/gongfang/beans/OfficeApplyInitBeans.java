/*
 * Holds one organization's id, name, category, address list and hasOfficeArea value, plus a list
 * of DutyTypeResponses entries that each carry a duty level and two counts. Getters return stored
 * fields and setters store their arguments as given, so both lists are shared with the caller
 * rather than copied. Neither class implements Serializable, and fields start at null, 0 or 0.0
 * until set.
 */
package com.obvoto.careasy.gongfang.beans;

import java.util.List;

public class OfficeApplyInitBeans {

    private String  organId;
    private String organName;
    private String organCategory;
    private String organCategoryName;
    /**
     * Addresses are plain strings in list order; an unset list is null rather than empty, so
     * iterating it from a new bean throws NullPointerException.
     */
    private List<String> organAddressList;
    /**
     * A double, so a value such as 85.5 keeps its fraction; it reads 0.0 until set, which looks
     * the same as a real area of zero.
     */
    private double hasOfficeArea;
    private List<DutyTypeResponses> dutyTypeResponses;

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganCategory(String organCategory) {
        this.organCategory = organCategory;
    }

    public String getOrganCategory() {
        return organCategory;
    }

    public void setOrganCategoryName(String organCategoryName) {
        this.organCategoryName = organCategoryName;
    }

    public String getOrganCategoryName() {
        return organCategoryName;
    }

    public void setOrganAddressList(List<String> organAddressList) {
        this.organAddressList = organAddressList;
    }

    public List<String> getOrganAddressList() {
        return organAddressList;
    }

    public void setHasOfficeArea(double hasOfficeArea) {
        this.hasOfficeArea = hasOfficeArea;
    }

    public double getHasOfficeArea() {
        return hasOfficeArea;
    }

    public void setDutyTypeResponses(List<DutyTypeResponses> dutyTypeResponses) {
        this.dutyTypeResponses = dutyTypeResponses;
    }

    public List<DutyTypeResponses> getDutyTypeResponses() {
        return dutyTypeResponses;
    }

    /**
     * A non-static inner class, so each instance carries a hidden reference to an
     * OfficeApplyInitBeans object and can only be made from one, as outer.new DutyTypeResponses();
     * nothing in it reads the outer object's fields.
     */
    public class DutyTypeResponses {

        private String officeApplyId;
        private String dutyTypeId;
        private String dutyLevelId;
        private String dutyLevelKey;
        private String dutyLevelName;
        /**
         * dutyCheckNum and dutyRealNum are separate ints with nothing comparing them; a level set
         * with 2 and 5 keeps both as given.
         */
        private int dutyCheckNum;
        private int dutyRealNum;
        /**
         * Kept as text and never parsed here.
         */
        private String dateCreated;
        private String lastUpdated;

        public void setOfficeApplyId(String officeApplyId) {
            this.officeApplyId = officeApplyId;
        }

        public String getOfficeApplyId() {
            return officeApplyId;
        }

        public void setDutyTypeId(String dutyTypeId) {
            this.dutyTypeId = dutyTypeId;
        }

        public String getDutyTypeId() {
            return dutyTypeId;
        }

        public void setDutyLevelId(String dutyLevelId) {
            this.dutyLevelId = dutyLevelId;
        }

        public String getDutyLevelId() {
            return dutyLevelId;
        }

        public void setDutyLevelKey(String dutyLevelKey) {
            this.dutyLevelKey = dutyLevelKey;
        }

        public String getDutyLevelKey() {
            return dutyLevelKey;
        }

        public void setDutyLevelName(String dutyLevelName) {
            this.dutyLevelName = dutyLevelName;
        }

        public String getDutyLevelName() {
            return dutyLevelName;
        }

        public void setDutyCheckNum(int dutyCheckNum) {
            this.dutyCheckNum = dutyCheckNum;
        }

        public int getDutyCheckNum() {
            return dutyCheckNum;
        }

        public void setDutyRealNum(int dutyRealNum) {
            this.dutyRealNum = dutyRealNum;
        }

        public int getDutyRealNum() {
            return dutyRealNum;
        }

        public void setDateCreated(String dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public void setLastUpdated(String lastUpdated) {
            this.lastUpdated = lastUpdated;
        }

        public String getLastUpdated() {
            return lastUpdated;
        }
    }
}
