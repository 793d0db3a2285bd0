/*
 * Holds one vehicle type offered when applying for a car, plus a list of brandModelListBean
 * entries that each describe a concrete brand, model or vehicle under it. Everything is a plain
 * field behind a getter and setter, so values come from whoever fills the object and nothing is
 * computed or checked here. Selection state (isSelected, selectedCount, count, carTypeNum) and a
 * fee estimate exist at both levels and are kept apart, so code that changes one level must update
 * the other itself. Reference fields start null, numbers 0 and flags false until set, and no call
 * order is needed.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so the nested list, its entries and every
 * DTO object placed in these fields must themselves be serializable for a CarTypeBean to be
 * written out.
 */
public class CarTypeBean implements Serializable{
    /**
     * Null until setBrandModelList is called; the getter hands back the same list object, so
     * changes a caller makes to it show up in this bean.
     */
    private List<brandModelListBean> brandModelList;
    private String imgUrl;
    private String tips;
    private String organId;
    private String carTypeId;
    private String cartypeId;
    private String typeName;
    private String seatNum;

    //可选中的数量
    private int carTypeNum;
    /**
     * The explicit false matches the default for boolean fields; the flag is reached through
     * isSelected() and setSelected(), so bean tools see a property named selected.
     */
    private boolean isSelected = false;
    //车型中的车已被选中数量
    private int selectedCount;
    /**
     * A counter separate from selectedCount and carTypeNum; nothing in this class keeps the three
     * in step.
     */
    private int count;
    /**
     * Kept apart from imgUrl, each with its own getter and setter, so filling one leaves the other
     * null.
     */
    private String img;
    //获取预估费用后赋值
    private EstimateFeeDTO estimateFeeDTO;

    public String getCartypeId() {
        return carTypeId;
    }

    public void setCartypeId(String cartypeId) {
        this.carTypeId = cartypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getCarTypeNum() {
        return carTypeNum;
    }

    /**
     * Any int is accepted, including negatives, and no check is made against the size of
     * brandModelList.
     */
    public void setCarTypeNum(int carTypeNum) {
        this.carTypeNum = carTypeNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }


    /**
     * Read and written only through getCarType and setCarType; the outer class has no
     * getCartypeName, unlike brandModelListBean.
     */
    private String cartypeName;

    public List<brandModelListBean> getBrandModelList() {
        return brandModelList;
    }

    public void setBrandModelList(List<brandModelListBean> brandModelList) {
        this.brandModelList = brandModelList;
    }

    /**
     * Returns null until setEstimateFeeDTO has stored a result, so callers reading it right after
     * the type list arrives must handle null.
     */
    public EstimateFeeDTO getEstimateFeeDTO() {
        return estimateFeeDTO;
    }

    /**
     * Seat count is kept as text here, unlike the int in CarTypeModel, so callers must parse it
     * and cope with null or non-numeric values.
     */
    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public void setEstimateFeeDTO(EstimateFeeDTO estimateFeeDTO) {
        this.estimateFeeDTO = estimateFeeDTO;
    }

    /**
     * selectedCount is not bounded by carTypeNum here; keeping the selected number at most the
     * selectable number is left to the caller.
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCarTypeId() {
        return cartypeId;
    }

    public void setCarTypeId(String cartypeId) {
        this.cartypeId = cartypeId;
    }

    public String getCarType() {
        return cartypeName;
    }

    public void setCarType(String cartypeName) {
        this.cartypeName = cartypeName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Declared static, so entries can be created and deserialized without an enclosing
     * CarTypeBean; each one carries its own selection flag, selected count and fee estimate,
     * independent of the outer bean's.
     */
    public static class brandModelListBean implements Serializable{

        private String img;
        private String cartypeId;
        private String cartypeName;
        private String seatNum;
        //该品牌下可选择，即作为已选中的车的数量
        private int selectedCount;
        /**
         * Defaults to false, so a freshly built entry counts as unselected until setSelected(true)
         * is called.
         */
        private boolean isSelected =false;
        private EstimateFeeDTO estimateFeeDTO;
        private String organId;
        private String tips;
        /**
         * The descriptive values from here on are all strings, including status, mileage and power
         * figures, so any numeric use requires parsing by the caller.
         */
        private String carOwnership;
        private String carNo;
        private String color;
        private String carId;
        private String gasUnit;
        private String brand;
        private String vin;
        private String status;
        /**
         * The three DTO fields hold inner-class instances, which can only be created through an
         * existing brandModelListBean.
         */
        private CarBusinessDTO carBusinessDTO;
        private String idCard;
        private CarExtendDTO carExtendDTO;
        private String model;
        private String oilType;
        private String enduranceMileage;
        /**
         * Carries its own estimateFee and seatNum, separate from this entry's estimateFeeDTO and
         * seatNum; the code copies no values between them.
         */
        private CarTypeBaseDTO carTypeBaseDTO;
        private String rechargeStatus;
        /**
         * Separate from CarExtendDTO.powerPercent; setting one does not change the other.
         */
        private String powerRemain;
        //品牌
        private String brandName;
        // 型号
        private String modelName;
        //描述
        private String modelNum;
        private String modelImgUrl;
        /**
         * This entry's status is independent of the status held in carBusinessDTO and in
         * carTypeBaseDTO, so three different values can coexist.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPowerRemain() {
            return powerRemain;
        }

        public void setPowerRemain(String powerRemain) {
            this.powerRemain = powerRemain;
        }

        public String getRechargeStatus() {
            return rechargeStatus;
        }

        public void setRechargeStatus(String rechargeStatus) {
            this.rechargeStatus = rechargeStatus;
        }

        public String getEnduranceMileage() {
            return enduranceMileage;
        }

        public void setEnduranceMileage(String enduranceMileage) {
            this.enduranceMileage = enduranceMileage;
        }

        public String getOilType() {
            return oilType;
        }

        public void setOilType(String oilType) {
            this.oilType = oilType;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public CarBusinessDTO getCarBusinessDTO() {
            return carBusinessDTO;
        }

        public void setCarBusinessDTO(CarBusinessDTO carBusinessDTO) {
            this.carBusinessDTO = carBusinessDTO;
        }

        public CarExtendDTO getCarExtendDTO() {
            return carExtendDTO;
        }

        public void setCarExtendDTO(CarExtendDTO carExtendDTO) {
            this.carExtendDTO = carExtendDTO;
        }

        public CarTypeBaseDTO getCarTypeBaseDTO() {
            return carTypeBaseDTO;
        }

        public void setCarTypeBaseDTO(CarTypeBaseDTO carTypeBaseDTO) {
            this.carTypeBaseDTO = carTypeBaseDTO;
        }

        /**
         * Separate from the vin inside carExtendDTO; the two may differ, since neither setter
         * touches the other.
         */
        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getGasUnit() {
            return gasUnit;
        }

        public void setGasUnit(String gasUnit) {
            this.gasUnit = gasUnit;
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

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCarOwnership() {
            return carOwnership;
        }

        public void setCarOwnership(String carOwnership) {
            this.carOwnership = carOwnership;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public EstimateFeeDTO getEstimateFeeDTO() {
            return estimateFeeDTO;
        }

        public void setEstimateFeeDTO(EstimateFeeDTO estimateFeeDTO) {
            this.estimateFeeDTO = estimateFeeDTO;
        }

        public String getCartypeId() {
            return cartypeId;
        }

        public void setCartypeId(String cartypeId) {
            this.cartypeId = cartypeId;
        }

        /**
         * Reads the nested entry's own cartypeName, not the outer bean's field of the same name.
         */
        public String getCartypeName() {
            return cartypeName;
        }

        public void setCartypeName(String cartypeName) {
            this.cartypeName = cartypeName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Only changes this entry's flag; the outer bean's isSelected and selectedCount are not
         * recalculated.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getSelectedCount() {
            return selectedCount;
        }

        public void setSelectedCount(int selectedCount) {
            this.selectedCount = selectedCount;
        }

        public String getSeatNum() {
            return seatNum;
        }

        public void setSeatNum(String seatNum) {
            this.seatNum = seatNum;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getModelImgUrl() {
            return modelImgUrl;
        }

        public void setModelImgUrl(String modelImgUrl) {
            this.modelImgUrl = modelImgUrl;
        }

        public String getModelNum() {
            return modelNum;
        }

        public void setModelNum(String modelNum) {
            this.modelNum = modelNum;
        }

        /**
         * Not static, so each instance holds an implicit reference to the brandModelListBean that
         * created it and must be built as entry.new CarBusinessDTO(); serializing it also writes
         * that enclosing entry.
         */
        public class CarBusinessDTO implements Serializable{
            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }

        /**
         * Extended vehicle data, all kept as strings; powerPercent and pureElectricityMileage
         * therefore need parsing before any arithmetic.
         */
        public class CarExtendDTO implements Serializable{
            private String rechargeStatus;
            private String powerPercent;
            private String vin;
            private String displacement;
            private String powerType;
            private String pureElectricityMileage;
            private String terminalNo;

            public String getRechargeStatus() {
                return rechargeStatus;
            }

            public void setRechargeStatus(String rechargeStatus) {
                this.rechargeStatus = rechargeStatus;
            }

            public String getPowerPercent() {
                return powerPercent;
            }

            public void setPowerPercent(String powerPercent) {
                this.powerPercent = powerPercent;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getDisplacement() {
                return displacement;
            }

            public void setDisplacement(String displacement) {
                this.displacement = displacement;
            }

            public String getPowerType() {
                return powerType;
            }

            public void setPowerType(String powerType) {
                this.powerType = powerType;
            }

            public String getPureElectricityMileage() {
                return pureElectricityMileage;
            }

            public void setPureElectricityMileage(String pureElectricityMileage) {
                this.pureElectricityMileage = pureElectricityMileage;
            }

            public String getTerminalNo() {
                return terminalNo;
            }

            public void setTerminalNo(String terminalNo) {
                this.terminalNo = terminalNo;
            }
        }

        /**
         * canEstimateFee is stored as text rather than boolean, so any check on it compares
         * strings whose accepted values are not defined here.
         */
        public class CarTypeBaseDTO implements Serializable{
            private String billStandardId;
            private String estimateFee;
            private String seatNum;
            private String status;
            private String canEstimateFee;

            public String getCanEstimateFee() {
                return canEstimateFee;
            }

            public void setCanEstimateFee(String canEstimateFee) {
                this.canEstimateFee = canEstimateFee;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getBillStandardId() {
                return billStandardId;
            }

            public void setBillStandardId(String billStandardId) {
                this.billStandardId = billStandardId;
            }

            public String getEstimateFee() {
                return estimateFee;
            }

            public void setEstimateFee(String estimateFee) {
                this.estimateFee = estimateFee;
            }

            public String getSeatNum() {
                return seatNum;
            }

            public void setSeatNum(String seatNum) {
                this.seatNum = seatNum;
            }
        }
    }
}
