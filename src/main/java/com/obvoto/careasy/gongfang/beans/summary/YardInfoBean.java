/*
 * Holds the overview of one yard: two names, a manager, unit and person counts as strings, and a
 * list of per-unit use slices. The list's element type is the nested YardInfoBean.UnitUseItem,
 * which adds nothing to the package-level UnitUseItem it extends.
 */
package com.obvoto.careasy.gongfang.beans.summary;

import java.util.List;

/** The overview of one yard: names, manager, counts and how its units use it. */
public class YardInfoBean {
    private String name;
    private String gongfangName;
    private String houseManager;
    /**
     * useUnitCount is a String and is not derived from unitList: three list entries beside a count
     * of "4" is not caught here.
     */
    private String useUnitCount;
    private String usePersonCount;
    /**
     * Declared with the nested subclass, so a list of plain package-level UnitUseItem objects does
     * not type-check for setUnitList.
     */
    private List<UnitUseItem> unitList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGongfangName() {
        return gongfangName;
    }

    public void setGongfangName(String gongfangName) {
        this.gongfangName = gongfangName;
    }

    public String getHouseManager() {
        return houseManager;
    }

    public void setHouseManager(String houseManager) {
        this.houseManager = houseManager;
    }

    public String getUseUnitCount() {
        return useUnitCount;
    }

    public void setUseUnitCount(String useUnitCount) {
        this.useUnitCount = useUnitCount;
    }

    public String getUsePersonCount() {
        return usePersonCount;
    }

    public void setUsePersonCount(String usePersonCount) {
        this.usePersonCount = usePersonCount;
    }

    public List<UnitUseItem> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitUseItem> unitList) {
        this.unitList = unitList;
    }

    /** A unit of the yard, shown as a use-status slice. */
    public static class UnitUseItem extends com.obvoto.careasy.gongfang.beans.summary.UnitUseItem {
    }
}
