package com.obvoto.careasy.baselib.siwuperson.insurance.bean;

/**
 * One row of the brand list: the name shown, its pinyin (for filtering) and its section letter.
 */
public class SortModel {

    private String name;
    private String pinyin;
    private String sortLetter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
