/*
 * Holds extended details of one car as text. These cover purchase time and fee, frame and mada
 * numbers, dimensions, the oil and gas fields, image fields, airBag, carStructure and endurance,
 * each behind a plain getter and setter. Every field is a String that starts null, and the setters
 * store input unchecked. Unlike ApplyCarDTOBean and CarBusinessDTOBean, this class does not
 * implement Serializable.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

/**
 * Without Serializable, Java serialization of an instance, or of any serializable object that
 * holds one in a non-transient field, fails with NotSerializableException.
 */
public class  CarExtendDTOCBean {

    /**
     * carId is the only identifier field, and nothing here ties it to other objects, so callers
     * match records by comparing the value.
     */
    private String carId;
    private String dateCreated;
    private String lastUpdated;
    private String buyTime;
    /**
     * buyFee is text, so money arithmetic needs parsing first; a value like "1000.50" should be
     * parsed with a decimal type so the .50 is not lost.
     */
    private String buyFee;
    private String carframeNo;
    private String certificateTime;
    private String insurance;
    private String madaNo;
    private String madaType;
    /**
     * carLength, carWidth, carHeigth and wheelbase carry no unit, so any unit comes only from the
     * data and is not enforced here.
     */
    private String carLength;
    private String carWidth;
    private String carHeigth;
    private String wheelbase;
    private String oilType;
    private String madaCapacity;
    private String archivesNo;
    /**
     * The image fields hold plain strings, and this class does not decide whether a value is a
     * URL, a path or some other reference.
     */
    private String drivingLicenseFrontImg;
    private String drivingLicenseBackImg;
    private String serviceImg;
    private String finishTaxImg;
    /**
     * gasUnit and oilUint are separate fields, and setting one has no effect on the other.
     */
    private String gasUnit;
    private String oilUint;
    private String airBag;
    private String carStructure;
    private String oilProduct;
    private String endurance;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getBuyFee() {
        return buyFee;
    }

    public void setBuyFee(String buyFee) {
        this.buyFee = buyFee;
    }

    public String getCarframeNo() {
        return carframeNo;
    }

    public void setCarframeNo(String carframeNo) {
        this.carframeNo = carframeNo;
    }

    public String getCertificateTime() {
        return certificateTime;
    }

    public void setCertificateTime(String certificateTime) {
        this.certificateTime = certificateTime;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getMadaNo() {
        return madaNo;
    }

    public void setMadaNo(String madaNo) {
        this.madaNo = madaNo;
    }

    public String getMadaType() {
        return madaType;
    }

    public void setMadaType(String madaType) {
        this.madaType = madaType;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarWidth() {
        return carWidth;
    }

    public void setCarWidth(String carWidth) {
        this.carWidth = carWidth;
    }

    public String getCarHeigth() {
        return carHeigth;
    }

    public void setCarHeigth(String carHeigth) {
        this.carHeigth = carHeigth;
    }

    public String getWheelbase() {
        return wheelbase;
    }

    public void setWheelbase(String wheelbase) {
        this.wheelbase = wheelbase;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    public String getMadaCapacity() {
        return madaCapacity;
    }

    public void setMadaCapacity(String madaCapacity) {
        this.madaCapacity = madaCapacity;
    }

    public String getArchivesNo() {
        return archivesNo;
    }

    public void setArchivesNo(String archivesNo) {
        this.archivesNo = archivesNo;
    }

    public String getDrivingLicenseFrontImg() {
        return drivingLicenseFrontImg;
    }

    public void setDrivingLicenseFrontImg(String drivingLicenseFrontImg) {
        this.drivingLicenseFrontImg = drivingLicenseFrontImg;
    }

    public String getDrivingLicenseBackImg() {
        return drivingLicenseBackImg;
    }

    public void setDrivingLicenseBackImg(String drivingLicenseBackImg) {
        this.drivingLicenseBackImg = drivingLicenseBackImg;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public String getFinishTaxImg() {
        return finishTaxImg;
    }

    public void setFinishTaxImg(String finishTaxImg) {
        this.finishTaxImg = finishTaxImg;
    }

    public String getGasUnit() {
        return gasUnit;
    }

    public void setGasUnit(String gasUnit) {
        this.gasUnit = gasUnit;
    }

    public String getOilUint() {
        return oilUint;
    }

    public void setOilUint(String oilUint) {
        this.oilUint = oilUint;
    }

    public String getAirBag() {
        return airBag;
    }

    public void setAirBag(String airBag) {
        this.airBag = airBag;
    }

    public String getCarStructure() {
        return carStructure;
    }

    public void setCarStructure(String carStructure) {
        this.carStructure = carStructure;
    }

    public String getOilProduct() {
        return oilProduct;
    }

    public void setOilProduct(String oilProduct) {
        this.oilProduct = oilProduct;
    }

    public String getEndurance() {
        return endurance;
    }

    public void setEndurance(String endurance) {
        // Stores the value as given, with no numeric parsing or range check.
        this.endurance = endurance;
    }
}
