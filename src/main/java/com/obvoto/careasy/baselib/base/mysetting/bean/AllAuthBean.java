/*
 * Holds two authentication records, one for an identity card and one for a driver's licence, each
 * as a nested bean with plain getters and setters. Both nested classes are inner, not static, so
 * each instance is tied to an enclosing AllAuthBean; code outside must write outer.new
 * IdentityCardAuthInfo(). Nothing here validates, copies or derives values: string fields stay
 * null and the int result fields stay 0 until they are set. AuthStatusBean carries an instance of
 * this class next to its status codes.
 */
package com.obvoto.careasy.baselib.base.mysetting.bean;

public class AllAuthBean {

    /**
     * Stays null until set, so callers must check it before reading the identity fields.
     */
    private IdentityCardAuthInfo identityCardAuthInfo;

    public void setIdentityCardAuthInfo(IdentityCardAuthInfo identityCardAuthInfo) {
        this.identityCardAuthInfo = identityCardAuthInfo;
    }

    public IdentityCardAuthInfo getIdentityCardAuthInfo() {
        return identityCardAuthInfo;
    }

    /**
     * Declared after the identity-card accessors, but like that field it stays null until set.
     */
    private DriverLicAuthInfo driverLicAuthInfo;

    public void setDriverLicAuthInfo(DriverLicAuthInfo driverLicAuthInfo) {
        this.driverLicAuthInfo = driverLicAuthInfo;
    }

    public DriverLicAuthInfo getDriverLicAuthInfo() {
        return driverLicAuthInfo;
    }

    /**
     * Identity-card record whose accessors only store and return values; no field depends on
     * another.
     */
    public class IdentityCardAuthInfo {
        /**
         * The switch is a String rather than a boolean, so callers decide what text counts as on.
         */
        private String identityCardAuthSwitch;

        private String realName;
        private String identificationCardNo;
        private String gender;
        /**
         * An int, so an unset result reads 0 rather than null; no code here interprets its value.
         */
        private int idCardAuthResult;
        /**
         * The end and start dates are kept as raw strings with no parsing, so their format is
         * whatever the setter received.
         */
        private String expirationDateEnd;
        private String expirationDateStart;
        private String id;
        /**
         * Stored separately from the result code, so code in this class never sets or clears it
         * when the result changes.
         */
        private String refuseReason;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setExpirationDateEnd(String expirationDateEnd) {
            this.expirationDateEnd = expirationDateEnd;
        }

        public String getExpirationDateEnd() {
            return expirationDateEnd;
        }

        public void setExpirationDateStart(String expirationDateStart) {
            this.expirationDateStart = expirationDateStart;
        }

        public String getExpirationDateStart() {
            return expirationDateStart;
        }

        public void setIdentityCardAuthSwitch(String identityCardAuthSwitch) {
            this.identityCardAuthSwitch = identityCardAuthSwitch;
        }

        public String getIdentityCardAuthSwitch() {
            return identityCardAuthSwitch;
        }

        public void setIdentificationCardNo(String identificationCardNo) {
            this.identificationCardNo = identificationCardNo;
        }

        public String getIdentificationCardNo() {
            return identificationCardNo;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRealName() {
            return realName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public int getIdCardAuthResult() {
            return idCardAuthResult;
        }

        public void setIdCardAuthResult(int idCardAuthResult) {
            this.idCardAuthResult = idCardAuthResult;
        }
    }

    /**
     * Driver's-licence record with the same pattern: independent fields, plain accessors and no
     * checks.
     */
    public class DriverLicAuthInfo {
        /**
         * Like the identity switch, this is free text whose meaning is left to callers.
         */
        private String driverCardAuthSwitch;
        private String realName;
        private String licenseNumber;
        private String fileNumber;
        /**
         * validDate is an unparsed string, so comparing or formatting it is up to the caller.
         */
        private String validDate;
        private String authClass;
        /**
         * An int defaulting to 0, separate from the string fields; nothing here ties it to
         * refuseReason or type.
         */
        private int driverLicAuthResult;
        private String id;
        private String refuseReason;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getDriverLicAuthResult() {
            return driverLicAuthResult;
        }

        public void setDriverLicAuthResult(int driverLicAuthResult) {
            this.driverLicAuthResult = driverLicAuthResult;
        }

        public void setDriverCardAuthSwitch(String driverCardAuthSwitch) {
            this.driverCardAuthSwitch = driverCardAuthSwitch;
        }

        public String getDriverCardAuthSwitch() {
            return driverCardAuthSwitch;
        }

        public void setAuthClass(String authClass) {
            this.authClass = authClass;
        }

        public String getAuthClass() {
            return authClass;
        }

        public void setFileNumber(String fileNumber) {
            this.fileNumber = fileNumber;
        }

        public String getFileNumber() {
            return fileNumber;
        }

        public void setLicenseNumber(String licenseNumber) {
            this.licenseNumber = licenseNumber;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRealName() {
            return realName;
        }
    }
}
