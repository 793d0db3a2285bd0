package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One car type of the car list answer, with the cars of that type.
 */
public class ApplyCarTypeBean implements Serializable {

    private List<ApplyCarBaseBean> carBaseList;

    public List<ApplyCarBaseBean> getCarBaseList() {
        return carBaseList;
    }
}
