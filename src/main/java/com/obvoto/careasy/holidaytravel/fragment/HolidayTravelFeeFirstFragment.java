/*
 * Requests a driving route with the fee-first policy between the pickup and drop-off addresses
 * passed in the arguments, and publishes the first route found as a HolidayTravelFeeFinishEvent.
 * onCreateView parses the coordinates and starts the search, the search calls back
 * onGetDrivingRouteResult, and onDestroyView frees the search. Apart from the policy and the event
 * class, it takes the same steps as the distance-first fragment.
 */
package com.obvoto.careasy.holidaytravel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelFeeFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class HolidayTravelFeeFirstFragment extends BaseFragment implements OnGetRoutePlanResultListener {

    /**
     * Both beans come from the arguments and stay null without them; coordinates are parsed only
     * when both are present.
     */
    private OnlineApplyOrderAddressBean upAddressBean;
    private OnlineApplyOrderAddressBean downAddressBean;
    private int second;//耗时时长
    private int meter;//里程
    private LatLng upLatLng//起点坐标
            ,downLatLng;//终点坐标

    private DrivingRouteLine routeLine;

    /**
     * Stays null if coordinate parsing returned early; otherwise it lives until onDestroyView.
     */
    private RoutePlanSearch mSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }

        Bundle bundle = getArguments();
        if (null != bundle) {
            // The casts assume the caller stored OnlineApplyOrderAddressBean objects under these
            // exact keys; any other type there throws ClassCastException.
            upAddressBean = (OnlineApplyOrderAddressBean) bundle.getSerializable("mUpAddressBean");
            downAddressBean = (OnlineApplyOrderAddressBean) bundle.getSerializable("mDownAddressBean");
        }
        if (null != upAddressBean && null != downAddressBean) {

            // Empty or malformed lat or lng strings make Double.valueOf throw. The exception is
            // reported with a toast and no search is started.
            try {
                String upLatString = StringDisplayUtil.nullToEmpty(upAddressBean.getLat());
                String upLngString = StringDisplayUtil.nullToEmpty(upAddressBean.getLng());
                upLatLng = new LatLng(Double.valueOf(upLatString), Double.valueOf(upLngString));

                String downLat = StringDisplayUtil.nullToEmpty(downAddressBean.getLat());
                String downLng = StringDisplayUtil.nullToEmpty(downAddressBean.getLng());
                // For a drop-off with lat "22.54" and lng "114.06", this yields LatLng(22.54,
                // 114.06).
                downLatLng = new LatLng(Double.valueOf(downLat), Double.valueOf(downLng));

            } catch (Exception e){
                showToast("路径规划失败");
                // The early return leaves mSearch unset, so no route callback reaches this
                // fragment for this view.
                return view;
            }
        }
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        PlanNode stNode = PlanNode.withLocation(upLatLng);
        PlanNode enNode = PlanNode.withLocation(downLatLng);
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode)
                .to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST));
        return view;
    }

    /**
     * The listener interface requires these callbacks, but only driving results are requested, so
     * they stay empty.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // The toast branch catches every outcome other than NO_ERROR and also a missing error
        // field. The else branch further needs a route list whose first entry is non-null;
        // otherwise nothing happens.
        if (drivingRouteResult.error == null
                || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR
                || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast("路径规划失败");
        }else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                && drivingRouteResult.getRouteLines() != null
                && drivingRouteResult.getRouteLines().get(0) != null) {
            // Each successful callback overwrites second and meter with the first line's duration
            // and distance.
            second = drivingRouteResult.getRouteLines().get(0).getDuration();
            meter = drivingRouteResult.getRouteLines().get(0).getDistance();
            routeLine = drivingRouteResult.getRouteLines().get(0);
            //路程和耗时通过事件发送出去
            HolidayTravelFeeFinishEvent event = new HolidayTravelFeeFinishEvent();
            event.setMeter(meter);
            event.setSecond(second);
            event.setmDrivingRouteLine(routeLine);
            // Subscribers registered for HolidayTravelFeeFinishEvent on the default bus receive
            // this; the distance and time events go only to their own subscribers.
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public void onDestroyView() {
        // The null check covers the early return in onCreateView, and nulling after destroy keeps
        // a second call from destroying it again.
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }
}
