/*
 * Holds one duty level's id, key, name, sort number, user count and standard area for an
 * organization, with a selected flag and a position index that no other field depends on. No
 * method computes anything, and the class does not implement Serializable.
 */
package com.obvoto.careasy.gongfang.beans;

public class PersonDutiesLevelBean {

    /**
     * selected starts false and position starts 0, so a new bean reads as unselected at index 0
     * until both are set.
     */
    private boolean selected;
    private int position;
    private String organId;
    private String dutiesLevelId;
    private String dutiesLevelKey;
    /**
     * userNum and standardArea are ints set independently; nothing here combines them, so any
     * total is worked out by the caller.
     */
    private int userNum;
    private int standardArea;
    private int sortNo;
    private String dutiesLevelName;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getDutiesLevelId() {
        return dutiesLevelId;
    }

    public void setDutiesLevelId(String dutiesLevelId) {
        this.dutiesLevelId = dutiesLevelId;
    }

    public String getDutiesLevelKey() {
        return dutiesLevelKey;
    }

    public void setDutiesLevelKey(String dutiesLevelKey) {
        this.dutiesLevelKey = dutiesLevelKey;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getStandardArea() {
        return standardArea;
    }

    public void setStandardArea(int standardArea) {
        this.standardArea = standardArea;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getDutiesLevelName() {
        return dutiesLevelName;
    }

    public void setDutiesLevelName(String dutiesLevelName) {
        this.dutiesLevelName = dutiesLevelName;
    }
}
