/*
 * Shows one holiday business-trip report. readHolidayId takes the id from the launching Intent,
 * and loadDetail sends it to the report-detail endpoint. On success, showDetail fills the text
 * views. It also stores a route type and start and end locations, which onClick passes to
 * HolidayRouteDetailActivity when the trace row is tapped. onCreate must bind views before moving
 * them below the status bar, and must read the id before making the request.
 */
package com.obvoto.careasy.holidaytravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 节假日出差报备详情
 */
public class HolidayTravelDetailActivity extends BaseActivity {

    /**
     * Puts the id under the "holidayId" extra key, which must match the key readHolidayId reads
     * back.
     */
    public static void start(Context context, String holidayId) {
        Intent intent = new Intent(context, HolidayTravelDetailActivity.class);
        intent.putExtra("holidayId", holidayId);
        context.startActivity(intent);
    }
    @BindView(R.id.btn_title_back)
    Button btnTitleBack;
    @BindView(R.id.tv_holiday)
    TextView tvHoliday;
    @BindView(R.id.tv_report_time)
    TextView tvReportTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_user_str)
    TextView tvUserStr;
    @BindView(R.id.tv_car_str)
    TextView tvCarStr;
    @BindView(R.id.tv_reason_str)
    TextView tvReasonStr;
    @BindView(R.id.tv_wf_str)
    TextView tvWfStr;
    @BindView(R.id.tv_milef_str)
    TextView tvMilefStr;
    @BindView(R.id.tv_range_str)
    TextView tvRangeStr;
    @BindView(R.id.tv_up_str)
    TextView tvUpStr;
    @BindView(R.id.tv_down_str)
    TextView tvDownStr;
    @BindView(R.id.ll_trace)
    LinearLayout llTrace;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    /**
     * Stays null if the activity was started without the extra; the request then sends a null
     * value.
     */
    private String holidayId;

    /**
     * Empty beans until showDetail fills them, so a trace tap before the response arrives passes
     * these empty objects.
     */
    private OnlineApplyOrderAddressBean startLocation = new OnlineApplyOrderAddressBean();
    private OnlineApplyOrderAddressBean endLocation = new OnlineApplyOrderAddressBean();
    /**
     * Null until a detail response is shown; afterwards it is one of "TIME", "DISTANCE" or "FEE".
     */
    private String routeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holidaytravel_holiday_travel_detail);
        // Must come before moveBelowStatusBar, which uses the bound rlTitle and llAll fields.
        ButterKnife.bind(this);
        moveBelowStatusBar();
        // The request built in loadDetail puts holidayId into its parameters, so this must run
        // first.
        readHolidayId();
        loadDetail();
    }
    /**
     * On API 19 and above, replaces the layout params of the title bar and the content with new
     * ones whose top margin equals the status bar height. Two param types are built because
     * rlTitle gets RelativeLayout params and llAll gets FrameLayout params. Any margins or sizes
     * set in XML are overwritten by MATCH_PARENT width and WRAP_CONTENT height.
     */
    private void moveBelowStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            rp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            // 标题栏和内容下移到状态栏之下
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            rlTitle.setLayoutParams(rp);
            llAll.setLayoutParams(layoutParams);
        }
    }


    /**
     * Sends holidayId and handles the reply on the callback. A "success" result parses the "model"
     * entry and shows it. Any other result shows the server's "message". Any exception shows the
     * generic system-error toast: for example, a null result, a missing model or message, or a bad
     * cast inside showDetail.
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("holidayId", holidayId);
        HttpRequestTask2 task2 = new HttpRequestTask2(HolidayTravelDetailActivity.this, null);
        task2.setType(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> returnDataMap, Map<String, String> resultMap) {
                try {
                    String result = (String)returnDataMap.get("result");
                    // If "result" is absent, this throws a NullPointerException, which the catch
                    // below turns into the system-error toast.
                    if(result.equals("success")) {
                        Map<String , Object> modelMap = JsonUtils.parseMap(returnDataMap.get("model").toString());
                        showDetail(modelMap);
                    } else {
                        showToast(returnDataMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task2.execute(ApiUrls.holidaysCarReportDetailUrl, params);
    }

    /**
     * Each value is cast to String, so a non-string value in the model throws. The throw happens
     * inside loadDetail's try and ends as the system-error toast, with some fields possibly
     * already filled. Null values are passed through nullToDash before display.
     */
    private void showDetail(Map<String, Object> model) {
        String festivals = (String) model.get("festivals");
        String createTime = (String) model.get("createTime");
        String startTime = (String) model.get("startTime");
        String endTime = (String) model.get("endTime");
        String userCarName = (String) model.get("userCarName");
        String carNos = (String) model.get("carNos");
        String reason = (String) model.get("reason");
        String aReturn = (String) model.get("isReturn");
        String threshold = (String) model.get("threshold");
        String error = (String) model.get("error");
        String startLoc = (String) model.get("startLoc");
        String endLoc = (String) model.get("endLoc");
        tvHoliday.setText(StringDisplayUtil.nullToDash(festivals));
        tvReportTime.setText(StringDisplayUtil.nullToDash(createTime));
        tvStartTime.setText(StringDisplayUtil.nullToDash(startTime));
        tvEndTime.setText(StringDisplayUtil.nullToDash(endTime));
        tvUserStr.setText(StringDisplayUtil.nullToDash(userCarName));
        tvCarStr.setText(StringDisplayUtil.nullToDash(carNos));
        tvReasonStr.setText(StringDisplayUtil.nullToDash(reason));
        // Only the exact string "YES" shows the yes text; null, empty, "NO" or a lower-case "yes"
        // all show the no text.
        if(!JsonUtils.isEmpty(aReturn) && TextUtils.equals("YES", aReturn)) {
            tvWfStr.setText(getString(R.string.shi));
        } else {
            tvWfStr.setText(getString(R.string.fou));
        }
        // The unit is appended even when the value is missing, so a null threshold shows the dash
        // followed by the km text.
        tvMilefStr.setText(StringDisplayUtil.nullToDash(threshold) + getString(R.string.km));
        tvRangeStr.setText(StringDisplayUtil.nullToDash(error) + getString(R.string.baifenzhi));
        tvUpStr.setText(StringDisplayUtil.nullToDash(startLoc));
        tvDownStr.setText(StringDisplayUtil.nullToDash(endLoc));
        String route = (String) model.get("route");
        // "0" maps to TIME and "1" to DISTANCE; any other value, including null or empty, falls
        // through to FEE.
        if(!JsonUtils.isEmpty(route) && TextUtils.equals("0", route)) {
            routeType = "TIME";
        } else {
            if(!JsonUtils.isEmpty(route) && TextUtils.equals("1", route)) {
                routeType = "DISTANCE";
            } else {
                routeType = "FEE";
            }
        }
        // Coordinates are kept as the raw strings from the response and stored unchecked in the
        // location beans.
        String startLongitude = (String) model.get("startLongitude");
        String startLatitude = (String) model.get("startLatitude");
        String endLongitude = (String) model.get("endLongitude");
        String endLatitude = (String) model.get("endLatitude");
        startLocation.setAddress(startLoc);
        startLocation.setLat(startLatitude);
        startLocation.setLng(startLongitude);
        endLocation.setAddress(endLoc);
        endLocation.setLat(endLatitude);
        endLocation.setLng(endLongitude);
    }

    private void readHolidayId() {
        Intent intent = getIntent();
        holidayId = intent.getStringExtra("holidayId");
    }

    /**
     * The back button closes the screen. The trace row opens the route screen with whatever
     * routeType and locations are held at that moment, which are null and empty if the detail has
     * not loaded yet.
     */
    @OnClick({R.id.btn_title_back, R.id.ll_trace})
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_title_back) {
            finish();
        } else if (vId == R.id.ll_trace) {
            HolidayRouteDetailActivity.start(this, routeType, startLocation, endLocation);
        }
    }

}
