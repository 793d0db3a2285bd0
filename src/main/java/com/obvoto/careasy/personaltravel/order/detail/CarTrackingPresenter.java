/*
 * The caller centres the map with setAddresses, begins with startTracking and ends with release.
 * Binding completes later, so the car number waits in a field until onServiceConnected passes it
 * to the binder, with this presenter as the position callback. Each report is applied on the UI
 * thread, where the first report adds the car marker and later ones move it.
 */
package com.obvoto.careasy.personaltravel.order.detail;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.PositionListBean;
import com.obvoto.careasy.baselib.siwuperson.travel.service.CarLocService;
import com.obvoto.careasy.personaltravel.R;

/**
 * Follows the order's car on the detail map while the passenger waits: binds {@link CarLocService}
 * (which asks the server for the car's position every ten seconds) and moves one car marker to
 * each position it reports.
 */
public class CarTrackingPresenter implements ServiceConnection, CarLocService.PositionCallback {

    private final Activity activity;
    private final MapView mapView;
    private String carNo;
    /**
     * This is true only when bindService succeeded. Release checks it because unbinding a
     * connection that was never bound throws.
     */
    private boolean bound;
    /**
     * This is null until the first usable position arrives, and null again after release.
     */
    private Marker carMarker;

    public CarTrackingPresenter(Activity activity, MapView mapView) {
        this.activity = activity;
        this.mapView = mapView;
    }

    /** Centres the map between the pick-up and the drop-off point, where the car is awaited. */
    public void setAddresses(OnlineApplyOrderAddressBean upAddress, OnlineApplyOrderAddressBean downAddress) {
        LatLng up = toLatLng(upAddress);
        LatLng down = toLatLng(downAddress);
        if (up != null && down != null) {
            // The centre is the plain average of the two coordinates: pick-up (30.0, 120.0) and
            // drop-off (30.2, 120.4) give (30.1, 120.2).
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(
                    new LatLng((up.latitude + down.latitude) / 2, (up.longitude + down.longitude) / 2)));
        }
    }

    public void startTracking(String carNo) {
        // The car number is stored first because the binder only arrives later, in
        // onServiceConnected, which reads it.
        this.carNo = carNo;
        bound = activity.bindService(new Intent(activity, CarLocService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service hands back its LocalBinder.
        CarLocService.LocalBinder binder = (CarLocService.LocalBinder) service;
        binder.getService().setCallback(this);
        binder.startTracking(carNo);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onPositionReceived(final PositionListBean bean) {
        // Reports may come in off the main thread, so all marker work is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A report missing either coordinate is dropped, and the marker stays where it
                // was.
                if (JsonUtils.isEmpty(bean.getLatitude()) || JsonUtils.isEmpty(bean.getLongitude())) {
                    return;
                }
                LatLng position = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
                // The first position adds the marker and later ones move that same marker, so at
                // most one car marker exists.
                if (carMarker == null) {
                    carMarker = (Marker) mapView.getMap().addOverlay(new MarkerOptions().position(position)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_easy_fast_car)));
                } else {
                    carMarker.setPosition(position);
                }
            }
        });
    }

    public void release() {
        // Both steps reset their own state, so a second call does nothing.
        if (bound) {
            activity.unbindService(this);
            bound = false;
        }
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
    }

    private static LatLng toLatLng(OnlineApplyOrderAddressBean address) {
        if (address == null || JsonUtils.isEmpty(address.getLat()) || JsonUtils.isEmpty(address.getLng())) {
            return null;
        }
        return new LatLng(Double.parseDouble(address.getLat()), Double.parseDouble(address.getLng()));
    }
}
