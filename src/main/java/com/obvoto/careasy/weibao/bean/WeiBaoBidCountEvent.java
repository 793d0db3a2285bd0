/*
 * Serializable carrier of a single bid count, kept as a String.
 */
package com.obvoto.careasy.weibao.bean;

import java.io.Serializable;

public class WeiBaoBidCountEvent implements Serializable {

    public String getBidCount() {
        return bidCount;
    }

    public void setBidCount(String bidCount) {
        this.bidCount = bidCount;
    }

    private String bidCount ;
}
