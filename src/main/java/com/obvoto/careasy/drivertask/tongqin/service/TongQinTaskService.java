/*
 * Polls the server every 5 seconds for one driver task's details and hands each parsed result to a
 * single registered listener. A client binds with a "driver_task_id" extra or sets the id through
 * LocalBinder, then registers the listener; until a listener is set, or while setEnabled(false) is
 * in effect, the scheduled ticks send nothing. Each sending tick builds a fresh HttpRequestTask2
 * whose callback is this service, so results arrive in onResult. driverTaskId, listener and
 * enabled are shared between the binder methods, the scheduler thread and the request callback.
 */
package com.obvoto.careasy.drivertask.tongqin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.drivertask.tongqin.constant.TaskUrls;
import com.obvoto.careasy.drivertask.tongqin.bean.TongqinTaskDetailsBean;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TongQinTaskService extends Service implements
		HttpRequestTask2.RequestCallback {
	private HttpRequestTask2 taskRequest;


	/**
	 * Sent as the "driverTaskId" parameter on every poll; stays "" until onBind or LocalBinder
	 * sets it.
	 */
	public String driverTaskId = "";

	private OnDetailsLoadedListener listener = null;

	private boolean enabled = true;

	//开启一个线程池
	private ScheduledExecutorService scheduler = Executors
			.newScheduledThreadPool(1);

	@Override
	public void onCreate() {
		super.onCreate();
		//创建定时任务
		TimerTask task = createPollTask();
		// 服务创建后立即开始执行，每隔5s执行任务
		scheduler.scheduleAtFixedRate(task, 0, 5, TimeUnit.SECONDS);
	}

	/**
	 * 创建轮询的定时任务
	 */
	private TimerTask createPollTask() {
		return new TimerTask() {
			public void run() {
				// Both conditions are re-read on every tick, so setting a listener or toggling
				// enabled takes effect from the next 5-second tick.
				if (listener != null && enabled) {
					// 初始化网络请求
					taskRequest = new HttpRequestTask2(TongQinTaskService.this,
							null);
					// 请求参数
					Map<String, String> requestParams = new HashMap<>();
					requestParams.put("driverTaskId", driverTaskId);
					taskRequest.setCallback(TongQinTaskService.this);
					taskRequest.setRequestType(2);
					taskRequest.setSilentMode(true);
					// 发送请求
					taskRequest.execute(TaskUrls.driverTaskInfoUrl,
							requestParams);
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//关闭线程池、停止任务调度
		scheduler.shutdown();
	}


	@Override
	public IBinder onBind(Intent intent) {
		if (intent != null) {
			String str=intent.getStringExtra("driver_task_id");
			if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(str))) {
				// A null or empty extra leaves the previous id in place rather than clearing it.
				driverTaskId = str;
			}
		}
		return new LocalBinder();
	}


	public interface OnDetailsLoadedListener {
		/**
		 * 加载到数据时回调
		 */
		void onDetailsLoaded(TongqinTaskDetailsBean bean);

	}

	//请求完成后的回调
	@Override
	public void onResult(Map<String, Object> result,
			Map<String, String> requestParams) {
		try {

			// Only a "success" result reaches the listener; any other result is dropped without a
			// callback.
			if (result != null) {
				if ("success".equals(result.get("result"))) {
					// If "model" is absent this throws, and the catch below only prints the stack
					// trace.
					String returnObject = result.get("model").toString();
					TongqinTaskDetailsBean detailsBean = JsonUtils.getGson().fromJson(returnObject,
							TongqinTaskDetailsBean.class);
					if(detailsBean==null){
						throw new IllegalStateException("detailsBean is null");
					}
					if (listener != null) {
						listener.onDetailsLoaded(detailsBean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnDetailsLoadedListener(OnDetailsLoadedListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean enabled){
		this.enabled=enabled;
	}

	public class LocalBinder extends Binder {
		public void setDriverTaskId(String driverTaskId) {
			TongQinTaskService.this.driverTaskId = driverTaskId;
		}
		public TongQinTaskService getService() {
			return TongQinTaskService.this;
		}
	}

}
