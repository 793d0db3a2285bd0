/*
 * Serializable holder for one barcode string, so it can go wherever a Serializable object is
 * required.
 */
package com.obvoto.assetsmodule.bean;

import java.io.Serializable;

public class BarCodingBean implements Serializable{
    private String barCoding;

    public String getBarCoding() {
        return barCoding;
    }

    public void setBarCoding(String barCoding) {
        this.barCoding = barCoding;
    }
}
