// Stand-in for the Baidu search SDK result base (com.baidu.mapapi.search.core.SearchResult): the
// result's error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, PERMISSION_UNFINISHED}

    public ERRORNO error;

    public SearchResult() {
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
