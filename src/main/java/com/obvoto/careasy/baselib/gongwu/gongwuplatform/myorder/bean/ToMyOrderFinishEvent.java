/*
 * Carries one list position inside an event-bus message. The position is 0 until setPosition is
 * called.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean;

/**
 * ToMyOrderFinishEvent: posted on the event bus.
 */
public class ToMyOrderFinishEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
