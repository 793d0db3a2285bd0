package com.obvoto.careasy.baselib.base.weizhang.bean;

/**
 * A province or city of the traffic-violation query service, with the rules it sets for a plate
 * (carorg code, how many engine and frame number digits it wants) and, for a province, its cities
 * as a JSON list.
 */
public class WeiZhangJiaoGuanBean {

    private String province;
    private String city;
    private String carorg;
    private String engineno;
    private String frameno;
    private String list;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCarorg() {
        return carorg;
    }

    public void setCarorg(String carorg) {
        this.carorg = carorg;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public String getFrameno() {
        return frameno;
    }

    public void setFrameno(String frameno) {
        this.frameno = frameno;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
