/*
 * Describes one selectable person, with user id, real name, phone and department id at the top
 * level, and department name and job number reached through nested objects. The choosed flag marks
 * selection in a list and is tied to no other field. Because deptId appears both on this record
 * and inside deptBaseDTO, the two values can differ, and nothing here keeps them in step.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * SelectApplyerBottomBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class SelectApplyerBottomBean implements Serializable {

    private DeptBaseDTOBean deptBaseDTO;
    private String deptId;
    private String phone;
    private String realName;
    private UserDutyDTO userDutyDTO;
    /**
     * getUserExtendDTO returns the nested object itself or null, so reading the job number needs a
     * null check first.
     */
    private UserExtendDTO userExtendDTO;
    private String userId;
    /**
     * Starts false for every new instance, and setChoosed is the only way shown to change it.
     */
    private boolean choosed;

    public DeptBaseDTOBean getDeptBaseDTO() {
        return deptBaseDTO;
    }

    public void setDeptBaseDTO(DeptBaseDTOBean deptBaseDTO) {
        this.deptBaseDTO = deptBaseDTO;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public UserDutyDTO getUserDutyDTO() {
        return userDutyDTO;
    }

    public void setUserDutyDTO(UserDutyDTO userDutyDTO) {
        this.userDutyDTO = userDutyDTO;
    }

    public UserExtendDTO getUserExtendDTO() {
        return userExtendDTO;
    }

    public void setUserExtendDTO(UserExtendDTO userExtendDTO) {
        this.userExtendDTO = userExtendDTO;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    /** The applicant's department. */
    public static class DeptBaseDTOBean implements Serializable {
        private String deptId;
        private String deptName;

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }
    }
}
