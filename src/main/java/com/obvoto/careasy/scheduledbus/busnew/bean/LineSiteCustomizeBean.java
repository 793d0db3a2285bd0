package com.obvoto.careasy.scheduledbus.busnew.bean;

/**
 * A customised line site that was granted: the line it joined, the site and its opening date.
 */
public class LineSiteCustomizeBean {
    private String lineSiteCustomizeId;
    private String lineBaseId;
    private String name;
    private String customizeSiteName;
    private String openDate;

    public String getLineSiteCustomizeId() {
        return lineSiteCustomizeId;
    }

    public String getLineBaseId() {
        return lineBaseId;
    }

    public String getName() {
        return name;
    }

    public String getCustomizeSiteName() {
        return customizeSiteName;
    }

    public String getOpenDate() {
        return openDate;
    }
}
