/*
 * Describes one fuel card: the company that issued it, the card and main-card numbers, the user
 * and the bound vehicle, its dates, its status and its balance. Gson fills it from JSON: field
 * names serve as JSON keys except for oilCompany, which is read from "companyName". The nested
 * CardBusiness carries the card's money and order figures, and it stays null when the response
 * leaves it out. Every amount, date and status is kept as a String. Nothing here converts or
 * checks those values, so any parsing or arithmetic is up to the caller.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.bean;

import com.google.gson.annotations.SerializedName;

public class CardBean {

    private String oilCardId;
    /**
     * Gson reads and writes this field under the JSON key "companyName", not "oilCompany". A
     * response that uses the key "oilCompany" leaves this field null.
     */
    @SerializedName("companyName")
    private String oilCompany;//所属加油公司
    private String organId;//加油公司Id
    private String userDeptName;//使用部门
    private String cardType;//加油卡类别
    private String cardNo;//加油卡卡号
    private String majorCardId;//主卡id
    private String majorCardNo;//主卡卡号
    private String userId;//预计使用人
    private String carId;//绑定车辆id
    private String carNo;//绑定车辆车牌号
    private String userRealName;//使用人
    private String isUse;//加油卡状态
    private String publishDate;//发卡时间
    private String receiveDate;//加油卡领用时间
    /**
     * The balance is a raw String with no numeric check. Callers must parse it themselves and
     * handle null, an empty value or text that is not a number.
     */
    private String balance;//加油卡余额
    /**
     * This is a primitive boolean, so it stays false when the JSON has no "isBindCard" key.
     * Because it has no annotation, its JSON key is the field name, including the "is" prefix.
     */
    private boolean isBindCard;
    private String companyKey;//加油卡公司key
    private String cardStatus;
    /**
     * Unlike isBindCard, this flag is a String, so callers must compare its text value rather than
     * test it as a boolean.
     */
    private String hasBindCar;

    /**
     * This stays null unless the response includes the nested object, so callers must check it
     * before reading any figures.
     */
    private CardBusiness cardBusinessDTO;

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getOilCompany() {
        return oilCompany;
    }

    public void setOilCompany(String oilCompany) {
        this.oilCompany = oilCompany;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getMajorCardId() {
        return majorCardId;
    }

    public void setMajorCardId(String majorCardId) {
        this.majorCardId = majorCardId;
    }

    public String getMajorCardNo() {
        return majorCardNo;
    }

    public void setMajorCardNo(String majorCardNo) {
        this.majorCardNo = majorCardNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDeptName() {
        return userDeptName;
    }

    public void setUserDeptName(String userDeptName) {
        this.userDeptName = userDeptName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The JavaBean-style names drop the "is" prefix (isBindCard / setBindCard). Gson ignores these
     * accessors and reads and writes the field directly.
     */
    public boolean isBindCard() {
        return isBindCard;
    }

    public void setBindCard(boolean bindCard) {
        isBindCard = bindCard;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getHasBindCar() {
        return hasBindCar;
    }

    public void setHasBindCar(String hasBindCar) {
        this.hasBindCar = hasBindCar;
    }

    public CardBusiness getCardBusinessDTO() {
        return cardBusinessDTO;
    }

    public void setCardBusinessDTO(CardBusiness cardBusinessDTO) {
        this.cardBusinessDTO = cardBusinessDTO;
    }

    /**
     * Static, so it can be built on its own without a CardBean instance. Its oilCardId is stored
     * separately from the outer card's oilCardId, and nothing here keeps the two equal.
     */
    public static class CardBusiness {
        private String cardBusinessId;
        private String oilCardId;
        /**
         * Every amount and count below is a String. No totals are derived here:
         * totalCurrentBalance and totalConsumAmount arrive ready-made and are not sums of the
         * other fields.
         */
        private String initialBalance;
        private String slaveDistributeAmount;
        private String masterDistributeAmount;
        private String currentBalance;
        private String totalCurrentBalance;
        private String consumAmount;
        private String totalConsumAmount;
        private String consumTime;
        private String rechargeAmount;
        /**
         * Counts are Strings too, so a caller must parse them before comparing, for example before
         * testing slaveCardCount against zero.
         */
        private String slaveCardCount;
        private String finishOrderCount;

        public String getCardBusinessId() {
            return cardBusinessId;
        }

        public void setCardBusinessId(String cardBusinessId) {
            this.cardBusinessId = cardBusinessId;
        }

        public String getOilCardId() {
            return oilCardId;
        }

        public void setOilCardId(String oilCardId) {
            this.oilCardId = oilCardId;
        }

        public String getInitialBalance() {
            return initialBalance;
        }

        public void setInitialBalance(String initialBalance) {
            this.initialBalance = initialBalance;
        }

        public String getSlaveDistributeAmount() {
            return slaveDistributeAmount;
        }

        public void setSlaveDistributeAmount(String slaveDistributeAmount) {
            this.slaveDistributeAmount = slaveDistributeAmount;
        }

        public String getMasterDistributeAmount() {
            return masterDistributeAmount;
        }

        public void setMasterDistributeAmount(String masterDistributeAmount) {
            this.masterDistributeAmount = masterDistributeAmount;
        }

        public String getCurrentBalance() {
            return currentBalance;
        }

        public void setCurrentBalance(String currentBalance) {
            this.currentBalance = currentBalance;
        }

        public String getTotalCurrentBalance() {
            return totalCurrentBalance;
        }

        public void setTotalCurrentBalance(String totalCurrentBalance) {
            this.totalCurrentBalance = totalCurrentBalance;
        }

        public String getConsumAmount() {
            return consumAmount;
        }

        public void setConsumAmount(String consumAmount) {
            this.consumAmount = consumAmount;
        }

        public String getTotalConsumAmount() {
            return totalConsumAmount;
        }

        public void setTotalConsumAmount(String totalConsumAmount) {
            this.totalConsumAmount = totalConsumAmount;
        }

        public String getConsumTime() {
            return consumTime;
        }

        public void setConsumTime(String consumTime) {
            this.consumTime = consumTime;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }

        public void setRechargeAmount(String rechargeAmount) {
            this.rechargeAmount = rechargeAmount;
        }

        public String getSlaveCardCount() {
            return slaveCardCount;
        }

        public void setSlaveCardCount(String slaveCardCount) {
            this.slaveCardCount = slaveCardCount;
        }

        public String getFinishOrderCount() {
            return finishOrderCount;
        }

        public void setFinishOrderCount(String finishOrderCount) {
            this.finishOrderCount = finishOrderCount;
        }
    }
}
