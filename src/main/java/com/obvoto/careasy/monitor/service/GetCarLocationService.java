/*
 * Polls the server every eight seconds for car positions and status counts, in pages of up to 1000
 * cars, and hands each page to a registered listener. A client binds, gets the service through the
 * binder, sets a listener, then calls startTracking. The background loop sends requests only while
 * the service is running and a listener is set. Each response arrives in onRequestComplete, which
 * adds the page's counts to running sums, reports them, and moves the offset forward until the
 * sums reach the server's total; then it starts over from zero. The running flag, listener and
 * offset are shared between the polling thread and the callback.
 */
package com.obvoto.careasy.monitor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.monitor.bean.CarLocationBean;
import com.obvoto.careasy.monitor.bean.CarStatusListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取车辆位置服务
 */

public class GetCarLocationService extends Service implements HttpRequestTask2.RequestCallback {
	private String userId;
	private String type;
	private String areaId;
	private String carSign;
	private int offset;
	/**
	 * Sent as the page size; the counts in each response, not this value, decide how far the
	 * offset moves.
	 */
	private String maxCount = "1000";

	private HttpRequestTask2 task;
	/**
	 * Set in onCreate and cleared in onDestroy; the polling loop checks it before each request, so
	 * the loop ends once it wakes after destruction.
	 */
	private volatile boolean running = false;
	private List<CarLocationBean> locations = new ArrayList<CarLocationBean>();
	/**
	 * Running sums across the pages of one pass, reset once every car has been fetched so the
	 * next poll starts again from the first page.
	 */
	private int totalCount = 0;
	private int noTaskCarSize = 0;
	private int taskCarSize = 0;
	/**
	 * Replaced only when a response carries a non-empty car list, so a page without one reports
	 * the previous page's list again.
	 */
	private List<CarStatusListBean> carStatusList = new ArrayList<CarStatusListBean>();

	private volatile LocationsListener listener = null;

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		if (task != null) {
			// Cancels only the most recently started request; the polling thread itself ends on
			// its next check of running.
			task.cancel(true);
		}
	}

	@Override
	public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
		if (result != null) {
			try {
				// Cleared first so that a page without position data reports an empty list rather
				// than the previous page's positions.
				locations.clear();
				String success = (String) result.get("result");
				String message = (String) result.get("message");
				String model = (String) result.get("model");

				if (!JsonUtils.isEmpty(success)) {
					if ("success".equals(success)) {
						Map<String, Object> map = JsonUtils.parseToMap(model);
						String noTaskCarSizeStr = (String) map.get("noTaskCarSize");
						String taskCarSizeStr = (String) map.get("taskCarSize");
						String positionStr = (String) map.get("position");
						String total = (String) map.get("total");
						String carListStr = (String) map.get("carList");
						// A missing or non-numeric count makes Integer.valueOf throw; the catch
						// below then skips the listener and the offset update.
						noTaskCarSize = noTaskCarSize + Integer.valueOf(noTaskCarSizeStr);
						taskCarSize = taskCarSize + Integer.valueOf(taskCarSizeStr);
						totalCount = totalCount + Integer.valueOf(noTaskCarSizeStr) + Integer.valueOf(taskCarSizeStr);

						if (!JsonUtils.isEmpty(positionStr)) {
							locations = JsonUtils.fromJson(positionStr,
									new TypeToken<List<CarLocationBean>>() {
									});
						}

						if (!JsonUtils.isEmpty(carListStr)) {
							carStatusList = JsonUtils.fromJson(carListStr,
									new TypeToken<List<CarStatusListBean>>() {
									});
						}

						// The counts passed here are cumulative sums that include this page, while
						// locations holds only this page's positions.
						listener.onLocationsUpdated(locations, totalCount + "", noTaskCarSize + "", taskCarSize + "",
								total + "", carStatusList);

						// Example with a total of 2500: pages of 1000, 1000 and 500 cars raise
						// totalCount to 1000, 2000 and 2500. The first two pages set offset to
						// 1000 and 2000; the third is not below the total, so all sums reset and
						// the next poll asks for offset 0.
						if (totalCount < Integer.valueOf(total)) {//说明还是有车辆未获取到
							offset = totalCount;
						} else {
							offset = 0;
							totalCount = 0;
							noTaskCarSize = 0;
							taskCarSize = 0;
						}


					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public class LocalBinder extends Binder {
		public void startTracking(final String userId, final String type, final String areaId, final String CarSign,
								  int offset, final String sign) {
			GetCarLocationService.this.userId = userId;
			GetCarLocationService.this.type = type;
			GetCarLocationService.this.areaId = areaId;
			GetCarLocationService.this.carSign = CarSign;
			// Stored in the field because the loop reads the field, not this parameter, so offsets
			// that onRequestComplete sets later take effect on the next request built.
			GetCarLocationService.this.offset = offset;
			// Each call starts another polling thread, and all of them share the running flag,
			// listener and offset.
			new Thread() {
				public void run() {
					try {
						while (running) {
							if (listener != null) {

								// A new task is built for every poll; the field keeps only the
								// latest one, so onDestroy can cancel it.
								task = new HttpRequestTask2(GetCarLocationService.this, null);
								Map<String, String> paramsMap = new HashMap<String, String>();
								paramsMap.put("userId", userId);
								paramsMap.put("type", areaId);
								paramsMap.put("areaId", CarSign);
								paramsMap.put("offset", GetCarLocationService.this.offset + "");
								paramsMap.put("max", maxCount);
								paramsMap.put("carSign", sign);
								task.setCallback(GetCarLocationService.this);
								task.setRequestType(2);
								task.setSilentMode(true);
								task.execute(ApiUrls.allCarPositionTimerUrl, paramsMap);
								// Eight-second interval between requests; the loop does not wait
								// for the response, which comes back through onRequestComplete.
								sleep(8000);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		public GetCarLocationService getService() {
			return GetCarLocationService.this;
		}
	}

	public void setListener(LocationsListener listener) {
		this.listener = listener;
	}

	public interface LocationsListener {
		public void onLocationsUpdated(List<CarLocationBean> locations, String totalCount, String noTaskCarSize, String taskCarSize, String total, List<CarStatusListBean> carStatusList);
	}

}
