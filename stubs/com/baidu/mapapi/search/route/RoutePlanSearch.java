// Stand-in for the Baidu search SDK route planner (com.baidu.mapapi.search.route.RoutePlanSearch).
// There is no road network: a search answers with one straight route from the start through the
// pass-by points to the end, its length the great-circle distance and its time that length at a
// fixed speed (driving 40 km/h, walking 5 km/h; a transit route is one walk). Nodes given only by
// name have no point, so such a search finds nothing (RESULT_NOT_FOUND). Results reach the
// listener on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Only each option's ends and pass-by points are read; settings such as the driving policy are
 * ignored. So two searches over the same points always give the same route, unlike the SDK.
 */
public class RoutePlanSearch {
    private static final double DRIVING_SPEED_M_S = 40 / 3.6;
    private static final double WALKING_SPEED_M_S = 5 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        if (option.passBy != null) {
            nodes.addAll(option.passBy);
        }
        nodes.add(option.to);
        double distance = length(nodes);
        final DrivingRouteResult result = distance < 0
                ? new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(
                new DrivingRouteLine((int) Math.round(distance), (int) Math.round(distance / DRIVING_SPEED_M_S), points(nodes))));
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        double distance = length(Arrays.asList(option.from, option.to));
        final WalkingRouteResult result = distance < 0
                ? new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(
                new WalkingRouteLine((int) Math.round(distance), (int) Math.round(distance / WALKING_SPEED_M_S))));
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) {
            return false;
        }
        double distance = length(Arrays.asList(option.from, option.to));
        final TransitRouteResult result;
        if (distance < 0) {
            result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            int meters = (int) Math.round(distance);
            int seconds = (int) Math.round(distance / WALKING_SPEED_M_S);
            TransitRouteLine.TransitStep walk = new TransitRouteLine.TransitStep(
                    TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING, null, meters, seconds);
            result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(
                    new TransitRouteLine(meters, seconds, Collections.singletonList(walk))));
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    private static List<LatLng> points(List<PlanNode> nodes) {
        List<LatLng> points = new ArrayList<>();
        for (PlanNode node : nodes) {
            points.add(node.getLocation());
        }
        return points;
    }

    /** Great-circle length through the nodes in metres, or -1 when a node has no point. */
    private static double length(List<PlanNode> nodes) {
        double total = 0;
        LatLng previous = null;
        for (PlanNode node : nodes) {
            LatLng point = node == null ? null : node.getLocation();
            if (point == null) {
                return -1;
            }
            if (previous != null) {
                total += DistanceUtil.getDistance(previous, point);
            }
            previous = point;
        }
        return total;
    }

    private void deliver(final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    call.run();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
