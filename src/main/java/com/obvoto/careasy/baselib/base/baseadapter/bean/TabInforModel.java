/*
 * Pairs a tab name with an index string and orders tabs by that index read as an integer.
 */
package com.obvoto.careasy.baselib.base.baseadapter.bean;

public class TabInforModel implements Comparable<TabInforModel> {

    private String index;
    private String tabname;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    @Override
    public int compareTo(TabInforModel tabInforModel) {


        // A null or non-numeric index makes Integer.parseInt throw NumberFormatException, which
        // aborts any sort.
        int this_i = Integer.parseInt(this.getIndex());
        int that_i = Integer.parseInt(tabInforModel.getIndex());

        // Example: index "2" compared with "5" gives -3, so "2" sorts first.
        return this_i - that_i;

    }
}
