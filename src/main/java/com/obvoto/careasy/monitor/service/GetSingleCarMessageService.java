/*
 * Polls the server every five seconds for the latest GPS fix of one car and delivers it to a
 * listener as a PointBean. A client binds, sets a listener through getService, then calls
 * startTracking with the query values. Requests are sent only while the service runs and a
 * listener is set. onRequestComplete copies the first position record into the fields and builds a
 * new point from them for the listener. The fields outlive each response, so a reply whose first
 * record lacks a car number repeats the last known values.
 */
package com.obvoto.careasy.monitor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.baseadapter.bean.PointBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.monitor.bean.CarPositionBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取单辆车GPS服务
 */

public class GetSingleCarMessageService extends Service implements HttpRequestTask2.RequestCallback {

	private HttpRequestTask2 request;
	/**
	 * Set true in onCreate and false in onDestroy; the polling thread checks it before each
	 * request.
	 */
	private volatile boolean running = false;

	/**
	 * These fields keep the last accepted record between responses; they start null, so a point
	 * built before any valid record carries nulls.
	 */
	private String time;// 定位时间,也是位置更新的最近时间 GPS时间
	private String longitude; // 经度
	private String latitude;// 纬度
	private String direction; // 方向角度
	private String carNo;// 车牌号
	private String status; // 车辆状态
	private String speed; // 车辆速度
	private String location;// 车辆地址
	private String carSign; // 车牌编码
	private String gpsList; // gps列表

	private PointBean point = null;

	private volatile PointListener listener = null;

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return new LocalBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}

	@Override
	public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
		try {
			if (null != result) {
				Object success = result.get("result");
				// A null value under result makes equals throw; the catch then shows the system
				// error toast.
				if (success.equals("success")){
					String string = (String) result.get("model");
					// An empty model ends here without notifying the listener.
					if (TextUtils.isEmpty(string)){
						return;
					}
					Map<String, Object> map = JsonUtils.parseToMap(string);
					String positonStr = (String) map.get("position");
					List<CarPositionBean> positionBeanList = JsonUtils.fromJson(positonStr,
							new TypeToken<List<CarPositionBean>>() {
							});
					// Only the first record is used. An empty list makes get(0) throw and ends in
					// the error toast, while a record without a car number leaves the fields as
					// they were.
					if (positionBeanList != null && !JsonUtils.isEmpty(positionBeanList.get(0).getCarno())) {
						CarPositionBean bean = positionBeanList.get(0);
						time = bean.getTime();
						longitude = bean.getLongitude();
						latitude = bean.getLatitude();
						direction = bean.getDirection();
						carNo = bean.getCarno();
						status = bean.getStatus();
						speed = bean.getSpeed();
						location = bean.getLocation();
						carSign = bean.getCarsign();
						// A null gps list throws here after the other fields are already updated,
						// and the listener is not called.
						gpsList = bean.getGpslist().toString();
					}
					point = new PointBean();
					point.setTime(time);
					point.setLongitude(longitude);
					point.setLatitude(latitude);
					point.setDirection(direction);
					point.setCarno(carNo);
					point.setStatus(status);
					point.setSpeed(speed);
					point.setLocation(location);
					point.setCarsign(carSign);
					point.setGpslist(gpsList);
					// A fresh PointBean is handed over on each response, so the listener may keep
					// it without later responses changing it.
					listener.onPointReceived(point);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure above, including missing keys, an empty position list or a model that
			// does not parse, ends here with a toast and no point delivered.
			CommonUtils.showToast(GetSingleCarMessageService.this,
					getString(R.string.system_error));
		}
	}

	public class LocalBinder extends Binder {
		/**
		 * Each call starts another polling thread; the four values are captured once and sent
		 * unchanged on every request.
		 */
		public void startTracking(final String areaId, final String belongSource, final String sign, final String carNo) {
			new Thread() {
				public void run() {
					try {
						while (running) {
							if (listener != null) {
								request = new HttpRequestTask2(GetSingleCarMessageService.this, null);
								Map<String, String> paramsMap = new HashMap<String, String>();
								paramsMap.put("areaId", areaId);
								// The key is sent as written as the parameter name.
								paramsMap.put("belongSource", belongSource);
								paramsMap.put("sign", sign);
								paramsMap.put("carNo", carNo);
								request.setCallback(GetSingleCarMessageService.this);
								request.setRequestType(2);
								request.setSilentMode(true);
								request.execute(ApiUrls.singleCarPositionTimerUrl, paramsMap);
								// Five-second interval; the request is not awaited, so responses
								// arrive through the task's callback independently of this loop.
								sleep(5000);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		public GetSingleCarMessageService getService() {
			return GetSingleCarMessageService.this;
		}
	}

	public void setListener(PointListener listener) {
		this.listener = listener;
	}

	public interface PointListener {
		public void onPointReceived(PointBean point);
	}

}
