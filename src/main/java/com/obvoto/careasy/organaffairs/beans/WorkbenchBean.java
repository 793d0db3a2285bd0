/*
 * Represents one row of a multi-type list. getItemType gives the library adapter the typetitle
 * fixed at construction, since no setter exists, and the adapter uses it to pick the row's layout.
 * name serves as the row's group heading, and childList holds its menu entries.
 */
package com.obvoto.careasy.organaffairs.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class WorkbenchBean implements MultiItemEntity {
    public static final int FIRST_TITLE = 1;
    public static final int NORMAL_TITLE = 2;
    public static final int NORMAL_CONTENT = 3;
    public static final int SCHEDULE_CONTENT = 4;
    public static final int WEATHER = 5;
    public static final int HOT_TOPICS = 6;
    public static final int SPECIAL_SERVICE = 7;
    public static final int SERVICE_HALL = 8;
    public static final int LOCAL_INFORMATION = 9;
    public static final int GUESS_YOU_WANT_TODO = 10;
    /**
     * WORKBENCH_CARD1 is 12 and WORKBENCH_CARD2 is 11, out of declaration order. Every constant
     * must stay distinct, because rows with equal types get the same layout.
     */
    public static final int WORKBENCH_CARD1 = 12;
    public static final int WORKBENCH_CARD2 = 11;
    public static final int BANNER_CAROUSEL = 13;
    public static final int WORKBENCH_CARD3 = 14;
    public static final int BANNER_CAROUSEL_MORE = 15;


    private int typetitle;
    private String name;
    private List<WorkbenchMenuBean> childList;

    /**
     * Leaves childList null, so getWorkbenchMenuBeans returns null for rows built this way.
     */
    public WorkbenchBean(int typetitle, String name) {
        this.typetitle = typetitle;
        this.name = name;
    }

    public WorkbenchBean(int typetitle, String name, List<WorkbenchMenuBean> list) {
        this.typetitle = typetitle;
        this.name = name;
        this.childList = list;
    }

    @Override
    public int getItemType() {
        return typetitle;
    }

    public String getGroupName() {
        return name;
    }

    public void setGroupName(String name) {
        this.name = name;
    }

    public List<WorkbenchMenuBean> getWorkbenchMenuBeans() {
        return childList;
    }

    public void setWorkbenchMenuBeans(List<WorkbenchMenuBean> list) {
        this.childList = list;
    }
}
