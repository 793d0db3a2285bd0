/*
 * Describes one bus line for listing: identifiers, organ and site names, display values and a list
 * of LineCycle entries. Every flag and number is kept as a String, so tests must compare exact
 * text and any arithmetic needs parsing first. Only a no-argument constructor exists, and each
 * field stays null until its setter runs.
 */
package com.obvoto.careasy.scheduledbus.busnew.bean;

import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

import java.util.List;

public class NewBusLineBean {
    private String lineBaseId;
    private String name;
    /**
     * isBuyTicket, isOftenUseLine, isUserOrganLine, isTop and isCurrentDate are text, not
     * booleans, so null, empty and unexpected values can all occur.
     */
    private String isBuyTicket;
    private String organName;
    private String organId;
    private String startSiteName;
    private String endSiteName;
    private String isOftenUseLine;
    private String isUserOrganLine;
    /**
     * fares is text, e.g. "12.50"; nothing here parses or rounds it.
     */
    private String fares;
    /**
     * sort is a String, so comparing it as text puts "10" before "9"; parse it first when a
     * numeric order is wanted.
     */
    private String sort;
    private String userOftenUseLineId;
    private String isTop;
    /**
     * color is stored as given; nothing here checks its format.
     */
    private String color;
    private String temporaryType;
    private String isCurrentDate;
    /**
     * The getter returns this same list, so changes to it are seen by every holder of this bean.
     */
    private List<LineCycle> lineCirculContentList;
    public NewBusLineBean() {
    }

    public String getLineBaseId() {
        return lineBaseId;
    }

    public void setLineBaseId(String lineBaseId) {
        this.lineBaseId = lineBaseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsBuyTicket() {
        return isBuyTicket;
    }

    public void setIsBuyTicket(String isBuyTicket) {
        this.isBuyTicket = isBuyTicket;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }

    public String getIsOftenUseLine() {
        return isOftenUseLine;
    }

    public void setIsOftenUseLine(String isOftenUseLine) {
        this.isOftenUseLine = isOftenUseLine;
    }

    public String getIsUserOrganLine() {
        return isUserOrganLine;
    }

    public void setIsUserOrganLine(String isUserOrganLine) {
        this.isUserOrganLine = isUserOrganLine;
    }

    public String getFares() {
        return fares;
    }

    public void setFares(String fares) {
        this.fares = fares;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getUserOftenUseLineId() {
        return userOftenUseLineId;
    }

    public void setUserOftenUseLineId(String userOftenUseLineId) {
        this.userOftenUseLineId = userOftenUseLineId;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTemporaryType() {
        return temporaryType;
    }

    public void setTemporaryType(String temporaryType) {
        this.temporaryType = temporaryType;
    }

    public String getIsCurrentDate() {
        return isCurrentDate;
    }

    public void setIsCurrentDate(String isCurrentDate) {
        this.isCurrentDate = isCurrentDate;
    }

    public List<LineCycle> getLineCirculContentList() {
        return lineCirculContentList;
    }

    public void setLineCirculContentList(List<LineCycle> lineCirculContentList) {
        this.lineCirculContentList = lineCirculContentList;
    }

    /**
     * organId accessors sit at the end but behave like the rest: plain store and return.
     */
    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }
}
