/*
 * Holds a car's plate, type name, image address, task count and id, plus a selection flag, and
 * defines equality by the plate alone.
 */
package com.obvoto.careasy.keycabinet.bean;

import java.io.Serializable;

public class CarKeyBean implements Serializable {

    /**
     * Starts unselected; equals ignores this flag, so toggling it never changes which beans count
     * as equal.
     */
    private boolean isSelect= false;
    /**
     * Starts as "" rather than null, so equals can call getCarNo().equals on a bean whose plate
     * was never set.
     */
    private String carNo = "";
    private String carTypeName;
    private String imgUrl;
    private String taskNum;
    private String carId;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * Two beans are equal when their carNo strings match, whatever their other fields hold. For
     * example, two beans with plate "A1" but different taskNum and isSelect are equal, so
     * List.contains, indexOf or remove treats them as the same item. Two beans whose plates were
     * never set both hold "" and are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarKeyBean)) {
            return false;
        }
        CarKeyBean carKeyBean = (CarKeyBean) obj;
        return getCarNo().equals(carKeyBean.getCarNo());
    }
}
