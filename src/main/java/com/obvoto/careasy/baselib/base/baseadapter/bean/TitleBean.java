package com.obvoto.careasy.baselib.base.baseadapter.bean;

import java.io.Serializable;

/**
 * A menu group title of the workbench; the selected one is highlighted.
 */
public class TitleBean implements Serializable {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
