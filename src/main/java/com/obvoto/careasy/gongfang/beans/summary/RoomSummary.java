package com.obvoto.careasy.gongfang.beans.summary;

/** A removed room row: the land summary and a remark. */
public class RoomSummary extends LandSummary {
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
