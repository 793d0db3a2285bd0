package com.obvoto.careasy.holidaytravel.bean;

import java.io.Serializable;

/**
 * A holiday a car use can be reported for: its name and when it starts and ends.
 */
public class HolidayTravelBean implements Serializable {
    private String holidayName;
    private String holidayStartTime;
    private String holidayEndTime;

    public String getHolidayName() {
        return holidayName;
    }

    public String getHolidayStartTime() {
        return holidayStartTime;
    }

    public String getHolidayEndTime() {
        return holidayEndTime;
    }
}
