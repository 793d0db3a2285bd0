/*
 * Holds a combined switch value as a string and an optional nested identity-card record. Every
 * field changes only through setters, with no validation or derived values.
 */
package com.obvoto.careasy.baselib.base.mysetting.bean;

import java.io.Serializable;

/**
 * Serializable, as is the nested IdentityCardAuthInfoBean, so it can be serialized with
 * identityCardAuthInfo set.
 */
public class AuthVerfyBean implements Serializable{
    /**
     * Kept as a String, so whatever value marks the switch as on is decided by callers.
     */
    private String syntheticalAuthSwitch;

    /**
     * Null until set; the getter returns the same object, so edits made through it change this
     * bean.
     */
    private IdentityCardAuthInfoBean identityCardAuthInfo;

    public String getSyntheticalAuthSwitch() {
        return syntheticalAuthSwitch;
    }

    public void setSyntheticalAuthSwitch(String syntheticalAuthSwitch) {
        this.syntheticalAuthSwitch = syntheticalAuthSwitch;
    }

    public IdentityCardAuthInfoBean getIdentityCardAuthInfo() {
        return identityCardAuthInfo;
    }

    public void setIdentityCardAuthInfo(IdentityCardAuthInfoBean identityCardAuthInfo) {
        this.identityCardAuthInfo = identityCardAuthInfo;
    }

    /**
     * Static, unlike the inner classes of AllAuthBean, so instances can be created without an
     * enclosing AuthVerfyBean.
     */
    public static class IdentityCardAuthInfoBean implements Serializable {

        /**
         * A smaller set of identity fields than AllAuthBean.IdentityCardAuthInfo: no start date,
         * result code, id, refuse reason or type.
         */
        private String identityCardAuthSwitch;
        private String identificationCardNo;
        private String realName;
        private String gender;
        /**
         * Stored as an unparsed string, in whatever format the setter was given.
         */
        private String expirationDateEnd;

        public String getExpirationDateEnd() {
            return expirationDateEnd;
        }

        public void setExpirationDateEnd(String expirationDateEnd) {
            this.expirationDateEnd = expirationDateEnd;
        }

        public String getIdentityCardAuthSwitch() {
            return identityCardAuthSwitch;
        }

        public void setIdentityCardAuthSwitch(String identityCardAuthSwitch) {
            this.identityCardAuthSwitch = identityCardAuthSwitch;
        }

        public String getIdentificationCardNo() {
            return identificationCardNo;
        }

        public void setIdentificationCardNo(String identificationCardNo) {
            this.identificationCardNo = identificationCardNo;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
