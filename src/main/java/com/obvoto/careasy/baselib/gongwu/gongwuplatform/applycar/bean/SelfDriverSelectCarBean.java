/*
 * Serializable description of one selectable car, built from text attributes, a nested fee
 * estimate and a selection flag. Every text value, seat count included, is a String, so any
 * numeric use needs parsing by the caller. The nested EstimateFeeDTOBean is Serializable too, so
 * the estimate is serialized along with the car. toString prints the outer fields and hands the
 * estimate to the nested toString.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

public class SelfDriverSelectCarBean implements Serializable{

    private String cartypeName;
    private String carId;
    private String img;
    private String brand;
    private String model;
    private String color;
    /**
     * Seat count is kept as a String, not a number, so comparing or summing it needs parsing
     * first.
     */
    private String seatNum;
    private String gasUnit;
    private String carNo;
    private String carOwnership;
    /**
     * Null until set; toString then prints the text null for it instead of calling the nested
     * toString.
     */
    private EstimateFeeDTOBean estimateFeeDTO;
    /**
     * Selection flag, false by default. Under JavaBeans naming, the isSelect/setSelect accessors
     * expose it as the property select, while the field itself is named isSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCartypeName() {
        return cartypeName;
    }

    public void setCartypeName(String cartypeName) {
        this.cartypeName = cartypeName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getGasUnit() {
        return gasUnit;
    }

    public void setGasUnit(String gasUnit) {
        this.gasUnit = gasUnit;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarOwnership() {
        return carOwnership;
    }

    public void setCarOwnership(String carOwnership) {
        this.carOwnership = carOwnership;
    }

    public EstimateFeeDTOBean getEstimateFeeDTO() {
        return estimateFeeDTO;
    }

    public void setEstimateFeeDTO(EstimateFeeDTOBean estimateFeeDTO) {
        this.estimateFeeDTO = estimateFeeDTO;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field except isSelect. Each string is quoted, and the
        // estimate is appended through its own toString, or as null when unset.
        return "SelfDriverSelectCarBean{" +
                "cartypeName='" + cartypeName + '\'' +
                ", carId='" + carId + '\'' +
                ", img='" + img + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", color='" + color + '\'' +
                ", seatNum='" + seatNum + '\'' +
                ", gasUnit='" + gasUnit + '\'' +
                ", carNo='" + carNo + '\'' +
                ", carOwnership='" + carOwnership + '\'' +
                ", estimateFeeDTO=" + estimateFeeDTO +
                '}';
    }

    /**
     * Nested fee estimate, Serializable so it can be serialized with the enclosing car object.
     * Three values are doubles that default to 0.0; the rest are Strings that stay null until set.
     */
    public static class EstimateFeeDTOBean implements Serializable{

        private String cartypeId;
        private String estimateFee;
        private String isConfFeeStandard;
        /**
         * The night window bounds, nightStartTime and nightEndTime, are held as Strings. No format
         * is checked here, so parsing and comparing them is left to the caller.
         */
        private String nightEndTime;
        /**
         * Per-minute price as a double. An unset value reads as 0.0, not null, so a reader cannot
         * tell unset from zero.
         */
        private double everyMinutePrice;
        private String mileCumulativeLadderCharge;
        /**
         * Holiday ratio as a double. Like nightRatio, it reads 0.0 when the source never set it.
         */
        private double holidayRatio;
        private double nightRatio;
        private String nightStartTime;
        /**
         * Fee rule kept as raw JSON text; nothing in this class parses or validates it.
         */
        private String feeStandardRuleJson;
        private String billStandardId;

        public String getBillStandardId() {
            return billStandardId;
        }

        public void setBillStandardId(String billStandardId) {
            this.billStandardId = billStandardId;
        }

        public String getFeeStandardRuleJson() {
            return feeStandardRuleJson;
        }

        public void setFeeStandardRuleJson(String feeStandardRuleJson) {
            this.feeStandardRuleJson = feeStandardRuleJson;
        }

        public String getCartypeId() {
            return cartypeId;
        }

        public void setCartypeId(String cartypeId) {
            this.cartypeId = cartypeId;
        }

        public String getEstimateFee() {
            return estimateFee;
        }

        public void setEstimateFee(String estimateFee) {
            this.estimateFee = estimateFee;
        }

        public String getIsConfFeeStandard() {
            return isConfFeeStandard;
        }

        public void setIsConfFeeStandard(String isConfFeeStandard) {
            this.isConfFeeStandard = isConfFeeStandard;
        }

        public String getNightEndTime() {
            return nightEndTime;
        }

        public void setNightEndTime(String nightEndTime) {
            this.nightEndTime = nightEndTime;
        }

        public double getEveryMinutePrice() {
            return everyMinutePrice;
        }

        public void setEveryMinutePrice(double everyMinutePrice) {
            this.everyMinutePrice = everyMinutePrice;
        }

        public String getMileCumulativeLadderCharge() {
            return mileCumulativeLadderCharge;
        }

        public void setMileCumulativeLadderCharge(String mileCumulativeLadderCharge) {
            this.mileCumulativeLadderCharge = mileCumulativeLadderCharge;
        }

        public double getNightRatio() {
            return nightRatio;
        }

        public void setNightRatio(double nightRatio) {
            this.nightRatio = nightRatio;
        }

        public String getNightStartTime() {
            return nightStartTime;
        }

        public void setNightStartTime(String nightStartTime) {
            this.nightStartTime = nightStartTime;
        }

        public double getHolidayRatio() {
            return holidayRatio;
        }

        public void setHolidayRatio(double holidayRatio) {
            this.holidayRatio = holidayRatio;
        }

        @Override
        public String toString() {
            // Prints the estimate fields but leaves out feeStandardRuleJson and billStandardId.
            // estimateFee is printed without quotes even though it is a String.
            return "EstimateFeeDTOBean{" +
                            "cartypeId='" + cartypeId + '\'' +
                            ", estimateFee=" + estimateFee +
                            ", isConfFeeStandard='" + isConfFeeStandard + '\'' +
                            ", nightEndTime='" + nightEndTime + '\'' +
                            ", everyMinutePrice=" + everyMinutePrice +
                            ", mileCumulativeLadderCharge='" + mileCumulativeLadderCharge + '\'' +
                            ", nightRatio=" + nightRatio +
                            ", nightStartTime='" + nightStartTime + '\'' +
                            ", holidayRatio=" + holidayRatio +
                            '}';
        }
    }
}
