// Stand-in for the Baidu search SDK route result (com.baidu.mapapi.search.route.IndoorRouteResult).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * This stub's RoutePlanSearch never delivers one.
 */
public class IndoorRouteResult extends SearchResult {
    private final List<IndoorRouteLine> routeLines;

    IndoorRouteResult(ERRORNO error, List<IndoorRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    public List<IndoorRouteLine> getRouteLines() {
        return routeLines;
    }
}
