/*
 * Shows one car's recorded route on a Baidu map. onCreate reads the car number and order id from
 * the intent, sets up the map and title, then requests the GPS points for that id. Each returned
 * point is parsed into a LatLng; drawTrace clears the map, drops start and end markers and hands
 * the point list to a background thread. That thread posts the list to drawHandler, which draws
 * the red polyline on the main thread. The activity forwards pause, resume and destroy to the
 * MapView and frees both marker icons on destroy.
 */
package com.obvoto.careasy.jiaoche.gongwuplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.jiaoche.gongwuplatform.bean.LatLngBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @function：地图跟踪
 *
 */
public class TraceCarActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Log tag for the server reply.
	 */
	public static String TAG2 = TraceCarActivity.class.getName();
	private BaiduMap baiduMap;
	private MapView mapView;
	
	String orderId;
	String carNo;
	/**
	 * Set by drawPolyline to the line just added.
	 */
	Polyline tracePolyline;
	/**
	 * Set by drawTrace; clearMap resets lastMarker to null.
	 */
	private Marker startMarker, endMarker, lastMarker;
	/**
	 * Both icons are created with the activity and recycled in onDestroy.
	 */
	BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_qi_normal);
	BitmapDescriptor endIcon = BitmapDescriptorFactory.fromResource(R.mipmap.car_easy_map_zhong_normal);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaoche_tracecar);
		// Must come before showTraceTitle, which puts carNo into the title, and before loadTrace,
		// which sends orderId.
		readIntentExtras();
		initMapView();
		showTraceTitle();
		// Needs mapView, so it follows initMapView.
		initMap();
		loadTrace();
	}

	private void initMap(){
		baiduMap = mapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		baiduMap.setMapStatus(msu);
	}



	private void showTraceTitle() {
		ActionBarTitleHelper helper = new ActionBarTitleHelper();
		// A missing carno extra makes the title start with the text null.
		helper.bindTitleBar(this, carNo + getResources().getString(R.string.cartrace));
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				carNo = bundle.getString("carno");
				orderId = bundle.getString("id");
			}
		}
	}

	private void initMapView() {
		mapView = (MapView)findViewById(R.id.cartracemap);
	}

	private void loadTrace() {
		requestTraceData();
	}
	public void clearMap(){
		// Removes every overlay, so markers and the line from an earlier load go before the
		// redraw.
		baiduMap.clear();
		lastMarker = null;
	}

	private void requestTraceData() {
		HttpRequestTask2 requestTask = new HttpRequestTask2(this,null);
		Map<String, String> params = new HashMap<>();
		// The order id is sent under the key id.
		params.put("id",orderId);
		requestTask.setRequestType(0);
		requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

			@Override
			public void onResponse(Map<String, Object> resultMap, Map<String, String> headMap) {
				Log.e(TAG2, "resultMap:" + resultMap);
				// On failure the server's message is shown and the map is left unchanged.
				boolean flag = resultMap.get("result").equals("success");
				if(!flag){
					showToast(resultMap.get("message").toString());
				}else{
					String str = resultMap.get("model").toString();
					Log.e("gac","str:"+str);
					// The points are in the gpslist field of the model object.
					String liststr =JsonUtils.jsonToMap(str).get("gpslist").toString();
					Log.e("gac","liststr:"+liststr);
					List<LatLngBean> list = JsonUtils.fromJson(liststr, new TypeToken<List<LatLngBean>>() {});
					// No points shows the noguiji text and draws nothing.
					if (list == null || list.size() == 0) {
						showToast(getString(R.string.noguiji));
					} else {
						List<LatLng> iiList = new ArrayList<>();
						for(int i=0;i< list.size();i++){
							// Latitude and longitude arrive as strings; a non-numeric one makes
							// parseDouble throw NumberFormatException.
							iiList.add(new LatLng(Double.parseDouble(list.get(i).getLat()),Double.parseDouble(list.get(i).getLon())));
						}
						drawTrace(iiList);
					}
				}
			}
		});

		requestTask.execute(ApiUrls.carlineUrl,params);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {

		}
	}
	private void drawTrace(final List<LatLng> points){
		clearMap();
		for(int i=0;i<points.size();i++){
			Log.e("gac","lat:"+points.get(i).latitude+" log:" +points.get(i).longitude);
		}
		// Centres the map on the first point; callers pass at least one point.
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
		MarkerOptions ooA = new MarkerOptions().position(points.get(0)).icon(startIcon).zIndex(9).draggable(true);
		ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
		startMarker = (Marker) baiduMap.addOverlay(ooA);

		// With a single point the start and end markers sit at the same place.
		MarkerOptions ooB = new MarkerOptions().position(points.get(points.size() - 1)).icon(endIcon).zIndex(9).draggable(true);
		ooB.animateType(MarkerOptions.MarkerAnimateType.drop);
		endMarker = (Marker) baiduMap.addOverlay(ooB);
		Log.e("gac","drawTraceTask");
		// The thread copies all points and posts one message at the last index, and only when
		// there are two or more points. Example: 5 points post one message at i = 4 holding all 5,
		// while 1 point posts nothing, so no line is drawn.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<LatLng> sublist = new ArrayList<>();
				for (int i = 0; i < points.size(); i++) {
					sublist.add(points.get(i));
					if (i >= 1 && i == points.size() - 1) {
						Message msg = new Message();
						msg.obj = sublist;
						drawHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and the
	 * overlay is added on that thread.
	 */
	private Handler drawHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<LatLng> point = (List<LatLng>) msg.obj;
			drawPolyline(point);
		}
	};

	//绘制轨迹点
	private void drawPolyline(List<LatLng> point){
		// The colour is ARGB: alpha 0xAA over pure red, so the line is partly see-through; the
		// width is 10.
		OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(point);
		tracePolyline = (Polyline) baiduMap.addOverlay(ooPolyline);

		tracePolyline.setDottedLine(false);
	}

	@Override
	protected void onDestroy() {
		// The MapView needs the activity's lifecycle calls forwarded; the icons are recycled after
		// the map is destroyed.
		mapView.onDestroy();
		super.onDestroy();
		startIcon.recycle();
		endIcon.recycle();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

}
