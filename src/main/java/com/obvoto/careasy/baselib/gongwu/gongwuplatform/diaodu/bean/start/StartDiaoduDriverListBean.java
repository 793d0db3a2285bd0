package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start;

import java.io.Serializable;

/**
 * StartDiaoduDriverListBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class StartDiaoduDriverListBean implements Serializable {

    private String userId;
    private boolean bindDriver;
    private String realName;
    private DriverBaseDTO driverBaseDTO;
    private boolean onlyBindDriver;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public boolean isBindDriver() {
        return bindDriver;
    }

    public void setBindDriver(boolean bindDriver) {
        this.bindDriver = bindDriver;
    }

    public String getRealName() {
        return realName;
    }

    public DriverBaseDTO getDriverBaseDTO() {
        return driverBaseDTO;
    }

    public void setOnlyBindDriver(boolean onlyBindDriver) {
        this.onlyBindDriver = onlyBindDriver;
    }

    public String getPhone() {
        return phone;
    }

    /** The driver's own record: whether they refuse orders (YES) and their status. */
    public static class DriverBaseDTO implements Serializable {
        private String rejectOrder;
        private String status;

        public String getRejectOrder() {
            return rejectOrder;
        }

        public String getStatus() {
            return status;
        }
    }
}
