package com.obvoto.careasy.personaltravel.personapply.bean;

/**
 * The filter of the self-drive car list; sent to the server as JSON (Gson field names).
 */
public class SelfCarListParam {

    private String carTypeId;
    private String latitude;
    private String longitude;
    private String organId;
    private String branchId;

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
