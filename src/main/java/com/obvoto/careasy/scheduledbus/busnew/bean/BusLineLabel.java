package com.obvoto.careasy.scheduledbus.busnew.bean;

/**
 * A line label of the bus homepage: its type picks the page, its config id the lines.
 */
public class BusLineLabel {
    private String labelName;
    private String labelType;
    private String lineLabelConfigId;

    public String getLabelName() {
        return labelName;
    }

    public String getLabelType() {
        return labelType;
    }

    public String getLineLabelConfigId() {
        return lineLabelConfigId;
    }
}
