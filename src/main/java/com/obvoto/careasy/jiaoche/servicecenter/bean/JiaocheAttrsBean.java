package com.obvoto.careasy.jiaoche.servicecenter.bean;

import java.io.Serializable;

/**
 * One fee item of the return check (reviewFeeConfList): its code name, label, fee, the amount entered
 * (contents), whether it shows (isShow YES/NO) and whether it counts as a substitute fee (YES/NO).
 */
public class JiaocheAttrsBean implements Serializable {

    private String name;
    private String desc;
    private String fee;
    private String contents;
    private String isShow;
    private String calculateSubstituteFee;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getCalculateSubstituteFee() {
        return calculateSubstituteFee;
    }
}
