package com.obvoto.careasy.order.gw.bean;

import java.io.Serializable;

/**
 * One reason in the green-travel cancel dialog, and whether the user has chosen it.
 */
public class GreenTravelCarCancleReasonBean implements Serializable {

    private String reason;
    private boolean choosed;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }
}
