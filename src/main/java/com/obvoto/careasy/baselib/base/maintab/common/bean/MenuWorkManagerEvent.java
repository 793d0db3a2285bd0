/*
 * Serializable holder for a list of BaseMenu items set by the constructor. It also holds an
 * optional map from string keys to integer counts, which stays null until its setter is called.
 */
package com.obvoto.careasy.baselib.base.maintab.common.bean;

import com.obvoto.careasy.baselib.base.baseadapter.bean.BaseMenu;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MenuWorkManagerEvent implements Serializable {
    //车辆数量信息
    private Map<String , Integer> mMarkerNumberMap;

    /**
     * Returns null unless setmMarkerNumberMap has run, because the constructor sets only the menu
     * list.
     */
    public Map<String, Integer> getmMarkerNumberMap() {
        return mMarkerNumberMap;
    }

    public void setmMarkerNumberMap(Map<String, Integer> mMarkerNumberMap) {
        this.mMarkerNumberMap = mMarkerNumberMap;
    }

    public MenuWorkManagerEvent(List<BaseMenu> menuList) {
        this.menuList = menuList;
    }

    private List<BaseMenu> menuList;

    public List<BaseMenu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<BaseMenu> menuList) {
        this.menuList = menuList;
    }
}
