// Stand-in for the Baidu search SDK route base (com.baidu.mapapi.search.core.RouteLine): a route's
// length in metres and time in seconds.
package com.baidu.mapapi.search.core;

public abstract class RouteLine {
    private final int distance;
    private final int duration;

    protected RouteLine(int distance, int duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
