/*
 * Plain data holder for one car, combining the car's own fields, its car type, its department and
 * nested business and extension objects, plus a free count and a selected flag. Each field is read
 * and written only through a matching getter and setter with no checks or conversion. Values such
 * as seat counts stay as the strings they were set to.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import com.obvoto.careasy.baselib.base.baseadapter.bean.CarBusinessDTOBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarExtendDTOCBean;
import com.obvoto.careasy.baselib.base.baseadapter.bean.CarTypeBaseDTO;

public class ApplyCarBaseBean {
    /**
     * Nested car type object, separate from the flat carType* strings below. Nothing here keeps
     * the two in step.
     */
    private CarTypeBaseDTO carTypeBaseDTO;
    /**
     * Typed with the DeptBaseDTOBean class nested inside SelectApplyerBottomBean, so the
     * department shape comes from that bean rather than being defined here.
     */
    private SelectApplyerBottomBean.DeptBaseDTOBean deptBaseDTO;
    private String cartypeNum;
    private String carId;
    private String dateCreated;
    private String lastUpdated;
    private String carNo;
    private String brand;
    private String model;
    private String color;
    private String img;
    /**
     * cartypeId and carTypeId are two distinct fields with their own accessors, getCartypeId and
     * getCarTypeId. Setting one leaves the other unchanged.
     */
    private String cartypeId;
    private String areaId;
    /**
     * Seat count is kept as a String, so callers must parse it themselves and handle null or
     * non-numeric text.
     */
    private String seatNum;
    private String carCode;
    private String organId;
    private String deptId;
    /**
     * carBusinessDTO and carExtendDTO hold nested objects whose getters return the stored
     * references, so changes made through them show in this bean.
     */
    private CarBusinessDTOBean carBusinessDTO;
    private CarExtendDTOCBean carExtendDTO;
    private String carTypeId;
    private String carTypeDateCreated;
    private String carTypeLastUpdated;
    private String carTypeLogicDelete;
    private String carTypeOrganId;
    /**
     * This field is read and written by getCarTypeName and setCarTypeName, even though its own
     * name uses the lowercase cartype spelling.
     */
    private String cartypeName;
    private String carTypeImg;
    private String carTypeSeatNum;
    /**
     * The field name starts with a capital letter, but getFreeNum and setFreeNum access it like
     * any other field. As an int it reads 0 until set.
     */
    private int FreeNum;
    /**
     * Starts false and changes only through setSelected, so a freshly built bean is unselected.
     */
    private boolean isSelected = false;

    public int getFreeNum() {
        return FreeNum;
    }

    public void setFreeNum(int freeNum) {
        FreeNum = freeNum;
    }

    public SelectApplyerBottomBean.DeptBaseDTOBean getDeptBaseDTO() {
        return deptBaseDTO;
    }

    public void setDeptBaseDTO(SelectApplyerBottomBean.DeptBaseDTOBean deptBaseDTO) {
        this.deptBaseDTO = deptBaseDTO;
    }

    public CarTypeBaseDTO getCarTypeBaseDTO() {
        return carTypeBaseDTO;
    }

    public void setCarTypeBaseDTO(CarTypeBaseDTO carTypeBaseDTO) {
        this.carTypeBaseDTO = carTypeBaseDTO;
    }

    public String getCartypeNum() {
        return cartypeNum;
    }

    public void setCartypeNum(String cartypeNum) {
        this.cartypeNum = cartypeNum;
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

    public CarExtendDTOCBean getCarExtendDTO() {
        return carExtendDTO;
    }

    public void setCarExtendDTO(CarExtendDTOCBean carExtendDTO) {
        this.carExtendDTO = carExtendDTO;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeDateCreated() {
        return carTypeDateCreated;
    }

    public void setCarTypeDateCreated(String carTypeDateCreated) {
        this.carTypeDateCreated = carTypeDateCreated;
    }

    public String getCarTypeLastUpdated() {
        return carTypeLastUpdated;
    }

    public void setCarTypeLastUpdated(String carTypeLastUpdated) {
        this.carTypeLastUpdated = carTypeLastUpdated;
    }

    public String getCarTypeLogicDelete() {
        return carTypeLogicDelete;
    }

    public void setCarTypeLogicDelete(String carTypeLogicDelete) {
        this.carTypeLogicDelete = carTypeLogicDelete;
    }

    public String getCarTypeOrganId() {
        return carTypeOrganId;
    }

    public void setCarTypeOrganId(String carTypeOrganId) {
        this.carTypeOrganId = carTypeOrganId;
    }

    public String getCarTypeName() {
        return cartypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.cartypeName = carTypeName;
    }

    public String getCarTypeImg() {
        return carTypeImg;
    }

    public void setCarTypeImg(String carTypeImg) {
        this.carTypeImg = carTypeImg;
    }

    public String getCarTypeSeatNum() {
        return carTypeSeatNum;
    }

    public void setCarTypeSeatNum(String carTypeSeatNum) {
        this.carTypeSeatNum = carTypeSeatNum;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter parameter is named selected while the field is isSelected. Because the names
     * differ, the assignment needs no this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
