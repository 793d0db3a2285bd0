// Stand-in for the Baidu search SDK driving route (com.baidu.mapapi.search.route.DrivingRouteLine):
// its length, time and steps, each step the points it passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine extends RouteLine {
    /** One leg of the route. */
    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final List<DrivingStep> steps = new ArrayList<>();

    /** A route straight through the points, one step a leg. */
    DrivingRouteLine(int distance, int duration, List<LatLng> points) {
        super(distance, duration);
        for (int i = 1; i < points.size(); i++) {
            List<LatLng> leg = new ArrayList<>();
            leg.add(points.get(i - 1));
            leg.add(points.get(i));
            steps.add(new DrivingStep(leg));
        }
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
