package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import java.io.Serializable;

/**
 * What the server answers before a personal trip is ordered: the car company serving the user,
 * the user-agreement and blacklist state (YES/NO), the agreement page and the service phone.
 */
public class PreOrderInfoBean implements Serializable {

    private OnlineCarOrganBaseDTOBean onlineCarOrganBaseDTO;
    private String isConsentUserAgreement;
    private String isBlackRoll;
    private String blackRollMessage;
    private String url;
    private String title;
    private String customerServicePhone;

    public OnlineCarOrganBaseDTOBean getOnlineCarOrganBaseDTO() {
        return onlineCarOrganBaseDTO;
    }

    public String getIsConsentUserAgreement() {
        return isConsentUserAgreement;
    }

    public String getIsBlackRoll() {
        return isBlackRoll;
    }

    public String getBlackRollMessage() {
        return blackRollMessage;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public static class OnlineCarOrganBaseDTOBean implements Serializable {

        private String organId;
        private String organName;

        public String getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }
    }
}
