package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean;

import java.io.Serializable;

/**
 * FinanceModeBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class FinanceModeBean implements Serializable {

    private String modeName;
    private String modeId;
    private String feeTypeStr;

    public FinanceModeBean() {
    }

    public FinanceModeBean(String modeId, String modeName, String feeTypeStr) {
        this.modeId = modeId;
        this.modeName = modeName;
        this.feeTypeStr = feeTypeStr;
    }

    public String getModeName() {
        return modeName;
    }

    public String getModeId() {
        return modeId;
    }

    public String getFeeTypeStr() {
        return feeTypeStr;
    }
}
