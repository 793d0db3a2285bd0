package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * NewApplyMainBean: data as the server sends it (JSON field names) and as the screens read it.
 */
public class NewApplyMainBean implements Serializable {

    private String name;
    private boolean selected;
    /** The tab's index on the apply main screen. */
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
