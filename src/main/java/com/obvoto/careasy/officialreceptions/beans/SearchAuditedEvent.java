/*
 * Serializable holder for a single search key string, stored and returned as given, null or empty
 * included.
 */
package com.obvoto.careasy.officialreceptions.beans;

import java.io.Serializable;

/**
 * 搜索已审批列表的事件 (carries the search key)
 */
public class SearchAuditedEvent implements Serializable {
    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
