package com.obvoto.careasy.holidaytravel.bean;

import java.io.Serializable;

/**
 * One holiday car use report of the list: the holiday, when it was reported, who uses which cars, from where to where.
 */
public class HolidayTravelOrderBean implements Serializable {
    private String holidayId;
    private String festivals;
    private String createTime;
    private String userCarName;
    private String carNos;
    private String startLoc;
    private String endLoc;

    public String getHolidayId() {
        return holidayId;
    }

    public String getFestivals() {
        return festivals;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserCarName() {
        return userCarName;
    }

    public String getCarNos() {
        return carNos;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }
}
