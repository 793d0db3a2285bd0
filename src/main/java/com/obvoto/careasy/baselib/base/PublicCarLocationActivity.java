/*
 * Shows one car's live position on a Baidu map while also tracking the device's own location.
 * onCreate reads the carNo and platform extras and sets up the map. When carNo is present, it
 * shows a loading dialog and binds ActualTimePublicCarLocationService; once connected, the service
 * gets carNo and a callback whose PointBean updates dismiss the dialog and go to drawCarPosition.
 * drawCarPosition either places one marker at the point's coordinates or, when gpslist holds two
 * or more coordinates, draws a track line and starts a background thread that steps the marker
 * along it through the main-thread handler. A LocationClient reports the device fix every 8
 * seconds; the first usable fix is saved to preferences and centres the map, and only after that
 * may the one-time zoom to the car run. onDestroy unbinds and stops the service, interrupts the
 * move thread, drops queued posts and stops the location client.
 */
package com.obvoto.careasy.baselib.base;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.PointBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.service.ActualTimePublicCarLocationService;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicCarLocationActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener,BaiduMap.OnMarkerClickListener,
		ServiceConnection {

	public static String TAG = PublicCarLocationActivity.class.getName();


	private MapView mapView;
	private BaiduMap baiduMap;

	/**
	 * Car number from the "carNo" extra. Tracking starts only when it is non-empty, and
	 * onServiceConnected hands this field to the service binder.
	 */
	private String carNo;


	/**
	 * Newest non-null point from the service; the marker popup and the move thread's popup refresh
	 * both show it.
	 */
	private PointBean lastPoint;

	/**
	 * Result of bindService; onDestroy calls unbindService only while this is true, then clears
	 * it.
	 */
	public boolean bound = false;
	private Drawable iconDrawable = null;

	private Marker carMarker;
	private InfoWindow infoWindow;
	private Polyline trackLine;
	/**
	 * Thread currently stepping the marker along the track. A new animation interrupts it before
	 * replacing it, and onDestroy interrupts it too, which ends its run at its next sleep.
	 */
	private volatile Thread moveThread;

	/**
	 * Main-looper handler created in initMap; the move thread posts every marker rotation and
	 * position change through it, and onDestroy removes all of its pending posts.
	 */
	private Handler handler;

	private LocationClient locationClient = null;
	private LocationReceiver bdLocationListener = new LocationReceiver();
	private String myLatitude;
	private String myLongitude;
	private LatLng myLatLng;
	/**
	 * Guards the one-time save of city and coordinates from the first fix whose coordinates are
	 * not both "0.0".
	 */
	private boolean firstLocation = true;
	/**
	 * Number of device fixes with neither coordinate printing as "0.0"; the map is centred on the
	 * device only when this reaches 1.
	 */
	private int locationCount = 0;

	private ActualTimePublicCarLocationService.LocalBinder locationBinder;

	private Dialog loadingDialog;

	private String platform;
	/**
	 * True until the first counted device fix centres the map; while it is true, drawCarPosition
	 * does not run its zoom-to-car animation.
	 */
	private boolean initialCentered = true;

	/**
	 * True until the zoom-to-car animation (zoom 15 over 1500 ms) has run once. Together with
	 * initialCentered, it limits that animation to the first drawn car update after the device
	 * fix.
	 */
	private boolean animatePending = true;

	/**
	 * Order matters here. Extras are read before startTracking needs carNo, and the MapView is
	 * found before initMap uses it. initMap also creates the map and handler before any service
	 * point or device fix can draw on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_easy_car_singlelocation);
		readIntentExtras();
		initMapView();
		// initTitleBar only binds the title bar here. It is not a refresh.
		initTitleBar();
		initMap(savedInstanceState);
		startTracking();
		startLocation();
	}

	/**
	 * 设置标题栏
	 */
	private void initTitleBar(){
		new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.clwzxx));
	}

	/**
	 * 开始定位
	 */
	private void startLocation(){
		// Builds a client that uses GPS, asks for an address (the listener reads the city from it)
		// and reports a fix every 8000 ms to bdLocationListener; requestLocation also asks for a
		// fix right after start.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(1);
		option.setProdName("CarEasyRentApp");
		option.setScanSpan(8000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(bdLocationListener);
		locationClient.start();
		locationClient.requestLocation();
	}

	/**
	 * Sets zoom 12 with the traffic layer and registers this activity for marker and map clicks.
	 * The handler is built on the main looper here, so it exists before startTracking can lead to
	 * animateMarkerAlongRoute.
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView.onCreate(this, savedInstanceState);
		baiduMap = mapView.getMap();
		baiduMap.setTrafficEnabled(true);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(12f).build()));
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setOnMapClickListener(this);

		handler = new Handler(Looper.getMainLooper());
		MapUtils.moveMapToSavedLocation(baiduMap, this);

	}


	private void initMapView() {
		mapView = (MapView) findViewById(R.id.mymapCoverLayout);
	}

	/**
	 * A missing intent or bundle leaves carNo and platform null. In that case startTracking does
	 * nothing and only the device location is shown.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				carNo = bundle.getString("carNo");
				platform = bundle.getString("platform");
			}
		}
	}

	private void startTracking() {
		if (!TextUtils.isEmpty(carNo)) {
			beginTracking(carNo
			);
		}
	}

	/**
	 * The platform extra is passed on only when it is exactly "rent" or "user"; any other value,
	 * null included, binds without it. BIND_AUTO_CREATE creates the service if it is not running.
	 */
	private void bindLocationService() {
		Intent intent = new Intent(this, ActualTimePublicCarLocationService.class);
		if(!TextUtils.isEmpty(platform)){
			if(TextUtils.equals("rent",platform)){
				intent.putExtra("platform","rent");
			}else if(TextUtils.equals("user",platform)){
				intent.putExtra("platform","user");
			}
		}
		bound = bindService(intent, this, BIND_AUTO_CREATE);
	}

	/**
	 * Shows the loading dialog before binding. The point callback calls
	 * CommonUtils.dismissLoadingDialog on each update, and onDestroy dismisses the stored dialog
	 * if it is still referenced.
	 */
	private void beginTracking(String carNo) {
		loadingDialog = CommonUtils.showLoadingDialog(this,getString(R.string.loadingnow));
		bindLocationService();
	}


	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * Always returns true, so the map does not handle the marker click further. Nothing opens
	 * before the first point arrives, or when createPopupView rejects the point's coordinates. A
	 * non-null infoWindow marks the popup as open, and drawCarPosition and the move thread rebuild
	 * it on later updates only in that case.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		LatLng ll = marker.getPosition();

		if (lastPoint == null) {
			return true;
		}
		View view = createPopupView(lastPoint);
		if (view == null) {
			return true;
		}

		infoWindow = new InfoWindow(view
				,ll, -47);

		baiduMap.showInfoWindow(infoWindow);

		return true;
	}

	/**
	 * Returns null, after a toast, when either coordinate is empty or the text "null". Otherwise
	 * it inflates the popup and fills each field only when its value is non-empty. The speed line
	 * is the currentspeed text, the raw speed value and the chesudanwei text joined with no
	 * spaces.
	 */
	private View createPopupView(PointBean pointBean) {
		View view = null;
		if (TextUtils.isEmpty(pointBean.getLongitude()) || "null".equals(pointBean.getLongitude()) || TextUtils.isEmpty(pointBean.getLatitude()) || "null".equals(pointBean.getLatitude())) {
			showToast(getString(R.string.nolocation));

		} else {
			view = (ViewGroup) LayoutInflater.from(this)
					.inflate(R.layout.car_easy_car_single_mappop, null);

			TextView carNoView = (TextView) view.findViewById(R.id.carNo);
			TextView locationView = (TextView) view.findViewById(R.id.carlocation);
			TextView dateView = (TextView) view.findViewById(R.id.cardate);
			TextView speedView = (TextView) view.findViewById(R.id.carspeed);
			if (!TextUtils.isEmpty(pointBean.getCarno())) {
				carNoView.setText(pointBean.getCarno());
			}
			if (!TextUtils.isEmpty(pointBean.getLocation())) {
				locationView.setText(pointBean.getLocation());
			}
			if (!TextUtils.isEmpty(pointBean.getTime())) {
				dateView.setText(pointBean.getTime());
			}
			if (!TextUtils.isEmpty(pointBean.getSpeed())) {
				speedView.setText(getString(R.string.currentspeed)+pointBean.getSpeed()+getString(R.string.chesudanwei));
			}
		}
		return view;
	}

	/**
	 * Clearing infoWindow here is what stops drawCarPosition and the move thread from reopening
	 * the popup on later updates.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
		baiduMap.hideInfoWindow();
		infoWindow = null;
		System.gc();
	}



	/**
	 * The binder is given carNo before the callback is set. Every callback, even one with a null
	 * point, dismisses the loading dialog on the UI thread; only non-null points are drawn and
	 * stored.
	 */
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		locationBinder = (ActualTimePublicCarLocationService.LocalBinder) iBinder;
		if (null != locationBinder) {
			locationBinder.setCarNo(carNo);

			locationBinder.getService().setCallback(new ActualTimePublicCarLocationService.PointCallback() {
				@Override
				public void onPointReceived(PointBean pointBean) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CommonUtils.dismissLoadingDialog();
						}
					});
					if (pointBean != null) {

						if (lastPoint == null) {
							drawCarPosition(pointBean);
						} else {
							drawCarPosition(pointBean);
						}
						// Stored only after drawing, so inside drawCarPosition lastPoint still
						// holds the previous point for its comparison.
						lastPoint = pointBean;
					}
				}
			});
		}
	}


	@Override
	public void onServiceDisconnected(ComponentName componentName) {

	}

	/**
	 * Chooses between two drawings based on gpslist. With fewer than two entries, it places one
	 * marker at the point's latitude and longitude. With two or more, it draws a track line
	 * through all entries and a marker at the first entry turned toward the second, and animates
	 * along the line when the point is new. Both paths remove the previous marker, and the track
	 * path also removes the previous line.
	 */
	private void drawCarPosition(final PointBean pointBean){
		List<LatLng> points = new ArrayList<LatLng>();
		String gpslist = pointBean.getGpslist();
		Log.d("---debug---", "gpslist\uff1a "+gpslist);
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		// A null gpslist, an empty one, the literal "[]" or one with a single entry all fall back
		// to drawing a single point from latitude and longitude.
		JsonArray array = !TextUtils.isEmpty(gpslist)&&!"[]".equals(gpslist) ? parser.parse(gpslist).getAsJsonArray() : null;
		if(array == null || array.size() < 2){
			// If either coordinate is missing or "null", nothing is drawn and the previous marker
			// stays.
			if(!TextUtils.isEmpty(pointBean.getLatitude()) && !TextUtils.isEmpty(pointBean.getLongitude())
					&& !"null".equals(pointBean.getLatitude()) && !"null".equals(pointBean.getLongitude())){
				MarkerOptions markerOptions = new MarkerOptions()
						.flat(true)
						.anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.car_easy_rent_car_icon_actual))
						.position(new LatLng(Double.parseDouble(pointBean.getLatitude()), Double.parseDouble(pointBean.getLongitude())));
				MapStatus mMapStatus = new MapStatus.Builder()
						.target(new LatLng(Double.parseDouble(pointBean.getLatitude()), Double.parseDouble(pointBean.getLongitude())))
						.zoom(15)
						.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				// Runs at most once, and only after the device fix has centred the map; otherwise
				// the camera is not moved for a single point.
				if(animatePending && !initialCentered){
					baiduMap.animateMapStatus(mMapStatusUpdate,1500);
					animatePending = false;
				}
				if(carMarker != null){
					carMarker.remove();
				}
				carMarker = (Marker) baiduMap.addOverlay(markerOptions);
				carMarker.setZIndex(-1);
				// The popup is rebuilt at the new position only when it is open. createPopupView
				// cannot return null here because both coordinates were just checked.
				if(infoWindow != null){
					infoWindow =null;
					System.gc();
					infoWindow = new InfoWindow(createPopupView(pointBean),new LatLng(Double.parseDouble(pointBean.getLatitude()), Double.parseDouble(pointBean.getLongitude()))
							,-47);
					baiduMap.showInfoWindow(infoWindow);
				}
			}

		}else{
			// Each entry is a two-element array with longitude first and latitude second, so an
			// entry [120.5, 30.2] becomes LatLng(30.2, 120.5).
			for (int i = 0; i <array.size() ; i++) {
				JsonArray jsonArray = parser.parse(array.get(i).toString()).getAsJsonArray();
				double latitude = Double.parseDouble(jsonArray.get(1).toString());
				double longitude = Double.parseDouble(jsonArray.get(0).toString());
				LatLng latLng = new LatLng(latitude, longitude);
				points.add(latLng);
			}
			PolylineOptions mOverlayOptions = new PolylineOptions()
					.points(points)
					.width(0)
					.color(0);
			if (trackLine != null) {
				trackLine.remove();
			}
			Polyline polyline = (Polyline) baiduMap.addOverlay(mOverlayOptions);
			trackLine = polyline;
			MarkerOptions markerOptions = new MarkerOptions()
					.flat(true)
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.car_easy_rent_car_icon_actual))
					.position(points.get(0));
			// segmentBearing needs at least two points, or it throws. A gpslist with a single
			// entry is drawn as a single point above.
			markerOptions.rotate((float) segmentBearing(0,polyline));
			if( carMarker != null ) {
				carMarker.remove();
			}
			carMarker = (Marker) baiduMap.addOverlay(markerOptions);
			carMarker.setZIndex(-1);

			// The first eligible update zooms to 15 over 1500 ms; every other update pans to the
			// first track point at the current zoom.
			if(animatePending && !initialCentered ){
				MapStatus mMapStatus = new MapStatus.Builder().target(points.get(0))
						.zoom(15)
						.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				baiduMap.animateMapStatus(mMapStatusUpdate,1500);
				animatePending = false;
			}else{
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(points.get(0));
				baiduMap.animateMapStatus(mMapStatusUpdate);
			}

			//首个点，或时间与坐标均有变化时，让车辆沿轨迹移动
			if(lastPoint == null || !JsonUtils.isEqual(lastPoint.getTime(), pointBean.getTime())
					&& (!JsonUtils.isEqual(lastPoint.getLatitude(), pointBean.getLatitude())
					|| !JsonUtils.isEqual(lastPoint.getLongitude(), pointBean.getLongitude()))){
				animateMarkerAlongRoute(polyline, carMarker);
			}
		}
	}

	/**
	 * 计算折线第 i 段的旋转角度
	 */
	private double segmentBearing(int i, Polyline line) {
		if (line == null) {
			return 0;
		}
		// A line of n points has segments 0 to n-2, so with two points only i = 0 is valid.
		if (i + 1 >= line.getPoints().size()) {
			throw new RuntimeException("index out of bonds");
		}
		LatLng startP = line.getPoints().get(i);
		LatLng endP = line.getPoints().get(i + 1);
		return bearingBetween(startP, endP);
	}

	/**
	 * 根据两点计算旋转角度
	 */
	private double bearingBetween(LatLng startPoint, LatLng endPoint) {
		// Returns an angle in degrees with north as 0. A segment with equal longitudes gives 0
		// heading north and 180 heading south. Otherwise the result is atan(slope) in degrees
		// minus 90, plus 180 when heading west. Due east gives -90, due west gives 90, and
		// north-east with slope 1 gives 45 - 90 = -45.
		double slope = slopeBetween(startPoint, endPoint);
		boolean isRevert = false;
		double baseAngle = 0;
		if (Double.MAX_VALUE == slope) {
			return (endPoint.latitude - startPoint.latitude) > 0 ? baseAngle
					: baseAngle + 180;
		}
		if ((endPoint.longitude - startPoint.longitude) < 0) {
			isRevert = true;
		}
		baseAngle = isRevert ? 180.0 : 0;
		return baseAngle + Math.atan(slope) / Math.PI * 180 - 90;
	}
	/**
	 * 计算直线的截距
	 */
	private double lineIntercept(double slope, LatLng p) {
		// Latitude is the y axis and longitude the x axis, so the line is lat = slope * lon +
		// intercept. For a vertical line the result goes unused, because the caller then keeps the
		// start longitude.
		return -slope * p.longitude + p.latitude;
	}

	/**
	 * 计算两点连线的斜率，竖直时返回 Double.MAX_VALUE
	 */
	private double slopeBetween(LatLng startPoint, LatLng endPoint) {
		// Example: from (lat 0, lon 0) to (lat 2, lon 1) the slope is 2 / 1 = 2.
		if (endPoint.longitude == (startPoint.longitude)) {
			return Double.MAX_VALUE;
		}

		return (endPoint.latitude - startPoint.latitude)
				/ (endPoint.longitude - startPoint.longitude);
	}

	/**
	 * 根据斜率计算每次移动的纬度步长
	 */
	private double moveStep(double slope) {
		// For slope m this is 0.0001 * |m| / sqrt(m^2 + 1), the latitude share of a 0.0001-degree
		// move along the line. So m = 1 gives about 0.0000707, m = 0 gives 0, and a vertical line
		// gets the full 0.0001.
		if (slope == Double.MAX_VALUE) {
			return 0.0001;
		}
		return Math.abs(0.0001 * slope / Math.sqrt(slope * slope + 1));
	}

	/**
	 * 让 marker 沿折线逐段移动
	 */
	public void animateMarkerAlongRoute(final Polyline polyline, final Marker marker) {
		// Runs on a new thread that walks each segment in turn. For each segment it posts a
		// rotation to the segment's bearing, refreshing the popup at the segment start if it is
		// open. It then steps latitude from start toward end by moveStep, posting one position per
		// step with 250 ms sleeps. For example, a due-south segment spanning 0.001 degrees takes
		// about 10 steps, or 2.5 seconds.
		Thread t = new Thread() {
			@Override
			public void run() {
				for (int j = 0; j < polyline.getPoints().size() - 1; j++) {
					final LatLng startPoint = polyline.getPoints().get(j);
					final LatLng endPoint = polyline.getPoints().get(j + 1);
					final LatLng startPoint2 = startPoint;
					final LatLng endPoint2 = endPoint;
					handler.post(new Runnable() {
						@Override
						public void run() {
							// onDestroy sets mapView to null, so this check stops posts that
							// arrive after the map is destroyed. onDestroy's
							// removeCallbacksAndMessages drops the queued ones.
							if (mapView == null) {
								return;
							}
							marker.setRotate((float) bearingBetween(startPoint2, endPoint2));
							if(infoWindow != null){
								infoWindow =null;
								System.gc();
								infoWindow = new InfoWindow(createPopupView(lastPoint),startPoint2
										,-47);
								baiduMap.showInfoWindow(infoWindow);
							}
						}
					});
					double slope = slopeBetween(startPoint, endPoint);
					// Southbound segments get a positive step, so j1 -= step lowers latitude;
					// northbound ones get a negative step, so latitude rises.
					boolean isReverse = startPoint.latitude > endPoint.latitude;
					double intercept = lineIntercept(slope, startPoint);
					double xMoveStep = isReverse ? moveStep(slope) : -1
							* moveStep(slope);

					// Loops while j1 is still on the start side of the end latitude. A zero step,
					// as for a due east or west segment, skips that segment's positions, so the
					// marker only rotates there.
					for (double j1 = startPoint.latitude; xMoveStep != 0 && !(isReverse ^ j1 > endPoint.latitude); j1 -= xMoveStep) {
						LatLng latLng;
						if (slope != Double.MAX_VALUE) {
							// Longitude comes from the line equation, lon = (lat - intercept) /
							// slope; a vertical segment keeps the start longitude.
							latLng = new LatLng(j1, (j1 - intercept) / slope);
						} else {
							latLng = new LatLng(j1, startPoint.longitude);
						}
						final LatLng finalLatLng = latLng;
						final LatLng startPoint1 = startPoint;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (mapView == null) {
									return;
								}
								marker.setPosition(startPoint1);
								marker.setPosition(finalLatLng);
							}
						});
						try {
							// An interrupt during this sleep, or one set earlier that this sleep
							// sees, ends the whole walk; posts already queued still run.
							Thread.sleep(250);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		};
		// The previous walk is interrupted before this one starts, so it stops at its next sleep
		// instead of moving the same marker alongside.
		if (moveThread != null) {
			moveThread.interrupt();
		}
		moveThread = t;
		t.start();
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * The MapView receives the activity's resume, pause and save-state calls through these
	 * overrides.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);

	}


	/**
	 * stopService runs even when bindService failed. Teardown then removes the marker, interrupts
	 * the move thread, clears and destroys the map, stops device location, drops the handler's
	 * queued posts and dismisses the dialog.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("---ondestory---");
		if (bound) {
			unbindService(this);
			bound = false;
		}

		stopService(new Intent(this, ActualTimePublicCarLocationService.class));

		if( carMarker != null ) {
			carMarker.remove();
			carMarker = null;
		}
		if (moveThread != null) {
			moveThread.interrupt();
		}
		baiduMap.clear();
		mapView.onDestroy();
		mapView = null;

		releaseLocationClient();

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 释放定位客户端
	 */
	private void releaseLocationClient(){
		// Does nothing unless the client exists and has started; the listener field is nulled
		// after it is unregistered.
		if (locationClient != null && locationClient.isStarted()){
			locationClient.unRegisterLocationListener(bdLocationListener);
			bdLocationListener = null;
			locationClient.stop();
			locationClient = null;
		}
	}

	/**
	 * 定位结果监听
	 */
	public class LocationReceiver implements BDLocationListener {
		/**
		 * A fix counts only when neither coordinate prints as "0.0". The first such fix saves city
		 * and coordinates under "user_info_car". The first counted fix, while initialCentered is
		 * true, saves the coordinates again, pans to the device and clears initialCentered, which
		 * lets drawCarPosition's zoom run. For example, fixes (0.0, 0.0) then (30.2, 120.5) count
		 * only the second.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				return;
			}
			double myLat = location.getLatitude();
			double myLng = location.getLongitude();
			myLatitude = String.valueOf(myLat);
			myLongitude = String.valueOf(myLng);
			if (firstLocation && !myLatitude.equals("0.0") && !myLongitude.equals("0.0")) {
				Map<String,String> myinfoMap = new HashMap<>();
				myinfoMap.put("city",location.getCity());
				myinfoMap.put("mylanStr",myLatitude);
				myinfoMap.put("mylonStr",myLongitude);
				CommonUtils.saveToPreferences(PublicCarLocationActivity.this, myinfoMap, "user_info_car");
				firstLocation = false;
			}

			if (myLatitude.equals("0.0") || myLongitude.equals("0.0")){
				return;
			}else{
				locationCount++;
			}

			myLatLng = new LatLng(myLat, myLng);

			if (locationCount==1&&initialCentered){
				Map<String,String> myinfoMap = new HashMap<>();
				myinfoMap.put("mylanStr",myLatitude);
				myinfoMap.put("mylonStr",myLongitude);
				CommonUtils.saveToPreferences(PublicCarLocationActivity.this, myinfoMap, "user_info_car");
				baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(myLatLng));
				initialCentered = false;
			}
		}
	}
}
