package com.obvoto.careasy.applycar.bean;

/**
 * ClickEnsureCarEvent: posted (sticky) on the event bus by the apply-car pages; position says
 * which page or switch state sent it, and the receiving fragments act on it.
 */
public class ClickEnsureCarEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
