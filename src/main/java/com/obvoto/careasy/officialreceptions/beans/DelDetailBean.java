/*
 * Holds seven independent lists of string ids, one per kind of record, each with its own getter
 * and setter. The lists are stored by reference, not copied, and start as null, so a caller must
 * check for null before iterating any of them. Because the class implements Serializable,
 * instances can pass through Java serialization as long as the list objects assigned to them are
 * serializable too.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 记录所有需要删除的相关数据
 */
public class DelDetailBean implements Serializable{

    /**
     * The lists are never checked for duplicates or overlap, so one id may appear more than once
     * or in several lists.
     */
    private List<String> delUnitIdList;
    private List<String> delPersonIdList;
    private List<String> delCarIdList;
    private List<String> delMeetingIdList;
    private List<String> delAccomIdList;
    private List<String> delMealsIdList;
    private List<String> delAttachIdList;

    public List<String> getDelAccomIdList() {
        return delAccomIdList;
    }

    /**
     * Stores the given list itself, so later additions to that list also show up through the
     * getter.
     */
    public void setDelAccomIdList(List<String> delAccomIdList) {
        this.delAccomIdList = delAccomIdList;
    }

    public List<String> getDelAttachIdList() {
        return delAttachIdList;
    }

    public void setDelAttachIdList(List<String> delAttachIdList) {
        this.delAttachIdList = delAttachIdList;
    }

    public List<String> getDelCarIdList() {
        return delCarIdList;
    }

    public void setDelCarIdList(List<String> delCarIdList) {
        this.delCarIdList = delCarIdList;
    }

    public List<String> getDelMealsIdList() {
        return delMealsIdList;
    }

    public void setDelMealsIdList(List<String> delMealsIdList) {
        this.delMealsIdList = delMealsIdList;
    }

    public List<String> getDelMeetingIdList() {
        return delMeetingIdList;
    }

    public void setDelMeetingIdList(List<String> delMeetingIdList) {
        this.delMeetingIdList = delMeetingIdList;
    }

    public List<String> getDelPersonIdList() {
        return delPersonIdList;
    }

    public void setDelPersonIdList(List<String> delPersonIdList) {
        this.delPersonIdList = delPersonIdList;
    }

    public List<String> getDelUnitIdList() {
        return delUnitIdList;
    }

    public void setDelUnitIdList(List<String> delUnitIdList) {
        this.delUnitIdList = delUnitIdList;
    }
}
