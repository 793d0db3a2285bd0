package com.obvoto.careasy.weibao.bean;

/**
 * Posted when a bid is finished; position is the bid's row.
 */
public class WeiBaoBidFinishEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
