package com.obvoto.careasy.gongwu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Event carrying a driver status search result (its status, search key and drivers) from a status
 * page to its by-department and by-name child pages.
 */
public class SearchDriverEvent implements Serializable {
    private boolean deaprtment;
    private List<NewDriverTaskDetailBean> mList;
    private String status;
    private String searchKey;

    public boolean isDeaprtment() {
        return deaprtment;
    }

    public void setDeaprtment(boolean deaprtment) {
        this.deaprtment = deaprtment;
    }

    public List<NewDriverTaskDetailBean> getmList() {
        return mList;
    }

    public void setmList(List<NewDriverTaskDetailBean> mList) {
        this.mList = mList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
