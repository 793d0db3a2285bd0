package com.obvoto.careasy.baselib.base.maintab.common.bean;

import java.io.Serializable;

/**
 * Posted (sticky) by the main tabs when the user switches between a unit (0) and a rental company (1);
 * the orders tab shows the order list of that platform.
 */
public class MainSwitchOrderEvent implements Serializable {

    private int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
