package com.obvoto.careasy.gongfang.beans.summary;

/** An auctioned room row: the room summary and the total amount. */
public class FullSummary extends RoomSummary {
    private String total;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
