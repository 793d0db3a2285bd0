/*
 * Tells event-bus listeners that a top button was tapped. It carries the newly chosen position and
 * the previous one, so a receiver can tell what changed. Both stay 0 until set.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

/**
 * ClickTopButtonEvent: posted on the event bus.
 */
public class ClickTopButtonEvent {

    private int currentPosition;
    private int lastPosition;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }
}
