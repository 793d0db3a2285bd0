/*
 * Shows the user's saved home and company addresses, lets them open a picker to set either one,
 * and deletes either one through the server. On create it starts a Baidu location client. The
 * first accepted fix is smoothed and stored as currentLatLng and city, the client is stopped, and
 * the address list is fetched with those coordinates. The list response comes back to onResponse,
 * which fills both rows and the two address ids that the delete buttons and the picker read. A
 * picker result or a successful delete fetches the list again, so the rows are redrawn from the
 * server's latest answer.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Implements RequestCallback so the address-list request can report straight to this activity,
 * while deletes use their own callback.
 */
public class CommonAddressActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private TextView companyAddressText;
    private TextView homeAddressText;
    private LinearLayout homeAddressLayout;
    private LinearLayout companyAddressLayout;
    private ImageView deleteHomeButton;
    private ImageView deleteCompanyButton;
    /**
     * Sent to the picker as the "upOrDown" extra to say which of the two rows is being set.
     */
    private static String homeType = "home";
    private static String companyType = "company";
    private Dialog dialog;
    private LocationClient locationClient;
    /**
     * Null until handleLocation gets coordinates, either from a fix or from stored preferences;
     * the list request and the picker launch both read it.
     */
    private LatLng currentLatLng;
    /**
     * History for smoothLocation: each record holds a fix and the wall-clock milliseconds when it
     * was recorded; it is trimmed so the averaging loop sees at most five records.
     */
    private LinkedList<LocationRecord> recentLocations = new LinkedList<>();
    /**
     * Null until a fix reports a city or the preference fallback supplies one; it is passed to the
     * picker as the "city" extra.
     */
    private String city;
    /**
     * Only location types 161, 61 (GPS) and 66 are used; every other result is dropped, so no
     * addresses load until such a fix arrives.
     */
    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                if (location.getLocType() == 161 || location.getLocType() == 61 || location.getLocType() == 66) {
                    // smoothLocation may overwrite this location's coordinates in place, so the
                    // bundle passes on the averaged point.
                    Bundle locBundle = smoothLocation(location);
                    locBundle.putParcelable("loc", location);
                    handleLocation(locBundle);
                }
            }
        }
    };
    /**
     * An empty id means no saved address. The delete handlers return early on it, and
     * handleAddressData rewrites both ids on each list response.
     */
    private String homeAddressId = "";
    private String companyAddressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_common_address_activity);
        initTitle();
        // Views are bound before listeners are attached and before location starts, because a
        // location fix leads to handleAddressData writing into these views.
        bindViews();
        setClickListeners();
        initLocationClient();
    }

    private void initLocationClient() {
        locationClient = new LocationClient(this.getApplicationContext());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption clientOption = new LocationClientOption();
        clientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        clientOption.setCoorType("bd09ll");
        // Asks for a new fix every 1000 ms, so the listener keeps firing until the client is
        // stopped.
        clientOption.setScanSpan(1000);
        clientOption.setIsNeedAddress(true);
        clientOption.setOpenGps(true);
        clientOption.setLocationNotify(true);
        clientOption.setIsNeedLocationDescribe(true);
        clientOption.setIsNeedLocationPoiList(true);
        // The client is stopped by hand in handleLocation, or at activity destroy if still running.
        clientOption.setIgnoreKillProcess(false);
        clientOption.SetIgnoreCacheException(false);
        clientOption.setEnableSimulateGps(false);
        locationClient.setLocOption(clientOption);
        locationClient.start();
    }

    private void showDeleteDialog(boolean flag, final String addressId) {
        // The new dialog replaces the field, which onDestroy uses to dismiss whichever dialog is
        // still open.
        dialog = CommonUtils.showDialog(this, View.inflate(this, R.layout.car_easy_logout, null));
        Button btn_confirm = (Button) dialog.findViewById(R.id.bt_confirm);
        // The layout's second button is relabelled here and used as cancel.
        Button btn_cancel = (Button) dialog.findViewById(R.id.bt_switch);
        btn_cancel.setText(getResources().getString(R.string.dialogcancel));
        TextView tv_show = (TextView) dialog.findViewById(R.id.tv_show);
        // true selects the home-address prompt and false selects the company one; the id to delete
        // comes with it from onClick.
        if (flag) {
            tv_show.setText(getResources().getString(R.string.delete_home_address));
        } else {
            tv_show.setText(getResources().getString(R.string.delete_company_address));
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteAddress(addressId);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(String addressId) {
        // With no network the delete is skipped without any message.
        if (NetworkUtil2.isNetworkAvailable(CommonAddressActivity.this)) {
            // The stored auth id, or an empty string if none is saved, identifies the user to the
            // server.
            String authId = CommonUtils.getPreferences(CommonAddressActivity.this, "user_info_car").getString("auth_id", "");
            Map<String, String> map = new HashMap<>();
            map.put("authId", authId);
            map.put("customerPersonAddressId", addressId);
            HttpRequestTask2 task2 = new HttpRequestTask2(CommonAddressActivity.this, null);
            task2.setType(0);
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                                  @Override
                                  public void onResponse(Map<String, Object> response, Map<String, String> errorMsg) {
                                      try {
                                          if (response != null) {
                                              String result = (String) response.get("result");
                                              String result_msg = (String) response.get("message");
                                              // On "success" the server's message is shown and the
                                              // list is fetched again, so the deleted row falls
                                              // back to its placeholder.
                                              if (!JsonUtils.isEmpty(result)
                                                      && "success".equals(result)) {
                                                  CommonUtils.showToast(CommonAddressActivity.this, result_msg);
                                                  loadCommonAddresses();
                                              } else if (!TextUtils.isEmpty(result_msg) && !TextUtils.equals("null", result_msg)) {
                                                  CommonUtils.showToast(CommonAddressActivity.this, result_msg);
                                              }
                                          } else {
                                              CommonUtils.showToast(CommonAddressActivity.this, getString(R.string.system_error));
                                          }
                                      } catch (Exception e) {
                                          // Covers a non-String "result" or "message" value, since
                                          // the casts above would throw.
                                          e.printStackTrace();
                                          CommonUtils.showToast(CommonAddressActivity.this, getString(R.string.system_error));
                                      }
                                  }
                              }

            );
            task2.execute(ApiUrls.deleteCustomerAddressUrl, map);
        }
    }

    /**
     * 获取常用地址
     */
    private void loadCommonAddresses() {
        // Needs currentLatLng to be set. The callers guarantee this: handleLocation sets it first,
        // onActivityResult checks it, and delete buttons appear only after a list has loaded.
        if (NetworkUtil2.isNetworkAvailable(CommonAddressActivity.this)) {
            String authId = CommonUtils.getPreferences(CommonAddressActivity.this, "user_info_car").getString("auth_id", "");
            Map<String, String> map = new HashMap<>();
            map.put("authId", authId);
            // Coordinates are sent as decimal strings built by string concatenation.
            map.put("lng", currentLatLng.longitude + "");
            map.put("lat", currentLatLng.latitude + "");

            HttpRequestTask2 task2 = new HttpRequestTask2(CommonAddressActivity.this, null);
            task2.setType(0);
            // The reply goes to this activity's onResponse.
            task2.setCallback(CommonAddressActivity.this);
            task2.execute(ApiUrls.customerAddressUrl, map);
        }
    }

    private void setClickListeners() {
        deleteHomeButton.setOnClickListener(this);
        deleteCompanyButton.setOnClickListener(this);
        homeAddressLayout.setOnClickListener(this);
        companyAddressLayout.setOnClickListener(this);
    }

    private void bindViews() {
        homeAddressText = (TextView) findViewById(R.id.tv_home_address);
        homeAddressLayout = (LinearLayout) findViewById(R.id.ll_home_address);
        companyAddressText = (TextView) findViewById(R.id.tv_company_address);
        companyAddressLayout = (LinearLayout) findViewById(R.id.ll_company_address);
        deleteHomeButton = (ImageView) findViewById(R.id.iv_delete_home);
        deleteCompanyButton = (ImageView) findViewById(R.id.iv_delete_company);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CommonAddressActivity.class);
        context.startActivity(starter);
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.commonaddress));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping a row opens the picker even when no address is saved; in that case the id passed
        // is empty.
        if (id == R.id.ll_home_address) {
            openPickUpLocation(homeType, homeAddressId);
        } else if (id == R.id.ll_company_address) {
            openPickUpLocation(companyType, companyAddressId);
        } else if (id == R.id.iv_delete_home) {
            // Nothing is saved for this row, so there is nothing to delete and no dialog opens.
            if (JsonUtils.isEmpty(homeAddressId)) {
                return;
            }

            showDeleteDialog(true, homeAddressId);

        } else if (id == R.id.iv_delete_company) {
            if (JsonUtils.isEmpty(companyAddressId)) {
                return;
            }

            showDeleteDialog(false, companyAddressId);
        }
    }

    /**
     * 启动输入地址页面
     */
    private void openPickUpLocation(String objectVersionNo, String customerPersonAddressId) {
        Intent intent = new Intent(this, PickUpLocationActivity.class);
        // The first argument holds homeType or companyType, not a version number.
        intent.putExtra("upOrDown", objectVersionNo);
        // This may still be null if no fix or stored location has arrived yet.
        intent.putExtra("addressLang", currentLatLng);
        intent.putExtra("customerPersonAddressId", customerPersonAddressId);
        intent.putExtra("city", city);
        // Request code 9 is matched in onActivityResult.
        startActivityForResult(intent, 9);
    }

    /**
     * 包含返回值的界面返回后调用此方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9) {
            // A null result means the picker was left with no change, so no reload happens;
            // before the first fix the reload is left to handleLocation.
            if (data == null || currentLatLng == null) {
                return;
            }

            loadCommonAddresses();
        }
    }

    /**
     * 平滑当前所定位点
     *
     * @param location 当前所定位的位置
     */
    private Bundle smoothLocation(BDLocation location) {
        Bundle returnBundle = new Bundle();
        // The first two fixes are only recorded, because speed needs history. For these,
        // "iscalculate" is 0 and the point is left unchanged.
        if (recentLocations.isEmpty() || recentLocations.size() < 2) {
            LocationRecord item = new LocationRecord();
            item.location = location;
            item.timestamp = System.currentTimeMillis();
            returnBundle.putInt("iscalculate", 0);
            recentLocations.add(item);
        } else {
            // 只保留最近的历史点
            if (recentLocations.size() > 5) {
                recentLocations.removeFirst();
            }
            double sumSpeed = 0;
            for (int i = 0; i < recentLocations.size(); i++) {
                LatLng lastPoint = new LatLng(recentLocations.get(i).location.getLatitude(), recentLocations.get(i).location.getLongitude());
                LatLng curPoint = new LatLng(location.getLatitude(), location.getLongitude());
                double distance = DistanceUtil.getDistance(lastPoint, curPoint);
                // Milliseconds since that record was taken. A zero gap gives infinity, or NaN when
                // the distance is also zero, and either value fails the range test below.
                double timeGap = System.currentTimeMillis() - recentLocations.get(i).timestamp;
                // Example: 20 m from a record taken 1000 ms ago adds 20 / 1000 / 1000 = 2e-05,
                // multiplied by that record's weight.
                sumSpeed += distance / timeGap / 1000.0 * LocationUtil.weights[i];
            }
            // Only a weighted speed strictly inside this band triggers smoothing; slower or faster
            // results keep the raw fix.
            if (sumSpeed > 9.99e-06 && sumSpeed < 5e-05) {
                // The new point becomes the midpoint between itself and the most recent record
                // only, not the whole history.
                location.setLongitude((recentLocations.get(recentLocations.size() - 1).location.getLongitude() + location.getLongitude()) / 2);
                location.setLatitude((recentLocations.get(recentLocations.size() - 1).location.getLatitude() + location.getLatitude()) / 2);
                returnBundle.putInt("iscalculate", 1);
            } else {
                returnBundle.putInt("iscalculate", 0);
            }
            LocationRecord item = new LocationRecord();
            item.location = location;
            item.timestamp = System.currentTimeMillis();
            // The possibly averaged fix is stored, so later averages build on already-smoothed
            // points.
            recentLocations.add(item);
        }
        return returnBundle;
    }

    /**
     * 处理定位请求所返回的定位信息
     */
    private void handleLocation(Bundle bundle) {
        try {
            BDLocation location = bundle.getParcelable("loc");
            if (location != null) {
                LatLng appCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                String cityName = location.getCity();
                if (!JsonUtils.isEmpty(cityName)) {
                    // When the city name contains the city_n resource text, its last character is
                    // dropped before the name is stored.
                    if (cityName.contains(getResources().getString(R.string.city_n))) {
                        city = cityName.substring(0, cityName.length() - 1);
                    } else {
                        city = cityName;
                    }
                }
                // Set before loadCommonAddresses, which reads it.
                currentLatLng = appCurrentLatLng;
                loadCommonAddresses();
            } else {
                // Fallback for a bundle without a location: it uses coordinates and a city saved
                // in the "user_info_car" preferences. An empty value or the text "null" counts as
                // missing, and then nothing loads.
                SharedPreferences mySharePreferences = CommonUtils.getPreferences(this, "user_info_car");
                String mylan = mySharePreferences.getString("mylanStr", "");
                String mylon = mySharePreferences.getString("mylonStr", "");
                city = mySharePreferences.getString("city", "");
                double lat;
                double lon;
                if (!TextUtils.isEmpty(mylan) && !TextUtils.equals("null", mylan)
                        && !TextUtils.isEmpty(mylon) && !TextUtils.equals("null", mylon)) {
                    // A malformed stored number throws here and lands in the empty catch below.
                    lat = Double.valueOf(mylan);
                    lon = Double.valueOf(mylon);
                    currentLatLng = new LatLng(lat, lon);
                    loadCommonAddresses();
                }
            }

            // Stopping here makes this a one-shot lookup; if an exception occurs first, the client
            // keeps running until the activity is destroyed.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {

        }

    }

    /**
     * One smoothing-history entry: a fix and the System.currentTimeMillis value when it was
     * recorded.
     */
    private static class LocationRecord {
        BDLocation location;
        long timestamp;
    }

    /**
     * Handles the address-list reply. The "model" string holds JSON with the home and company
     * entries, each of which is itself a JSON string.
     */
    @Override
    public void onResponse(Map<String, Object> response, Map<String, String> errorMsg) {
        try {
            if (response != null) {
                String result = (String) response.get("result");
                String message = (String) response.get("message");
                if (!JsonUtils.isEmpty(result)
                        && "success".equals(result)) {
                    String model = (String) response.get("model");
                    // A success reply with no model changes nothing on screen.
                    if (JsonUtils.isEmpty(model)) {
                        return;
                    }

                    Map<String, Object> modelMap = JsonUtils.toMap(model);
                    handleAddressData(modelMap);
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showToast(CommonAddressActivity.this, message);
                }
            } else {
                CommonUtils.showToast(CommonAddressActivity.this, getResources().getString(R.string.system_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(CommonAddressActivity.this, getResources().getString(R.string.system_error));
        }
    }

    /**
     * 处理地址数据
     */
    private void handleAddressData(Map<String, Object> modelMap) {
        Map<String, Object> homeAddressMap;
        // Home and company are handled the same way. A missing entry or an empty address shows the
        // setup placeholder and hides the delete button.
        String customerHomeAddress = (String) modelMap.get("customerHomeAddress");
        if (!JsonUtils.isEmpty(customerHomeAddress)) {
            homeAddressMap = JsonUtils.toMap(customerHomeAddress);
            String address = (String) homeAddressMap.get("address");
            if (!JsonUtils.isEmpty(address)) {
                homeAddressText.setText(address);
                deleteHomeButton.setVisibility(View.VISIBLE);
            } else {
                homeAddressText.setText(getResources().getString(R.string.Setup_home_address));
                deleteHomeButton.setVisibility(View.GONE);
            }

            // The id is taken even when the address is empty, so the picker can still receive it.
            homeAddressId = (String) homeAddressMap.get("customerPersonAddressId");
        } else {
            homeAddressText.setText(getResources().getString(R.string.Setup_home_address));
            deleteHomeButton.setVisibility(View.GONE);
            // With no home entry the id is cleared, so the delete button's handler returns early.
            homeAddressId = "";
        }

        Map<String, Object> companyAddressMap;
        String customerCompanyAddress = (String) modelMap.get("customerCompanyAddress");
        if (!JsonUtils.isEmpty(customerCompanyAddress)) {
            companyAddressMap = JsonUtils.toMap(customerCompanyAddress);
            String address = (String) companyAddressMap.get("address");
            if (!JsonUtils.isEmpty(address)) {
                companyAddressText.setText(address);
                deleteCompanyButton.setVisibility(View.VISIBLE);
            } else {
                companyAddressText.setText(getResources().getString(R.string.Setup_company_address));
                deleteCompanyButton.setVisibility(View.GONE);
            }

            companyAddressId = (String) companyAddressMap.get("customerPersonAddressId");
        } else {
            companyAddressText.setText(getResources().getString(R.string.Setup_company_address));
            deleteCompanyButton.setVisibility(View.GONE);
            companyAddressId = "";
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a delete dialog still showing so its window does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Only runs if handleLocation never stopped the client, for example when no accepted fix
        // arrived or an exception cut it short.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        super.onDestroy();
    }
}
