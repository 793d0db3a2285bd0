/*
 * Works out the driving route between a pickup address and a drop-off address passed in the
 * fragment's arguments, and announces the result on EventBus. onCreateView turns the two
 * addresses' latitude and longitude strings into LatLng points and, only when both are valid,
 * starts a Baidu driving route search with this fragment as its listener. onGetDrivingRouteResult
 * takes the first route line and posts its distance, duration and the line itself as a
 * HolidayTravelTimeFinishEvent. onDestroyView destroys the search. Of the route callbacks, only
 * the driving one does anything.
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
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelTimeFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class HolidayTravelTimeFirstFragment extends BaseFragment implements OnGetRoutePlanResultListener {
    private OnlineApplyOrderAddressBean upAddress;//上车地址
    private OnlineApplyOrderAddressBean downAddress;//下车地址
    private LatLng upLatLng;//上车地址latLng
    private LatLng downLatLng;//下车地址latLng
    /**
     * These are filled from the first route line and passed to the event's setSecond and setMeter.
     */
    private int duration = 0, distance = 0;
    private DrivingRouteLine drivingRouteLine = null;
    private RoutePlanSearch routePlanSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated from the base library's resources.
        View view = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);
        ViewGroup parentViewGroup2 = (ViewGroup) view.getParent();
        if (parentViewGroup2 != null) {
            parentViewGroup2.removeAllViewsInLayout();
        }
        // The arguments carry the two addresses under "mUpAddressBean" and "mDownAddressBean".
        Bundle arguments = getArguments();
        if (arguments != null) {
            upAddress = (OnlineApplyOrderAddressBean)arguments.getSerializable("mUpAddressBean");
            downAddress = (OnlineApplyOrderAddressBean) arguments.getSerializable("mDownAddressBean");
        }


        if (upAddress != null && downAddress!= null) {
            // If either coordinate fails to parse, the exception is swallowed here. The point that
            // failed stays null, so no route search starts.
            try {
                String up_lat = StringDisplayUtil.nullToEmpty(upAddress.getLat());
                String up_lon = StringDisplayUtil.nullToEmpty(upAddress.getLng());
                upLatLng = new LatLng(Double.valueOf(up_lat), Double.valueOf(up_lon));

                String down_lat = StringDisplayUtil.nullToEmpty(downAddress.getLat());
                String down_lon = StringDisplayUtil.nullToEmpty(downAddress.getLng());
                downLatLng = new LatLng(Double.valueOf(down_lat), Double.valueOf(down_lon));
            } catch (Exception e) {

            }
        }

        // Without both points, the view is returned and no route event is ever posted.
        if (upLatLng == null || downLatLng == null) {
            return view;
        }
        routePlanSearch = RoutePlanSearch.newInstance();
        // The listener is registered before the search starts, so the reply reaches
        // onGetDrivingRouteResult.
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        PlanNode stNode = PlanNode.withLocation(upLatLng);
        PlanNode enNode = PlanNode.withLocation(downLatLng);
        routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));

        return view;
    }


    @Override
    public void onDestroyView() {
        // Destroying the search releases it, and setting the field to null makes any later call
        // skip this step.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }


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
        // A null error code, or any code other than NO_ERROR, shows a route-planning failure toast
        // and stops here.
        if (drivingRouteResult.error == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR || drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            showToast("路径规划失败");
            return;
        }
        // Only the first route line is used. Its duration, distance and the line itself go into
        // one event.
        if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().get(0) != null) {
            duration = drivingRouteResult.getRouteLines().get(0).getDuration();
            distance = drivingRouteResult.getRouteLines().get(0).getDistance();
            drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
            HolidayTravelTimeFinishEvent holidayTravelTimeFinishEvent = new HolidayTravelTimeFinishEvent();
            holidayTravelTimeFinishEvent.setMeter(distance);
            holidayTravelTimeFinishEvent.setSecond(duration);
            holidayTravelTimeFinishEvent.setmDrivingRouteLine(drivingRouteLine);
            // The event is posted on the default EventBus, where any registered subscriber
            // receives the route.
            EventBus.getDefault().post(holidayTravelTimeFinishEvent);
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }
}
