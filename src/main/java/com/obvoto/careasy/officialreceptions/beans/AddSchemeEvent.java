/*
 * Mutable holder for three values: a JSON text, a list of id strings and a scheme type string.
 * Plain accessors set and read them with no checks, and every field stays null until its setter
 * runs.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.util.ArrayList;

public class AddSchemeEvent {
    private String addSchemeJsonBeans;
    private ArrayList<String> deIdList;
    private String schemeType;

    public String getAddSchemeJsonBeans() {
        return addSchemeJsonBeans;
    }

    public void setAddSchemeJsonBeans(String addSchemeJsonBeans) {
        this.addSchemeJsonBeans = addSchemeJsonBeans;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public ArrayList<String> getDeIdList() {
        return deIdList;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getDeIdList.
     */
    public void setDeIdList(ArrayList<String> deIdList) {
        this.deIdList = deIdList;
    }
}
