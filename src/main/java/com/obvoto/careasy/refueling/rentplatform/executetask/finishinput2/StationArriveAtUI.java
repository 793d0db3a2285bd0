/*
 * Shows the arrive-at-station card, turns a finished slide into an arrival report, and plans a
 * route to draw on a Baidu map. A finished slide calls onSlipSuccess, which reverse-geocodes the
 * station coordinates. onLocationResolved then posts the fuel id and the resolved coordinates, and
 * only a "success" reply is passed on to the caller's slide listener. A ResourceReleaser hold
 * spans the geocode and the request. For routing, updateLocation and planRoute set the view
 * model's points, cancelRoute starts the plan, and onRouteSuccess draws it when routing is enabled
 * and a map is set.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.finishinput2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.base.ViewGroupHolder;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ResourceReleaser;
import com.obvoto.careasy.baselib.view.SlideRightButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.executetask.bean.ExeTaskStationBean;
import com.obvoto.careasy.refueling.rentplatform.executetask.model.ReverseGeoCodeModel;
import com.obvoto.careasy.refueling.rentplatform.executetask.model.RoutePlanModel;
import com.obvoto.careasy.refueling.rentplatform.executetask.viewmodel.RoutePlanViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class StationArriveAtUI<T extends ViewGroup> extends ViewGroupHolder<T> implements SlideRightButton.SlipFinishListener, ReverseGeoCodeModel.ReverseGeoCodeListener, RoutePlanModel.RoutePlanListener {

    private Context context;
    private String address;
    private String wayText;
    private String moneyText;
    private String typeText;
    private ReverseGeoCodeModel geoCodeModel;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private ExeTaskStationBean stationBean;

    /**
     * The caller's listener: cancel and move events are forwarded directly, success only after the
     * server accepts the arrival.
     */
    private SlideRightButton.SlipFinishListener slideCallback;
    private BaiduMap baiduMap;
    private RoutePlanViewModel routePlanViewModel;
    /**
     * Both flags start false, so no route is drawn and cancelRoute does nothing until
     * setRouteEnabled and updateLocation change them.
     */
    private boolean routeEnabled = false;
    private boolean locationKnown = false;

    private T rootView;
    private View uiView;
    private SlideRightButton slideButton;

    public StationArriveAtUI(Context context, String address, String wayText, String moneyText, String typeText, ExeTaskStationBean stationBean) {
        this.context = context;
        this.address = address;
        this.wayText = wayText;
        this.moneyText = moneyText;
        this.typeText = typeText;
        this.stationBean = stationBean;
        // Created in the constructor, so updateLocation and planRoute can be called before showUI.
        routePlanViewModel = new RoutePlanViewModel(context);
        routePlanViewModel.setListener(this);
    }

    @Override
    public void onSlipCancel() {
        if (slideCallback != null) {
            slideCallback.onSlipCancel();
        }
    }

    @Override
    public void onSlipMove() {
        if (slideCallback != null) {
            slideCallback.onSlipMove();
        }
    }

    @Override
    public void onSlipSuccess() {
        // Acquired before geocoding and released in the request callback, or on a geocode
        // failure.
        ResourceReleaser.getInstance(context).acquire();
        // The geocoder is created on the first finished slide and reused for later ones.
        if (geoCodeModel == null) {
            geoCodeModel = new ReverseGeoCodeModel(context);
            geoCodeModel.setListener(this);
        }
        // Uses the station bean's coordinates; the result comes back through onLocationResolved or
        // onAddressFailed.
        geoCodeModel.requestAddress(new LatLng(stationBean.getLat(), stationBean.getLng()));
    }

    public void setSlideCallback(SlideRightButton.SlipFinishListener slideCallback) {
        this.slideCallback = slideCallback;
        // Registers this object, not the caller's listener, on the button, so success can be held
        // back until the server replies; slideButton is assigned in showUI, so this must be called
        // after showUI.
        slideButton.setSlipFinishListener(this);
    }

    @Override
    public void onLocationResolved(double lat, double lng, String address, String cityName) {
        Log.i("StationArriveAtUI", "reverseGeoCodeSuccess: ");
        Map<String, Object> map = new HashMap<>();
        map.put("oilId", stationBean.getOilId());
        // Station name and address are sent empty; only the fuel id and the geocoded coordinates
        // describe the arrival.
        map.put("stationName", "");
        map.put("stationAddress", "");
        map.put("lat", "" + lat);
        map.put("lng", "" + lng);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setDialogMode(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> map, Map<String, String> extras) {
                // Releases the hold taken in onSlipSuccess and puts the slider icon back before
                // the reply is read, so the button can be used again whatever the outcome.
                ResourceReleaser.getInstance(context).release();
                if (slideButton != null) {
                    slideButton.resetIconPosition();
                }
                String result = null;
                try {
                    // A missing result key throws and is caught, leaving result null so the
                    // failure branch below runs; a failed reply with no message key also ends in
                    // the data-error toast.
                    result = map.get("result").toString();
                    if (!"success".equals(result)) {
                        String msg = map.get("message").toString();
                        CommonUtils.showToast(context, msg);
                    }
                } catch (Exception e) {
                    Log.e("StationArriveAtUI", "postFormComplete: ", e);
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                    if (slideButton != null) {
                        slideButton.resetIconPosition();
                    }
                }
                if ("success".equals(result)) {
                    // On success the geocoder is released before the caller is told the slide
                    // succeeded.
                    if (geoCodeModel != null) {
                        geoCodeModel.release();
                    }
                    if (slideCallback != null) {
                        slideCallback.onSlipSuccess();
                    }
                } else {
                    if (slideButton != null) {
                        slideButton.resetIconPosition();
                    }
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.arriveOilStationV2Url, map);
    }

    @Override
    public void onAddressFailed() {
        // Balances the acquire in onSlipSuccess, since no request will be sent to release it.
        ResourceReleaser.getInstance(context).release();
        if (slideButton != null) {
            slideButton.resetIconPosition();
        }
        CommonUtils.showToast(context, context.getString(R.string.car_easy_refueling_address_geo_code_fail));
    }

    public void setRouteEnabled(boolean routeEnabled) {
        this.routeEnabled = routeEnabled;
    }

    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void removeUI() {
        Log.i("StationArriveAtUI", "mUIView.hashCode(): " + uiView.hashCode());
        Log.i("StationArriveAtUI", "mRootView.hashCode(): " + rootView.hashCode());
        // Needs showUI to have run; removes only the card, not the root.
        rootView.removeView(uiView);
    }

    public void showUI(T rootView) {
        this.rootView = rootView;
        LayoutInflater.from(context).inflate(R.layout.refueling_arrive_at, this.rootView, true);
        uiView = this.rootView.findViewById(R.id.arrive_at_rl);

        //拦截点击，防止穿透到下层
        this.rootView.findViewById(R.id.top_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        TextView addressTV;
        TextView wayTV;
        TextView moneyTV;
        TextView typeTV;

        addressTV = (TextView) uiView.findViewById(R.id.arrive_at_station_address_tv);
        wayTV = (TextView) uiView.findViewById(R.id.arrive_at_station_way_tv);
        moneyTV = (TextView) uiView.findViewById(R.id.arrive_at_station_money_tv);
        typeTV = (TextView) uiView.findViewById(R.id.arrive_at_station_type_tv);

        // An empty, null or literal "null" address shows "--".
        if (!TextUtils.isEmpty(address) && !"null".equals(address)) {
            addressTV.setText(address);
        } else {
            addressTV.setText("--");
        }

        wayTV.setText(wayText);

        // Missing or "null" money text shows "--" and "-1" shows the fill-up label; other values
        // get two decimals, e.g. "100" becomes "100.00". Unparsable text is logged and shown as
        // given.
        if (!TextUtils.isEmpty(moneyText) && !"null".equals(moneyText)) {
            if ("-1".equals(moneyText)) { //-1 表示加满
                moneyTV.setText(context.getString(R.string.oil_money_full));
            } else {
                try {
                    moneyText = decimalFormat.format(Double.valueOf(moneyText));
                } catch (Exception e) {
                    Log.e("StationArriveAtUI", "showOrderCheckInfo: ", e);
                }
                moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, moneyText));
            }
        } else {
            moneyTV.setText(context.getString(R.string.car_easy_refueling_order_money, "--"));
        }
        typeTV.setText(typeText);

        slideButton = (SlideRightButton) uiView.findViewById(R.id.arrive_at_station_bt);
        slideButton.setPadding(20, 20, 20, 20);
        slideButton.setText(context.getString(R.string.car_easy_refueling_execute_arrive_at_slide));
        slideButton.setSlipIcon(R.drawable.car_easy_icon_yh_normal);
        slideButton.setTextColor(R.color.white);
        // The button can slide from here on, but its events reach this object only after
        // setSlideCallback registers it.
        slideButton.setSlipAble(true);

    }

    public void updateLocation(LatLng latLng) {
        // A null location marks the position unknown, so cancelRoute will not start a plan; the
        // previously selected point stays in the view model.
        if (latLng == null) {
            locationKnown = false;
        } else {
            locationKnown = true;
            routePlanViewModel.setSelectedPoi(latLng);
        }
    }

    public void planRoute(String startAddress, LatLng latLng) {
        // Only stores the start address and point in the view model; no plan starts until
        // cancelRoute.
        routePlanViewModel.setLocation(startAddress, latLng);
    }

    public void cancelRoute() {
        // Starts the route plan only after updateLocation has supplied a non-null point; results
        // arrive in onRouteSuccess or onRouteFailed.
        if (locationKnown) {
            routePlanViewModel.startRoutePlan();
        }
    }

    @Override
    public void onRouteFailed() {

    }

    @Override
    public void onRouteSuccess(String time, String mile) {
        // This card does not show time and mile; a successful plan only draws the route, and a
        // missing map is logged, not thrown.
        if (routeEnabled) {
            if (baiduMap != null) {
                routePlanViewModel.drawRoute(baiduMap);
            } else {
                Log.e("StationArriveAtUI", "routePlanSuccess: ", new RuntimeException("StationStartOffUI`s mBaiduMap can not be null."));
            }
        }
    }

}
