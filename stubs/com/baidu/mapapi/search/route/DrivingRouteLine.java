// Stand-in for the Baidu search SDK driving route (com.baidu.mapapi.search.route.DrivingRouteLine).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {
    DrivingRouteLine(int distance, int duration) {
        super(distance, duration);
    }
}
