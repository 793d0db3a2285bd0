/*
 * Serializable record for one person, holding identity, contact and department text plus flags for
 * selection, team-leader choice and primary-contact choice. The text markers boolLeader and
 * boolContact are separate from the boolean flags isSelectTeamLeading and isPrimaryContact.
 * Setting one never updates the other, so code that needs them aligned must set both. All three
 * booleans start false.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class UseCarPersonBean implements Serializable {

    private String image;
    private String ownPeopleId;
    private String ownUserId;
    /**
     * Creation and update times are kept as raw Strings; nothing here parses them or checks their
     * order.
     */
    private String dateCreated;
    private String lastUpdated;
    private String userId;
    private String userRealName;
    /**
     * Phone is stored as free text with no format check.
     */
    private String userPhone;
    private String userDuty;
    /**
     * deptName and userDeptName are two independent department fields; neither is derived from the
     * other.
     */
    private String deptName;
    private String ownType;
    private boolean selected = false;
    /**
     * Sort key kept as a String. If it is compared as text, 10 orders before 9, because the
     * character 1 sorts before 9.
     */
    private String sortNo;
    private String userDeptName;
    /**
     * Boolean team-leader flag. Under JavaBeans naming, isSelectTeamLeading/setSelectTeamLeading
     * expose it as the property selectTeamLeading.
     */
    private boolean isSelectTeamLeading = false;
    private String boolLeader;
    private String boolContact;
    /**
     * Exposed as the bean property primaryContact through isPrimaryContact/setPrimaryContact.
     */
    private boolean isPrimaryContact = false;

    public String getBoolContact() {
        return boolContact;
    }

    public void setBoolContact(String boolContact) {
        this.boolContact = boolContact;
    }

    public boolean isPrimaryContact() {
        return isPrimaryContact;
    }

    public void setPrimaryContact(boolean primaryContact) {
        isPrimaryContact = primaryContact;
    }

    public String getBoolLeader() {
        return boolLeader;
    }

    public void setBoolLeader(String boolLeader) {
        this.boolLeader = boolLeader;
    }

    public boolean isSelectTeamLeading() {
        return isSelectTeamLeading;
    }

    public void setSelectTeamLeading(boolean selectTeamLeading) {
        isSelectTeamLeading = selectTeamLeading;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public void setUserDeptName(String userDeptName) {
        this.userDeptName = userDeptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOwnType() {
        return ownType;
    }

    public void setOwnType(String ownType) {
        this.ownType = ownType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOwnPeopleId() {
        return ownPeopleId;
    }

    public void setOwnPeopleId(String ownPeopleId) {
        this.ownPeopleId = ownPeopleId;
    }

    public String getOwnUserId() {
        return ownUserId;
    }

    public void setOwnUserId(String ownUserId) {
        this.ownUserId = ownUserId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserDuty() {
        return userDuty;
    }

    public void setUserDuty(String userDuty) {
        this.userDuty = userDuty;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Dumps every field except boolContact, so that marker never appears in logged output.
        // String fields print quoted, and a null prints as the text null.
        return "UseCarPersonBean{" +
                "image='" + image + '\'' +
                ", ownPeopleId='" + ownPeopleId + '\'' +
                ", ownUserId='" + ownUserId + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", userId='" + userId + '\'' +
                ", userRealName='" + userRealName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userDuty='" + userDuty + '\'' +
                ", deptName='" + deptName + '\'' +
                ", ownType='" + ownType + '\'' +
                ", selected=" + selected +
                ", userDeptName='" + userDeptName + '\'' +
                ", sortNo='" + sortNo + '\'' +
                ", isSelectTeamLeading=" + isSelectTeamLeading +
                ", boolLeader='" + boolLeader + '\'' +
                ", isPrimaryContact=" + isPrimaryContact +
                '}';
    }
}
