/*
 * Holds a station's basic data, namely company, address, name and two ids, as plain string
 * properties with getters and setters; unlike RefuelingMyOrderBean it does not implement
 * Parcelable.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

public class StationBean {


    private String oilCompany;
    private String oilOrganAddress;
    private String oilOrganId;
    private String oilOrganName;
    private String organId;

    public String getOilCompany() {
        return oilCompany;
    }

    public void setOilCompany(String oilCompany) {
        this.oilCompany = oilCompany;
    }

    public String getOilOrganAddress() {
        return oilOrganAddress;
    }

    public void setOilOrganAddress(String oilOrganAddress) {
        this.oilOrganAddress = oilOrganAddress;
    }

    public String getOilOrganId() {
        return oilOrganId;
    }

    public void setOilOrganId(String oilOrganId) {
        this.oilOrganId = oilOrganId;
    }

    public String getOilOrganName() {
        return oilOrganName;
    }

    public void setOilOrganName(String oilOrganName) {
        this.oilOrganName = oilOrganName;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    /**
     * Pairs a name with an enumType string; it is a static nested class, so it can be created
     * without a StationBean instance, and StationBean's own oilCompany field is a plain string
     * rather than this type.
     */
    public static  class oilCompanyBean {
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
