package com.obvoto.careasy.gongfang.beans.summary;

/** A room in a yard status list (conversion of use): code, name, area and price, all as the server sends them. */
public class BasicSummary {
    private String code;
    private String name;
    private String area;
    private String price;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
