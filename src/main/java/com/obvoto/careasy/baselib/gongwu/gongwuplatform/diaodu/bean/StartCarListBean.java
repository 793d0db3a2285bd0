/*
 * Describes one car as offered for selection: identity fields such as vin, carNo and carId,
 * workload counters, type, organisation and department ids, a status, and four nested DTOs holding
 * business, extended, type and department data. Values are only stored and returned through
 * accessor pairs, with no checks, defaults or conversions. Implementing Serializable lets
 * instances travel inside serialized objects, and ExpandableCarList gathers them into one list per
 * category name.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean;

import com.obvoto.careasy.baselib.base.baseadapter.bean.CarBusinessDTOBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common.CarExtendDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common.CarTypeBaseDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.common.DeptBaseDTO;

import java.io.Serializable;

/**
 * @Description : 用车申请 列表内 车的信息
 **/
public class StartCarListBean implements Serializable {
    private String vin;
    /**
     * waitOrderCount and missionCount are counters held as text, so any arithmetic or comparison
     * needs parsing first, and Integer.parseInt throws on a null or empty value, so callers have
     * to guard against both.
     */
    private String waitOrderCount;
    private String missionCount;
    /**
     * carTypeId and the field cartypeId further down differ only in letter case and each has its
     * own accessor pair, so setting one leaves the other unchanged and they can hold different
     * values.
     */
    private String carTypeId;
    private String cartypeName;
    private String carId;
    private String dateCreated;
    private String lastUpdated;
    private String carNo;
    private String brand;
    private String model;
    private String color;
    private String logicDelete;
    private String img;
    private String cartypeId;
    private String areaId;
    /**
     * Also text, so comparing seat counts as strings puts "10" before "9"; parse them before
     * ordering or filtering by seat count.
     */
    private String seatNum;
    private String carCode;
    private String organId;
    private String deptId;
    /**
     * Kept as raw text; nothing here checks it against a fixed set of values, so any meaning given
     * to it is decided where it is read.
     */
    private String status;
    /**
     * The four nested DTOs are plain references that may be null; Java serialization of this bean
     * writes each non-null one as well, so their classes must be Serializable or writing the bean
     * fails with NotSerializableException.
     */
    private CarBusinessDTOBean carBusinessDTO;
    private CarExtendDTO carExtendDTO;
    private CarTypeBaseDTO carTypeBaseDTO;
    private DeptBaseDTO deptBaseDTO;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getWaitOrderCount() {
        return waitOrderCount;
    }

    public void setWaitOrderCount(String waitOrderCount) {
        this.waitOrderCount = waitOrderCount;
    }

    public String getMissionCount() {
        return missionCount;
    }

    public void setMissionCount(String missionCount) {
        this.missionCount = missionCount;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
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

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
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

    public String getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(String logicDelete) {
        this.logicDelete = logicDelete;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCartypeId() {
        return cartypeId;
    }

    public void setCartypeId(String cartypeId) {
        this.cartypeId = cartypeId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public CarBusinessDTOBean getCarBusinessDTO() {
        return carBusinessDTO;
    }

    public void setCarBusinessDTO(CarBusinessDTOBean carBusinessDTO) {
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

    public DeptBaseDTO getDeptBaseDTO() {
        return deptBaseDTO;
    }

    public void setDeptBaseDTO(DeptBaseDTO deptBaseDTO) {
        this.deptBaseDTO = deptBaseDTO;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
