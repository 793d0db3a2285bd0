/*
 * Holds a go-back permission flag and an int position as plain mutable state; neither value is
 * checked, so any int, including a negative one, is kept.
 */
package com.obvoto.careasy.personaltravel.personapply.bean;

public class BackEvent {

    private boolean isCanBack;

    public boolean isCanBack() {
        return isCanBack;
    }

    public void setCanBack(boolean canBack) {
        isCanBack = canBack;
    }

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
