/*
 * Shows the certified details of either the ID card or the driving licence, chosen by the
 * "auth_type" launch extra that the status screen sets to "idcard" or "driver". showAuthDetail
 * reveals the matching layout and starts one request to personalAuthInfoUrl with the stored
 * auth_id. Its callback copies the chosen section into fields and, only when that section's switch
 * is "YES", fills the text views, masking the card or licence number with maskNumber. A tap on the
 * appeal button opens AppealModifyInfoActivity with type 10 for the ID card and 11 otherwise.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.authappeal.AppealModifyInfoActivity;
import com.obvoto.careasy.baselib.base.mysetting.bean.AllAuthBean;
import com.obvoto.careasy.baselib.base.mysetting.bean.DriverAuthBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.HashMap;
import java.util.Map;

public class BasicInfoCertificationAuthIdCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView realNameView, idCardDateView, idNumberView;
    private TextView driverNameView, driverNumberView, driverCarTypeView, driverPeriodView;
    private LinearLayout idCardLayout, driverLayout;

    private String driverRealName, authClass, licenseNumber;
    // Valid until date.
    private String validDate;
    private String expirationDate;
    /**
     * Switch values from the response. The matching text views are filled only when the value is
     * "YES".
     */
    private String driverSwitch, idCardSwitch;
    private String realName, idNumber;
    private String authType;
    private TextView appealStartView;

    /**
     * bindViews must come before showAuthDetail, which changes the visibility of the layouts it
     * finds and starts the request that fills its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_basic_info_activity_ca_idcard_detail);
        initTitleBar();
        bindViews();
        showAuthDetail();
    }


    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.certifi_auth_detail));
    }


    @Override public void onBackPressed() {
        finish();
    }


    private void showAuthDetail() {
        // When auth_type is missing or is neither "driver" nor "idcard", neither layout's
        // visibility is changed and no request is sent.
        Intent data = getIntent();
        if (data != null) {
            authType = data.getStringExtra("auth_type");
        }
        if ("driver".equals(authType)) {
            driverLayout.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.GONE);
            loadDriverDetail();
        } else if ("idcard".equals(authType)) {
            driverLayout.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.VISIBLE);
            loadIdCardDetail();
        }
    }


    /**
     * Mask the middle digits of a number.
     *
     * @param number number to mask
     * @return masked number
     */
    private String maskNumber(String number) {
        // Keeps the first three and last two characters and puts a star in place of each character
        // between them, so the length is unchanged: "12345678" becomes "123***78". Input that
        // JsonUtils.isEmpty reports as empty gives an empty string. Five or fewer characters are
        // returned unmasked, which keeps the two kept ends from overlapping.
        if (JsonUtils.isEmpty(number)) return "";

        int length = number.length();
        if (length <= 5) return number;

        StringBuilder stars = new StringBuilder("");
        for (int i = 0; i < length - 5; i++) {
            stars.append("*");
        }
        return number.substring(0, 3) + stars.toString() + number.substring(length - 2, length);
    }


    private void fillDriverInfo() {
        // The switch is checked again here, so a call with any value other than "YES" leaves the
        // driver views untouched.
        if (!TextUtils.isEmpty(driverSwitch) && driverSwitch.equals("YES")) {
            driverNameView.setText(StringDisplayUtil.nullToEmpty(driverRealName));
            if (!TextUtils.isEmpty(licenseNumber)) {
                driverNumberView.setText(maskNumber(licenseNumber));
            } else {
                driverNumberView.setText(StringDisplayUtil.nullToEmpty(""));
            }
            driverCarTypeView.setText(StringDisplayUtil.nullToEmpty(authClass));
            driverPeriodView.setText(StringDisplayUtil.nullToEmpty(validDate));
        }
    }


    private void fillIdCardInfo() {
        realNameView.setText(StringDisplayUtil.nullToEmpty(realName));
        if (!JsonUtils.isEmpty(expirationDate)) {
            idCardDateView.setText(expirationDate);
        } else {
            idCardDateView.setText(StringDisplayUtil.nullToEmpty(expirationDate));
        }
        if (!TextUtils.isEmpty(idNumber)) {
            idNumberView.setText(maskNumber(idNumber));
        } else {
            idNumberView.setText(StringDisplayUtil.nullToEmpty(idNumber));
        }
    }


    private void loadIdCardDetail() {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String authID = sharedPreferences.getString("auth_id", "");
        sharedPreferences.getString("organid", "");

        Map<String, String> params = new HashMap<>();
        params.put("authId", authID);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapsObject) {
                try {
                    // A response without "result" throws here and ends in the catch, which shows
                    // the data error toast. Any result other than "success" shows the server's
                    // "message".
                    if (((String) mapsObject.get("result")).equals("success")) {
                        AllAuthBean allAuthBean = JsonUtils.fromJson((String) mapsObject.get("model"), new TypeToken<AllAuthBean>() {
                        });

                        // Throws when the ID card section is missing; the catch below shows the
                        // data error.
                        idCardSwitch = allAuthBean.getIdentityCardAuthInfo().getIdentityCardAuthSwitch();
                        // With any other switch value, the fields stay unset and the ID card views
                        // are not filled.
                        if ("YES".equals(idCardSwitch)) {
                            realName = allAuthBean.getIdentityCardAuthInfo().getRealName();
                            expirationDate = allAuthBean.getIdentityCardAuthInfo().getExpirationDateEnd();
                            idNumber = allAuthBean.getIdentityCardAuthInfo().getIdentificationCardNo();

                            fillIdCardInfo();
                        }
                    } else {
                        showToast(mapsObject.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.personalAuthInfoUrl, params);
    }


    private void loadDriverDetail() {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String authID = sharedPreferences.getString("auth_id", "");
        sharedPreferences.getString("organid", "");

        Map<String, String> params = new HashMap<>();
        params.put("authId", authID);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapsObject) {
                try {
                    if (((String) mapsObject.get("result")).equals("success")) {
                        Map model = JsonUtils.toMap((String) mapsObject.get("model"));
                        // The driver section is read from the "model" map by key and re-serialised
                        // for Gson; a missing key throws and the data error is shown.
                        DriverAuthBean driverAuthBean = JsonUtils.fromJson(model.get("driverLicAuthInfo").toString(), new TypeToken<DriverAuthBean>() {
                        });

                        // The switch is stored before the check below. A null switch throws at
                        // equals, which ends in the catch and shows the data error.
                        driverSwitch = driverAuthBean.getDriverCardAuthSwitch();
                        driverRealName = driverAuthBean.getRealName();
                        authClass = driverAuthBean.getAuthClass();
                        licenseNumber = driverAuthBean.getLicenseNumber();
                        validDate = driverAuthBean.getValidDate();

                        if (driverSwitch.equals("YES")) {
                            // The driver views are filled through runOnUiThread, which runs the
                            // task at once when the callback is already on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fillDriverInfo();
                                }
                            });
                        }
                    } else {
                        showToast(mapsObject.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.personalAuthInfoUrl, params);
    }


    private void bindViews() {
        idCardLayout = (LinearLayout) findViewById(R.id.id_auth_detail_layout);
        driverLayout = (LinearLayout) findViewById(R.id.driver_auth_detail_layout);

        realNameView = (TextView) findViewById(R.id.tv_real_name);
        idCardDateView = (TextView) findViewById(R.id.tv_idcard_date);
        idNumberView = (TextView) findViewById(R.id.tv_id_number);

        driverNameView = (TextView) findViewById(R.id.tv_driver_name);
        driverNumberView = (TextView) findViewById(R.id.tv_driver_no);
        driverCarTypeView = (TextView) findViewById(R.id.tv_driver_car_type);
        driverPeriodView = (TextView) findViewById(R.id.tv_driver_candriver_period);

        // The appeal button is wired for both layouts. Its handler reads authType, which
        // showAuthDetail sets after this call.
        appealStartView = (TextView) findViewById(R.id.mAppealStartTv);
        appealStartView.setOnClickListener(this);
    }


    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mAppealStartTv) {
            // Only "idcard" gives 10; "driver" or a missing auth_type gives 11. These match the
            // type codes the status screen passes to AppealFailActivity.
            AppealModifyInfoActivity.start(this, "idcard".equals(authType) ? 10 : 11);
        }
    }
}
