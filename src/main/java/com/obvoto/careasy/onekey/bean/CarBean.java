package com.obvoto.careasy.onekey.bean;

/**
 * A car of the one-key trip car list (oneKeyTripCarList). position and isSelected hold the
 * screen's state beside the car data.
 */
public class CarBean {
    private int position;//该车辆项在集合中的位置
    private boolean isSelected = false;//该车辆是否被选中
    private String carId;
    private String carNo;
    private String currentWatch;//当前里程表读数
    private String status;//USE 使用中, REPAIR 维修中
    private String oneKeyCarId;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCarId() {
        return carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCurrentWatch() {
        return currentWatch;
    }

    public String getStatus() {
        return status;
    }

    public String getOneKeyCarId() {
        return oneKeyCarId;
    }
}
