/*
 * Only position and selected can be changed here; the five user fields have no setters, so they
 * keep whatever values they were filled with.
 */
package com.obvoto.careasy.patrolcar.bean;

/**
 * 巡检用车的可选使用人（userList 中的一项，JSON 字段名即属性名）；position 与 selected 是页面上人员标签的位置与选中状态
 */
public class PatrolUserPersonBean {
    private String userId;
    private String userRealName;
    private String userPhone;
    private String userDuty;
    private String userJobNo;
    /**
     * Default to 0 and false until the screen sets them; neither is checked against the other or
     * against the list.
     */
    private int position;
    private boolean selected;

    public String getUserId() {
        return userId;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserDuty() {
        return userDuty;
    }

    public String getUserJobNo() {
        return userJobNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
