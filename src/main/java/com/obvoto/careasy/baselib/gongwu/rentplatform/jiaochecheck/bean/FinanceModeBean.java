package com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean;

import java.io.Serializable;

/**
 * FinanceModeBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class FinanceModeBean implements Serializable {

    private String modeName;
    private String modeId;
    private String feeTypeStr;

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
