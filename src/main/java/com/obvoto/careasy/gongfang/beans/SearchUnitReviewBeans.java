/*
 * Pairs one organ's details with the courtyards offered for it as label/value choices. Neither
 * class implements Serializable, so instances cannot be put into an Intent as Serializable extras
 * as they stand. Both object fields stay null until set.
 */
package com.obvoto.careasy.gongfang.beans;

import java.util.List;

/** The review of one unit: its details and the yards to pick from. */
public class SearchUnitReviewBeans {
    private OrganDetailBean organDetail;
    private List<CourtyardSelectBean> courtyardSelect;

    public OrganDetailBean getOrganDetail() {
        return organDetail;
    }

    public void setOrganDetail(OrganDetailBean organDetail) {
        this.organDetail = organDetail;
    }

    public List<CourtyardSelectBean> getCourtyardSelect() {
        return courtyardSelect;
    }

    public void setCourtyardSelect(List<CourtyardSelectBean> courtyardSelect) {
        this.courtyardSelect = courtyardSelect;
    }

    /**
     * The person counts and the area sum are held as text, so showing them needs no formatting,
     * but arithmetic on them needs parsing.
     */
    public static class OrganDetailBean {
        private String organId;
        private String organName;
        private String organCategoryName;
        private String adminDivisionLevelName;
        private String realPersonNum;
        private String checkUserNum;
        private String roomUseAreaSum;
        /**
         * An organ can have several addresses; the list reference is stored and returned as it is.
         */
        private List<String> organAddressList;

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getOrganCategoryName() {
            return organCategoryName;
        }

        public void setOrganCategoryName(String organCategoryName) {
            this.organCategoryName = organCategoryName;
        }

        public String getAdminDivisionLevelName() {
            return adminDivisionLevelName;
        }

        public void setAdminDivisionLevelName(String adminDivisionLevelName) {
            this.adminDivisionLevelName = adminDivisionLevelName;
        }

        public String getRealPersonNum() {
            return realPersonNum;
        }

        public void setRealPersonNum(String realPersonNum) {
            this.realPersonNum = realPersonNum;
        }

        public String getCheckUserNum() {
            return checkUserNum;
        }

        public void setCheckUserNum(String checkUserNum) {
            this.checkUserNum = checkUserNum;
        }

        public String getRoomUseAreaSum() {
            return roomUseAreaSum;
        }

        public void setRoomUseAreaSum(String roomUseAreaSum) {
            this.roomUseAreaSum = roomUseAreaSum;
        }

        public List<String> getOrganAddressList() {
            return organAddressList;
        }

        public void setOrganAddressList(List<String> organAddressList) {
            this.organAddressList = organAddressList;
        }
    }

    /**
     * A label and value pair, the same shape as the FloorSearchBean nodes and the
     * OfficeSearchUnitListBeans entries; both parts are plain strings and nothing here checks
     * them.
     */
    public static class CourtyardSelectBean {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
