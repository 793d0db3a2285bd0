package com.obvoto.careasy.baselib.base.maintab.common.bean;

import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.io.Serializable;

/**
 * Wraps the single menu entry that an event refers to.
 */
public class MenuItemEvent implements Serializable {

    private BaseMenu baseMenu;

    public MenuItemEvent(BaseMenu baseMenu) {
        this.baseMenu = baseMenu;
    }

    public BaseMenu getBaseMenu() {
        return baseMenu;
    }

}
