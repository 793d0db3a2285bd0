package com.obvoto.careasy.onekey.bean;

/**
 * One choice of the address popup (a start or end address, or a reason), and whether it is
 * ticked.
 */
public class AddressBean {
    private String address;
    private boolean isSelect = false;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
