/*
 * Wraps a Baidu LocationClient that delivers periodic location fixes and sorts each one into an
 * error, invalid or received callback. Calls must run in the order create, configure, setListener,
 * then start; start throws if configure or setListener was skipped. stop unregisters and discards
 * the client, so configure must run again before the next start.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.viewmodel;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 位置获取管理类
 */
public class LocationHelper {

    private LocationClient locationClient;
    private LocationListener listener;
    /**
     * Passed unchanged to setScanSpan as the interval between location requests.
     */
    private int scanSpan;
    private Context context;


    private LocationHelper(Context context, int scanSpan) {
        this.context = context;
        this.scanSpan = scanSpan;
    }


    public static LocationHelper create(Context context, int scanSpan) {
        return new LocationHelper(context, scanSpan);
    }

    public LocationHelper configure() {
        // Each call builds a fresh client and registers the shared receiver on it.
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
        option.setCoorType("bd09ll"); // 返回百度经纬度坐标
        option.setScanSpan(scanSpan); // 发起定位请求的间隔
        option.setIsNeedAddress(true); // 需要地址信息
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true);  // GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); // 需要位置语义化结果
        option.setIsNeedLocationPoiList(true); // 需要POI结果，可以在BDLocation.getPoiList中得到
        option.setIgnoreKillProcess(false); // stop时杀死定位SDK的独立进程
        option.SetIgnoreCacheException(false); // 收集CRASH信息
        option.setEnableSimulateGps(false); // 过滤GPS仿真结果
        locationClient.setLocOption(option);
        return this;
    }

    private BDLocationListener locationReceiver = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The listener is used without a null check; it relies on start having verified it
            // before any fix arrives.
            if (bdLocation == null) {
                listener.onLocationError();
            } else {
                int locType = bdLocation.getLocType();
                // 定位失败的结果码
                if (locType == 62
                        || locType == 63
                        || locType == 67
                        || locType == 167
                        || locType == 0) {
                    listener.onLocationInvalid();
                } else {
                    listener.onLocationReceived(bdLocation.getCity(), bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAddrStr());
                }
            }
        }
    };

    /**
     * 获取位置信息监听器
     */
    public interface LocationListener {
        void onLocationError();
        void onLocationReceived(String city, double latitude, double longitude, String addressStr);
        void onLocationInvalid();
    }

    /**
     * 作为外部位置获取接收器，必须设置
     * @param listener 位置获取监听器
     */
    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * 开始监听位置信息
     */
    public void start() {
        // Fails fast rather than starting with no client or no listener to receive results.
        if (locationClient == null) {
            throw new RuntimeException("mLocationClient can not be null,please PTLocViewModel.init()");
        }
        if (listener == null) {
            throw new RuntimeException("mLocationResultListener can not be null,please PTLocViewModel.setLocationResultListener()");
        }
        locationClient.start();
    }

    /**
     * 停止监听位置信息
     */
    public void stop() {
        // Acts only on a started client. The receiver is unregistered before stopping, and nulling
        // the client makes a later start throw until configure runs again.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(locationReceiver);
            locationClient.stop();
            locationClient = null;
        }
    }

}
