/*
 * Holds one car type offered for a trip as server values with getters only, plus a selected flag
 * that this object's single setter changes.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean;

import java.io.Serializable;

/**
 * SelectCarTypeBean: as the server sends it (JSON field names) and as the screens read it.
 */
public class SelectCarTypeBean implements Serializable {

    private String typeName;
    private String imgUrl;
    private String isConfFeeStandard;
    private String estimateFee;
    /**
     * The only field with a setter; when nothing sets it, it stays false, so a bean starts
     * unselected until a caller marks it.
     */
    private boolean select;
    private String carTypeId;
    private String type;

    public String getTypeName() {
        return typeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsConfFeeStandard() {
        return isConfFeeStandard;
    }

    public String getEstimateFee() {
        return estimateFee;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getType() {
        return type;
    }
}
