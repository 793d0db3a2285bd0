/*
 * Lets the signed-in user propose a stop for a bus line. The applicant's name and phone are read
 * from the "user_info_car" preferences and shown, and tapping the place field opens a location
 * search screen whose answer fills siteName, latitude and longitude in onActivityResult.
 * submitSite posts that site together with the stored user ids, and onResult opens a dialog when
 * the server answers "success". The dialog either clears the chosen place so another can be
 * entered, or closes every activity registered with ActivityCollector. The activity adds itself to
 * that collector in onCreate and removes itself in onDestroy.
 */
package com.obvoto.careasy.scheduledbus.bus.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.ActivityCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 班线上的站点定制
 *
 */

public class BusLineStationCustomizationActivity extends BaseActivity implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Filled once by loadUserInfo from preferences, where a missing key becomes an empty string;
     * all five are sent as they are with every submission.
     */
    private String organId;
    private String authId;
    private String userId;
    private String userRealName;
    private String userPhone;
    private TextView locationView;
    /**
     * The chosen site, set together in onActivityResult and cleared together by the dialog's left
     * button; submitSite sends nothing unless all three are non-empty.
     */
    private String siteName;
    private String latitude;
    private String longitude;

    /**
     * Kept in a field so the dialog's own buttons and onDestroy can dismiss it.
     */
    private Dialog dialog;

    /**
     * Instantiates a new Scheduled bus line customization activity.
     */
    public BusLineStationCustomizationActivity() {
    }

    /**
     * Starts this activity.
     *
     * @param context the context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BusLineStationCustomizationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here is what lets finishAll in the success dialog close this screen together
        // with the others in the collector.
        ActivityCollector.getInstance().addActivity(this);
        useStatusBarColor = false;
        // A window feature has to be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_customization);
        initTitleBar();
        loadUserInfo();

    }

    private void initTitleBar() {
        // On Lollipop and later the content is laid out under a transparent status bar; on KitKat
        // the bar is made translucent and a transparent view of the bar's height is inserted at
        // index 0 of the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //添加一个与状态栏一般高的矩形
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View statusBarView = new View(this);
            // The height is looked up from the platform's own "status_bar_height" dimension
            // resource.
            int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            FrameLayout.LayoutParams SbarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            SbarParams.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(SbarParams);
            statusBarView.setBackgroundColor(Color.TRANSPARENT);
            decorView.addView(statusBarView, 0);
        }

        RelativeLayout top_containerview = findViewById(R.id.top_show);

        // The top bar gets a top margin equal to the status bar height, so it starts below the bar
        // that the content now extends under.
        int statusHeight = DrawableUtil.getStatusBarHeight(this);
        // These new params replace whatever the layout gave top_show: full width, wrap-content
        // height, and only the top margin set.
        ViewGroup.MarginLayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginLayoutParams.setMargins(0, statusHeight, 0, 0);
        top_containerview.setLayoutParams(marginLayoutParams);
        top_containerview.setBackgroundResource(R.color.transparent);

        TextView actionbarTitle = (TextView) findViewById(R.id.actionbar_title);
        actionbarTitle.setText(getResources().getString(R.string.bus_line_station_customization));
        Button backBtn = (Button) findViewById(R.id.btn_title_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadUserInfo() {
        locationView = (TextView) this.findViewById(R.id.input_place);
        locationView.setOnClickListener(this);
        TextView applicantView = (TextView) this.findViewById(R.id.applicant);
        TextView phone_noView = (TextView) this.findViewById(R.id.phone_no);
        View submit_btn = this.findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);

        // Values saved under these keys are what the submission sends for the user.
        SharedPreferences user = CommonUtils.getPreferences(this, "user_info_car");
        organId = user.getString("organid", "");
        userId = user.getString("userid", "");
        authId = user.getString("auth_id", "");
        userRealName = user.getString("applyUserRealName", "");
        userPhone = user.getString("applyUserPhone", "");

        applicantView.setText(StringDisplayUtil.nullToDash(userRealName));
        phone_noView.setText(StringDisplayUtil.nullToDash(userPhone));
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.input_place) {
            Intent intent = new Intent(this, NewSearchLocationActivity.class);
            intent.putExtra("upOrDown", "busLocation");
            // The search screen is told "busLocation" through the "upOrDown" extra, and the place
            // it picks comes back to onActivityResult.
            startActivityForResult(intent, 9);
        } else if (id == R.id.submit_btn) {
            submitSite();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // When the search screen returns no data intent, the previously chosen site and the text
        // in the field stay as they were.
        if (intent != null) {
            //选中地址
            siteName = intent.getStringExtra("location");
            longitude = intent.getStringExtra("Lng");
            latitude = intent.getStringExtra("Lat");
            locationView.setText(siteName);
        }
    }

    private void submitSite() {
        // For example, after a place is picked but the returned "Lat" extra is empty, a toast is
        // shown and no request is sent.
        if (TextUtils.isEmpty(siteName) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            showToast(R.string.bus_line_station_customization_message_2);
            return;
        }
        // The keys below are the form field names posted to addLineSiteCustomizeUrl.
        Map<String, String> map = new HashMap<>();

        map.put("organId", organId);
        map.put("authId", authId);
        map.put("userId", userId);
        map.put("userRealName", userRealName);
        map.put("userPhone", userPhone);
        map.put("customizeSiteName", siteName);
        map.put("latitude", latitude);
        map.put("longitude", longitude);

        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        // With this activity as callback, the server's answer arrives in onResult.
        task.setCallback(this);
        task.execute(ApiUrls.addLineSiteCustomizeUrl, map);

    }

    @Override
    public void onResult(Map<String, Object> reqResult, Map<String, String> resHeaders) {
        try {
            // If there is no "result" entry, toString throws and the catch shows the
            // data-exception toast; any value other than "success" does nothing.
            String resStr = reqResult.get("result").toString();
            if ("success".equals(resStr)) {
                showSuccessDialog();
            }
        } catch (Exception e) {
            showToast(R.string.data_exception);
        }
    }

    private void showSuccessDialog() {
        View dialogView = View.inflate(BusLineStationCustomizationActivity.this, R.layout.car_easy_bus_line_station_customization_dalog, null);
        dialog = CommonUtils.showCenterDialog(this, dialogView, 1.0F, 0.5F);
        TextView leftButton = dialogView.findViewById(R.id.left_btn);
        TextView rightButton = dialogView.findViewById(R.id.right_btn);
        TextView phoneView = dialogView.findViewById(R.id.phone_tv);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever number the dialog's phone text shows, with surrounding spaces
                // trimmed.
                CommonUtils.callPhone(phoneView.getText().toString().trim(), BusLineStationCustomizationActivity.this);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去清空数据
                siteName = "";
                latitude = "";
                longitude = "";
                locationView.setText(siteName);
                dialog.dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭dialog退出页面
                dialog.dismiss();
                // finishAll closes the activities held by the collector, this one included, so the
                // flow ends here.
                ActivityCollector.getInstance().finishAll();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away, and the field is cleared
        // afterwards.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Pairs with the addActivity call in onCreate.
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
