// Stand-in for the Baidu search SDK indoor route (com.baidu.mapapi.search.route.IndoorRouteLine).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class IndoorRouteLine extends RouteLine {
    IndoorRouteLine(int distance, int duration) {
        super(distance, duration);
    }
}
