// Stand-in for the Baidu search SDK driving route request (com.baidu.mapapi.search.route.DrivingRoutePlanOption).
package com.baidu.mapapi.search.route;

import java.util.List;

public class DrivingRoutePlanOption {
    public enum DrivingPolicy {ECAR_DIS_FIRST, ECAR_FEE_FIRST}

    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy;
    /**
     * This stub's RoutePlanSearch never reads it, whereas the SDK plans the route by the chosen
     * policy.
     */
    DrivingPolicy policy;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = passBy;
        return this;
    }

    public DrivingRoutePlanOption policy(DrivingPolicy policy) {
        this.policy = policy;
        return this;
    }
}
