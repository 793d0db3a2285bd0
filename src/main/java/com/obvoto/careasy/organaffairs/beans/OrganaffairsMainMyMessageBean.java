/*
 * Extends MainMyMessageBean with a flag marking notice items, false by default, and a grouping
 * type String holding the codes described below.
 */
package com.obvoto.careasy.organaffairs.beans;

import com.obvoto.careasy.baselib.base.mymessage.bean.MainMyMessageBean;

public class OrganaffairsMainMyMessageBean extends MainMyMessageBean {
    /**
     * Package-private rather than private, so code in this package can change it without going
     * through setOrganaffairsNews.
     */
    boolean isOrganaffairsNews = false;//是否是通知公告类型
    /*
        【groupingType】 分组类型，参数说明如下：
        【1】车辆消息（出差车辆、加油卡、保险、和车大队【相当于原来的车辆调度】）
        【2】购房消息（包含公房租赁审批）
        【3】重要通知
        【4】最新新闻
     * */
    private String groupingType;//消息分组类型

    public boolean isOrganaffairsNews() {
        return isOrganaffairsNews;
    }

    public void setOrganaffairsNews(boolean organaffairsNews) {
        isOrganaffairsNews = organaffairsNews;
    }

    /**
     * The group code is a String, so compare it as text, such as "3".
     */
    public String getGroupingType() {
        return groupingType;
    }

    public void setGroupingType(String groupingType) {
        this.groupingType = groupingType;
    }
}
