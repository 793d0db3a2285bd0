package com.obvoto.careasy.applycar.activity;

import com.baidu.mapapi.search.route.PlanNode;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;

import java.util.List;

/**
 * 用车路线监听
 */
public interface RoutePlanListener {

    // 定义一个方法用于设置开始节点
    void setStartNode(PlanNode startNode);

    // 定义一个方法用于设置上车地点城市
    void setStartCity(String startCity);

    // 定义一个方法用于设置开始节点的启用状态
    void setStartEnabled(boolean enabled);

    // 定义一个方法用于设置途经站点
    void setStopovers(List<StopoverBean> stopovers);

    // 定义一个方法用于设置途经站点城市
    void setStopoverCity(String stopoverCity);

    // 定义一个方法用于设置途经站点的启用状态
    void setStopoverEnabled(boolean enabled);

    // 定义一个方法用于设置结束节点
    void setEndNode(PlanNode endNode);

    // 定义一个方法用于设置下车地点城市
    void setEndCity(String endCity);

    // 定义一个方法用于设置结束节点的启用状态
    void setEndEnabled(boolean enabled);
}
