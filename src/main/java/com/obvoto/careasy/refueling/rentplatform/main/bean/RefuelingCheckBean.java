/*
 * Holds one refuelling record as a plain data bean: the applied-for values, the actual refuelling
 * values, car and station details, review state and image references, each with a getter and
 * setter. Every scalar field is a String, including times, fees, quantities and mileage, and
 * nothing here parses, checks or fills defaults, so each field stays null until a setter runs.
 * Station and car details can also be held in the two nested static classes, whose fields are
 * separate copies of the same-named outer fields. Nested objects are held by reference, so changes
 * made through a returned nested object show up in this bean.
 */
package com.obvoto.careasy.refueling.rentplatform.main.bean;

/**
 * 加油记录的 bean 对象。
 */
public final class RefuelingCheckBean {

    /** 申请加油的加油卡id */
    private String applyOilCardId;
    /**
     * Has no descriptive comment of its own and is reached only through getOilCompany and
     * setOilCompany; it is a different field from oilCompany inside the nested station object, and
     * setting one never updates the other.
     */
    private String oilCompany;
    /** 加油id */
    private String oilId;

    /** 创建时间  */
    private String dateCreated;

    /** 更新时间	 */
    private String lastUpdated;

    /** 车基本信息 */
    private CarBaseDTO carBaseDTO;

    /** 机构id  */
    private String organId;

    /** 车id */
    private String carId;

    /** 车牌号 */
    private String carNo;

    /** 加油卡号	 */
    private String oilNo;

    /** 司機名字 */
    private String driverName;

    /** 申请加油的油站	 */
    private String oilOrganId;

    /** 油站 */
    private manageOilOrganDTO manageOilOrganDTO;

    /** 加油时间	 */
    private String oilTime;

    /** 加油类型	 */
    private String oilType;

    /** 加油金额	 */
    private String oilFee;

    /** 加油量	 */
    private String oilNum;

    /** 申请加油的油量类型	 */
    private String applyOilType;


    /** 申请加油的金额	 */
    private String applyOilFee;

    /** 申请加油时间	 */
    private String applyOilTime;

    /** 申请加油量	 */
    private String applyOilNum;

    /** 申请加油卡号	 */
    private String applyCardNo;

    /** 申请加油原因	 */
    private String applyReason;

    /** tradeType	 */
    private String tradeType;

    /** startTime	 */
    private String startTime;

    /** startAddress	 */
    private String startAddress;

    /** startPoint	 */
    private String startPoint;

    /** arriveTime	 */
    private String arriveTime;

    /** oilOrganName	 */
    private String oilOrganName;

    /** oilOrganAddress	 */
    private String oilOrganAddress;

    /** oilOrganPoint	 */
    private String oilOrganPoint;

    /** 备注	 */
    private String note;

    /** 申请加油的加油卡	 */
    private String cardNo;

    /** oilCardId	 */
    private String oilCardId;

    /** 加油前刻度图片	 */
    private String dialImgBeforeOil;

    /** 加油后刻度图片	 */
    private String dialImgAfterOil;

    /**  发票图片 	 */
    private String invoiceImg;

    /**  加油单价 	 */
    private String oilPrice;

    /**  当前里程 	 */
    private String currentWatch;

    /**  上次加油时间 	 */
    private String lastOilTime;

    /**  订单状态 	 */
    private String status;

    /**  订单来源	 */
    private String orderEntry;

    /** 审核备注		 */
    private String checkNote;

    /** 申请加油单位 */
    private String applyOilCompany;

    /** 申请加油里程 */
    private String applyWatch;

    /** 申请加油单位 */
    private String applyOilOrganName;

    /** 司机电话  	 */
    private String driverPhone;




    /***********************以下是内嵌对象*********************************/


    /** 加油机构（中石油、中石化）**/
    public final static class  manageOilOrganDTO{
        /** 油站机构id */
        private String oilOrganId;
        /** 部门id */
        private String organId;
        /** 油站名称		 */
        private String oilOrganName;
        /** 油站地址		 */
        private String oilOrganAddress;
        /** 联系人		 */
        private String contact;
        /** 联系人电话		 */
        private String contactMobile;

        /** 油卡公司 */

        private String oilCompany;

        /**
         * Returns the station id kept in this nested object; it is not linked to the outer bean's
         * oilOrganId, so code that fills one must fill the other itself if both are read.
         */
        public String getOilOrganId() {
            return oilOrganId;
        }

        public void setOilOrganId(String oilOrganId) {
            this.oilOrganId = oilOrganId;
        }

        /**
         * Reads the nested organId, which is separate storage from the outer bean's organId; the
         * two can differ if only one is set.
         */
        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        /**
         * Station name as stored on the nested object; the outer bean has its own oilOrganName and
         * applyOilOrganName, and none of the three is copied into another here.
         */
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
         * Returns the contact string exactly as set, or null if no setter ran.
         */
        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public void setContactMobile(String contactMobile) {
            this.contactMobile = contactMobile;
        }

        /**
         * Reads the company on the station object, independent of the outer oilCompany and
         * applyOilCompany fields.
         */
        public String getOilCompany() {
            return oilCompany;
        }

        public void setOilCompany(String oilCompany) {
            this.oilCompany = oilCompany;
        }
    }

    /** 车基本信息**/
    public final static class CarBaseDTO{
        /** carId */
        private String carId;
        /** 车牌号 */
        private String carNo;
        /** 车辆图片 */
        private String imgUrl;

        /**
         * Car id held on the nested car object; the outer bean's carId is a separate field, so a
         * caller reading getCarBaseDTO().getCarId() sees only what was set here.
         */
        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        /**
         * Plate number on the nested car object, kept apart from the outer carNo with no syncing
         * between them.
         */
        public String getCarNo() {
            return carNo;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        /**
         * Returns the image reference string unchanged; no URL form is checked.
         */
        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }


    /**
     * Card id for the application, distinct from oilCardId, which has its own getter and setter.
     */
    public String getApplyOilCardId() {
        return applyOilCardId;
    }

    public void setApplyOilCardId(String applyOilCardId) {
        this.applyOilCardId = applyOilCardId;
    }

    public String getOilCompany() {
        return oilCompany;
    }

    public void setOilCompany(String oilCompany) {
        this.oilCompany = oilCompany;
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

    /**
     * Returns the stored nested car object itself, or null if none was set, so callers must
     * null-check before reading its fields.
     */
    public CarBaseDTO getCarBaseDTO() {
        return carBaseDTO;
    }

    /**
     * Stores the given reference as is, so later edits to that object are visible through this
     * bean.
     */
    public void setCarBaseDTO(CarBaseDTO carBaseDTO) {
        this.carBaseDTO = carBaseDTO;
    }

    public String getOilId() {
        return oilId;
    }

    public void setOilId(String oilId) {
        this.oilId = oilId;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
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

    public String getOilNo() {
        return oilNo;
    }

    public void setOilNo(String oilNo) {
        this.oilNo = oilNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getOilOrganId() {
        return oilOrganId;
    }

    public void setOilOrganId(String oilOrganId) {
        this.oilOrganId = oilOrganId;
    }

    /**
     * Returns the nested station object by reference, or null when unset; its fields are not
     * derived from the outer station fields.
     */
    public manageOilOrganDTO getManageOilOrganDTO() {
        return manageOilOrganDTO;
    }

    /**
     * The parameter name differs from the field, but the value is stored unchanged in
     * manageOilOrganDTO.
     */
    public void setManageOilOrganDTO(manageOilOrganDTO manageOilOrgan) {
        this.manageOilOrganDTO = manageOilOrgan;
    }

    public String getOilTime() {
        return oilTime;
    }

    public void setOilTime(String oilTime) {
        this.oilTime = oilTime;
    }

    public String getOilType() {
        return oilType;
    }

    public void setOilType(String oilType) {
        this.oilType = oilType;
    }

    /**
     * The fee is kept as text, so any sum or comparison needs the caller to parse it first.
     */
    public String getOilFee() {
        return oilFee;
    }

    public void setOilFee(String oilFee) {
        this.oilFee = oilFee;
    }

    /**
     * Quantity is stored independently of fee and price; for example, setting oilPrice to "7.5"
     * and oilNum to "40" leaves oilFee unchanged, because nothing here computes one from the
     * others.
     */
    public String getOilNum() {
        return oilNum;
    }

    public void setOilNum(String oilNum) {
        this.oilNum = oilNum;
    }

    public String getApplyOilType() {
        return applyOilType;
    }

    public void setApplyOilType(String applyOilType) {
        this.applyOilType = applyOilType;
    }

    /**
     * Applied-for fee, kept separately from the actual oilFee so both values can be held on one
     * record.
     */
    public String getApplyOilFee() {
        return applyOilFee;
    }

    public void setApplyOilFee(String applyOilFee) {
        this.applyOilFee = applyOilFee;
    }

    public String getApplyOilTime() {
        return applyOilTime;
    }

    public void setApplyOilTime(String applyOilTime) {
        this.applyOilTime = applyOilTime;
    }

    /**
     * Applied-for quantity, independent of the actual oilNum.
     */
    public String getApplyOilNum() {
        return applyOilNum;
    }

    public void setApplyOilNum(String applyOilNum) {
        this.applyOilNum = applyOilNum;
    }

    /**
     * One of three card-number fields (applyCardNo, cardNo, oilNo); each is read and written only
     * through its own accessor pair.
     */
    public String getApplyCardNo() {
        return applyCardNo;
    }

    public void setApplyCardNo(String applyCardNo) {
        this.applyCardNo = applyCardNo;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    /**
     * Returns the stored text as is; no set of allowed values is enforced here.
     */
    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    /**
     * The point is held as a single string, so any coordinate split is left to the caller.
     */
    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    /**
     * Outer station name, separate from the nested object's oilOrganName; either may be null while
     * the other is set.
     */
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
     * The station point is stored as one string, like startPoint.
     */
    public String getOilOrganPoint() {
        return oilOrganPoint;
    }

    public void setOilOrganPoint(String oilOrganPoint) {
        this.oilOrganPoint = oilOrganPoint;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Card number named as the applied-for card in its field comment, yet stored apart from
     * applyCardNo; both must be set explicitly.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getOilCardId() {
        return oilCardId;
    }

    public void setOilCardId(String oilCardId) {
        this.oilCardId = oilCardId;
    }

    /**
     * Before-refuel dial image reference, paired with dialImgAfterOil; neither is required to be
     * set before the other.
     */
    public String getDialImgBeforeOil() {
        return dialImgBeforeOil;
    }

    public void setDialImgBeforeOil(String dialImgBeforeOil) {
        this.dialImgBeforeOil = dialImgBeforeOil;
    }

    public String getDialImgAfterOil() {
        return dialImgAfterOil;
    }

    public void setDialImgAfterOil(String dialImgAfterOil) {
        this.dialImgAfterOil = dialImgAfterOil;
    }

    public String getInvoiceImg() {
        return invoiceImg;
    }

    public void setInvoiceImg(String invoiceImg) {
        this.invoiceImg = invoiceImg;
    }

    /**
     * Unit price as text; it is not used to compute the fee or quantity anywhere in this bean.
     */
    public String getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(String oilPrice) {
        this.oilPrice = oilPrice;
    }

    /**
     * Mileage is held as a string, as is applyWatch, so comparing the two needs numeric parsing by
     * the caller.
     */
    public String getCurrentWatch() {
        return currentWatch;
    }

    public void setCurrentWatch(String currentWatch) {
        this.currentWatch = currentWatch;
    }

    public String getLastOilTime() {
        return lastOilTime;
    }

    public void setLastOilTime(String lastOilTime) {
        this.lastOilTime = lastOilTime;
    }

    /**
     * Status is free text here; any state codes and transitions are left to code outside this
     * bean.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Review note, kept separate from the general note field.
     */
    public String getCheckNote() {
        return checkNote;
    }

    public void setCheckNote(String checkNote) {
        this.checkNote = checkNote;
    }

    /**
     * Order source as text with no enforced value set.
     */
    public String getOrderEntry() {
        return orderEntry;
    }

    public void setOrderEntry(String orderEntry) {
        this.orderEntry = orderEntry;
    }

    public String getApplyOilCompany() {
        return applyOilCompany;
    }

    public void setApplyOilCompany(String applyOilCompany) {
        this.applyOilCompany = applyOilCompany;
    }

    /**
     * Applied-for mileage, separate from currentWatch.
     */
    public String getApplyWatch() {
        return applyWatch;
    }

    public void setApplyWatch(String applyWatch) {
        this.applyWatch = applyWatch;
    }

    /**
     * Applied-for station name, independent of both oilOrganName fields.
     */
    public String getApplyOilOrganName() {
        return applyOilOrganName;
    }

    public void setApplyOilOrganName(String applyOilOrganName) {
        this.applyOilOrganName = applyOilOrganName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    /**
     * Stores the phone string unchanged, with no format check.
     */
    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }
}
