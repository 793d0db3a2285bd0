/*
 * Holds an int totleCount beside a list of TongQinDriverTaskBean. The two are stored
 * independently, so the count need not equal list.size(), and the list stays null until set.
 */
package com.obvoto.careasy.drivertask.tongqin.bean;

import java.util.List;

public class TongQinListData {
    private int totleCount;
    private List<TongQinDriverTaskBean> list;

    public int getTotleCount() {
        return totleCount;
    }

    public void setTotleCount(int totleCount) {
        this.totleCount = totleCount;
    }

    public List<TongQinDriverTaskBean> getList() {
        return list;
    }

    public void setList(List<TongQinDriverTaskBean> list) {
        this.list = list;
    }
}
