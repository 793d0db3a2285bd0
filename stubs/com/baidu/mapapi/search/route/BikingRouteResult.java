// Stand-in for the Baidu search SDK route result (com.baidu.mapapi.search.route.BikingRouteResult);
// the stand-in search never delivers one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
