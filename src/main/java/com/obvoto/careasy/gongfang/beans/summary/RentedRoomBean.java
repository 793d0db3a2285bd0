/*
 * Holds one rented room row as eight strings: code, name and unit number, the lessee, lease term
 * and start date, and two areas. It only stores values; no date or term arithmetic happens here.
 */
package com.obvoto.careasy.gongfang.beans.summary;

/** A rented room row: lessee, term, start date and areas. */
public class RentedRoomBean {
    private String code;
    private String name;
    private String unitNo;
    private String lessee;
    /**
     * leaseTerm and rentStartDate are separate text fields, so no end date is derived here; a
     * caller must parse both to compute one.
     */
    private String leaseTerm;
    private String rentStartDate;
    /**
     * standardArea and dispatchArea are kept as given, with no check that either is numeric.
     */
    private String standardArea;
    private String dispatchArea;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public String getLessee() {
        return lessee;
    }

    public void setLessee(String lessee) {
        this.lessee = lessee;
    }

    public String getLeaseTerm() {
        return leaseTerm;
    }

    public void setLeaseTerm(String leaseTerm) {
        this.leaseTerm = leaseTerm;
    }

    public String getRentStartDate() {
        return rentStartDate;
    }

    public void setRentStartDate(String rentStartDate) {
        this.rentStartDate = rentStartDate;
    }

    public String getStandardArea() {
        return standardArea;
    }

    public void setStandardArea(String standardArea) {
        this.standardArea = standardArea;
    }

    public String getDispatchArea() {
        return dispatchArea;
    }

    public void setDispatchArea(String dispatchArea) {
        this.dispatchArea = dispatchArea;
    }
}
