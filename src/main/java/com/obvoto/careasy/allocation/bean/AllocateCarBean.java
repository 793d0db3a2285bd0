/*
 * Holds one car type's identifiers, display text and counts as plain get/set properties with no
 * logic. It implements Serializable so that it can travel inside a Serializable allocation such as
 * AllocateListBean.
 */
package com.obvoto.careasy.allocation.bean;

import java.io.Serializable;

/**
 * A car type of an allocation: how many cars of it are asked for (carTypeNum) and, while the
 * service centre picks types, how many it has chosen (selectedCount, at most count).
 */
public class AllocateCarBean implements Serializable {
    private String carTypeId;
    private String carTypeName;
    private String typeName;
    /**
     * The number of cars asked for. Like the other int fields, it reads 0 until set.
     */
    private int carTypeNum;
    private String seatNum;
    private String imgUrl;
    private String tips;
    /**
     * The cap for selectedCount during picking. setSelectedCount accepts any int, so the caller
     * has to keep selectedCount within this cap.
     */
    private int count;
    private int selectedCount;
    /**
     * Kept separately from selectedCount; the bean does not derive one from the other.
     */
    private boolean selected;

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCarTypeNum() {
        return carTypeNum;
    }

    public void setCarTypeNum(int carTypeNum) {
        this.carTypeNum = carTypeNum;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
