package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * CarBrandTypeBean: as the server sends it (JSON field names) and as the screens read it: one car
 * type of the brand list (carTypeBaseDTOList) with the brands and models under it.
 */
public class CarBrandTypeBean implements Serializable {

    private String cartypeId;
    private String typeName;
    private String seatNum;
    private List<CarTypeBean.brandModelListBean> brandModelList;

    public String getCartypeId() {
        return cartypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public List<CarTypeBean.brandModelListBean> getBrandModelList() {
        return brandModelList;
    }
}
