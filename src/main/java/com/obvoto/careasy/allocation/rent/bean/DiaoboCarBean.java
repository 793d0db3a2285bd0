package com.obvoto.careasy.allocation.rent.bean;

/**
 * A car type asked for (carTypeName, carTypeNum) or a car dispatched (carId, carNo, its driver) in
 * an allocation the unit received.
 */
public class DiaoboCarBean {
    private String carId;
    private String carNo;
    private String carTypeName;
    private String carTypeNum;
    private OrderDriverDTO orderDriverDTO;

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

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarTypeNum() {
        return carTypeNum;
    }

    public void setCarTypeNum(String carTypeNum) {
        this.carTypeNum = carTypeNum;
    }

    public OrderDriverDTO getOrderDriverDTO() {
        return orderDriverDTO;
    }

    public void setOrderDriverDTO(OrderDriverDTO orderDriverDTO) {
        this.orderDriverDTO = orderDriverDTO;
    }

    /**
     * The driver assigned to the car (the same fields as a dispatched driver).
     */
    public static class OrderDriverDTO extends DiaoboDriverBean {
    }
}
