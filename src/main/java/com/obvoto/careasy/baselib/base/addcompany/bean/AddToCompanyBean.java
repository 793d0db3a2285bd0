package com.obvoto.careasy.baselib.base.addcompany.bean;

import java.io.Serializable;

/**
 * A request to join the organ, as the review list shows it: who asked, for which department, its
 * review state and the id the review answers.
 */
public class AddToCompanyBean implements Serializable {

    private String waitCheckId;
    private String realName;
    private String checkStatus;
    private DeptBaseDTOBean deptBaseDTO;

    public String getWaitCheckId() {
        return waitCheckId;
    }

    public String getRealName() {
        return realName;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public DeptBaseDTOBean getDeptBaseDTO() {
        return deptBaseDTO;
    }

    /** The department the user asks to join. */
    public static class DeptBaseDTOBean implements Serializable {

        private String deptName;

        public String getDeptName() {
            return deptName;
        }
    }
}
