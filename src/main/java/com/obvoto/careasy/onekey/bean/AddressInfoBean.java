package com.obvoto.careasy.onekey.bean;

/**
 * An address of the upPlaceList / downPlaceList answer for the chosen car and driver.
 */
public class AddressInfoBean {
    private String address;

    public String getAddress() {
        return address;
    }
}
