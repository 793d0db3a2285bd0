/*
 * Groups two lists of FilterModel under D34 and D02, each with a getter and setter that store the
 * list reference unchanged; both start as null.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.util.List;

/**
 * 过滤选项的相关集合
 */
public class FilterModelNew {
    private List<FilterModel> D34;
    private List<FilterModel> D02;

    public List<FilterModel> getD34() {
        return D34;
    }

    public void setD34(List<FilterModel> d34) {
        D34 = d34;
    }

    public List<FilterModel> getD02() {
        return D02;
    }

    public void setD02(List<FilterModel> d02) {
        D02 = d02;
    }
}
