package com.obvoto.careasy.baselib.base.weizhang.bean;

/** A plate type of the traffic-violation query (name shown, code sent). */
public class CarTypeInfor {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
