/*
 * Gson maps a station record onto fields named like the order bean's station fields.
 * @SerializedName reads the keys oilStationId, stationName, address and companyName into
 * oilOrganId, oilOrganName, oilOrganAddress and oilCompany, while organId keeps its own key.
 * Getters and setters only store values, and a nested class holds an enumType and name pair.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import com.google.gson.annotations.SerializedName;

public class StationBean {

    /**
     * With only a serialized name given, Gson reads and writes just the oilStationId key, so JSON
     * that uses the key oilOrganId would leave this field null.
     */
    @SerializedName("oilStationId")
    private String oilOrganId;
    private String organId;
    @SerializedName("stationName")
    private String oilOrganName;
    @SerializedName("address")
    private String oilOrganAddress;

    public String getOilOrganId() {
        return oilOrganId;
    }

    public void setOilOrganId(String oilOrganId) {
        this.oilOrganId = oilOrganId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOilOrganName() {
        return oilOrganName;
    }

    public void setOilOrganName(String oilOrganName) {
        this.oilOrganName = oilOrganName;
    }

    public String getOilOrganAddress() {
        return oilOrganAddress;
    }

    public void setOilOrganAddress(String oilOrganAddress) {
        this.oilOrganAddress = oilOrganAddress;
    }

    /**
     * Declared after the methods, which Java allows; Gson fills it from the companyName key.
     */
    @SerializedName("companyName")
    private String oilCompany;
    public String getOilCompany() {
        return oilCompany;
    }

    public void setOilCompany(String oilCompany) {
        this.oilCompany = oilCompany;
    }


    /**
     * Static, so Gson can create it without a StationBean instance.
     */
    public static class oilCompanyBean{

        private String enumType;
        private String name;

        public String getEnumType() {
            return enumType;
        }

        public void setEnumType(String enumType) {
            this.enumType = enumType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
