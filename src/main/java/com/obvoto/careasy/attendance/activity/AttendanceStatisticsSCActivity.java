/*
 * Shows one user's attendance statistics for a chosen month and lets them open the details of each
 * kind of exception. onCreate builds the title bar and views, then initData reads the year and
 * month from the Intent, falling back to CalendarHelper's current values. It fills a month pager
 * and requests that month's figures. Swiping the pager sends a new request through the same
 * loadStatistics path, and the shared requestedMonth field makes sure only the latest request is
 * shown. A successful response fills the progress ring, the counters and six detail lists, and a
 * tap on a row hands all six lists to AttendanceDetailSCActivity with a status label.
 */
package com.obvoto.careasy.attendance.activity;

import android.graphics.drawable.GradientDrawable;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.adapter.AttendanceMonthPagerAdapter;
import com.obvoto.careasy.attendance.bean.AppUserMonthCountDTO;
import com.obvoto.careasy.attendance.bean.AttendanceMonthInfo;
import com.obvoto.careasy.attendance.callback.IntPairListener;
import com.obvoto.careasy.attendance.util.CalendarHelper;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.attendance.CircularProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计界面
 */
public class AttendanceStatisticsSCActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as the activity itself so the request callback and message helpers have a Context.
     */
    private Context context;
    /**
     * Title view owned by the action bar helper; it is set in initTitleBar and rewritten with
     * "year + month" text on every month change.
     */
    private TextView titleText;

    private ViewPager viewPager;
    private CircularProgressView progressBar;
    private TextView normalInfoText, errorInfoText;
    private TextView lateNumText, lateMinText, leaveEarlyNumText, leaveEarlyMinText, absenteeismNumText,
            absenteeismMinText, noAttendanceOnNumText, noAttendanceOffNumText, overtimeHoursText;

    /**
     * Exception details for the month shown. fillDetailList empties and refills them on each
     * successful response, and onClick passes all six to the detail screen. If a request fails or
     * returns no DTO, they keep the previous month's entries, and they are still empty if a row is
     * tapped before the first response.
     */
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> lateList = new ArrayList<>();
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> earlyLeaveList = new ArrayList<>();
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> absenteeismList = new ArrayList<>();
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> clockMissOnList = new ArrayList<>();
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> clockMissOffList = new ArrayList<>();
    private ArrayList<AppUserMonthCountDTO.ExcpDetail> overHoursList = new ArrayList<>();
    /**
     * Key in yyyy-MM form of the most recent request. Callbacks compare their own key with it to
     * drop stale responses.
     */
    private String requestedMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The order matters: initTitleBar must run before initData, which writes titleText, and
        // initViews must bind viewPager and the text views before the pager and the request use
        // them.
        setContentView(R.layout.attendance_activity_attendance_statistics_sc);
        initTitleBar();
        initViews();
        initData();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        titleText = actionBarTitleHelper.getTitleView();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps one page on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        progressBar = (CircularProgressView) findViewById(R.id.progress_bar);

        // 背景选定
        findViewById(R.id.statistics_layout).setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                -1, DensityUtils.dp2px(this, 2.0F), 0, -1));

        // The two small round markers get solid circular fills, c4 for the error marker and
        // color_3DCC6D for the normal one.
        findViewById(R.id.txt_error_point).setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                getResources().getColor(R.color.c4), DensityUtils.dp2px(this, 3.0F),
                DensityUtils.dp2px(this, 3.0F), getResources().getColor(R.color.c4)));
        findViewById(R.id.txt_normal_point).setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                getResources().getColor(R.color.color_3DCC6D), DensityUtils.dp2px(this, 3.0F),
                DensityUtils.dp2px(this, 3.0F), getResources().getColor(R.color.color_3DCC6D)));
        normalInfoText = findViewById(R.id.txt_normal_info);
        errorInfoText = findViewById(R.id.txt_error_info);

        // All six rows share onClick, which tells them apart by view id.
        findViewById(R.id.layout_late).setOnClickListener(this);
        findViewById(R.id.layout_leave_early).setOnClickListener(this);
        findViewById(R.id.layout_absenteeism).setOnClickListener(this);
        findViewById(R.id.layout_no_attendance_on).setOnClickListener(this);
        findViewById(R.id.layout_no_attendance_off).setOnClickListener(this);
        findViewById(R.id.layout_overtime).setOnClickListener(this);

        lateNumText = findViewById(R.id.txt_late_num);
        lateMinText = findViewById(R.id.txt_late_min);
        leaveEarlyNumText = findViewById(R.id.txt_leave_early_num);
        leaveEarlyMinText = findViewById(R.id.txt_leave_early_min);
        absenteeismNumText = findViewById(R.id.txt_absenteeism_num);
        absenteeismMinText = findViewById(R.id.txt_absenteeism_min);
        noAttendanceOnNumText = findViewById(R.id.txt_no_attendance_on_num);
        noAttendanceOffNumText = findViewById(R.id.txt_no_attendance_off_num);
        overtimeHoursText = findViewById(R.id.txt_attendance_overtime_hours);
    }

    private void initData() {
        Intent intent = getIntent();
        CalendarHelper ch = new CalendarHelper();
        // A missing extra falls back to the current year and month, so the screen opens on today's
        // month by default.
        int year = intent.getIntExtra("year", ch.getYear());
        int month = intent.getIntExtra("month", ch.getMonth());

        titleText.setText(year + getResources().getString(R.string.attendance_year)
                + month + getResources().getString(R.string.attendance_month));

        setupMonthPager(year, month);
        loadStatistics(year, month);
    }

    // 设置自定义的ViewPager控件
    private void setupMonthPager(final int year, int month) {
        // 初始化月列表，年份为当前年份的前10年至后9年
        List<AttendanceMonthInfo> monthInfoList = new ArrayList<>();
        AttendanceMonthInfo monthInfo;

        CalendarHelper ch = new CalendarHelper();
        int current = ch.getYear();
        // With end exclusive, the loop covers years current-10 through current+9, which is 20
        // years or 240 month entries. A requested year outside that window gets no month flagged
        // as default-selected.
        int begin = current - 10;
        int end = current + 10;

        for (int i = begin; i < end; i++) {
            for (int j = 1; j <= 12; j++) {
                monthInfo = new AttendanceMonthInfo();
                monthInfo.setYear(i);
                monthInfo.setMonth(j);
                // 默认选择传递过来的年份与月份
                if (i == year && j == month) {
                    monthInfo.setDefaultSelected(true);
                }
                monthInfoList.add(monthInfo);
            }
        }

        // 设置自定义的适配器
        AttendanceMonthPagerAdapter pagerAdapter = new AttendanceMonthPagerAdapter(this, monthInfoList, 6);
        pagerAdapter.setListener(new IntPairListener() {
            @Override
            public void onPairChanged(int year, int month) {
                // Swiping to another month updates the title and reloads the data. Only the
                // response for the most recently requested month updates the views.
                titleText.setText(year + getResources().getString(R.string.attendance_year)
                        + month + getResources().getString(R.string.attendance_month));
                loadStatistics(year, month);
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // 组合ViewPager控件，跳至传递过来的位置
        if (month > 6) {
            // Each year takes two pages, with months 1–6 on the even page and 7–12 on the odd one.
            // For example, month 8 of the current year gives (10)*2+1 = page 21, and month 3 gives
            // page 20.
            viewPager.setCurrentItem((year - begin) * 2 + 1);
        } else {
            viewPager.setCurrentItem((year - begin) * 2);
        }
    }

    // 获取统计数据
    private void loadStatistics(final int year, final int month) {
        final String monthKey = formatMonth(year, month);
        // Overwritten before the request is sent, so a later call makes every earlier callback
        // stale even if its response arrives last.
        requestedMonth = monthKey;
        HashMap<String, Object> pamaram = new HashMap<>();
        pamaram.put("month", monthKey);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context, null);
        httpRequestTask2.setDialogMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> headers) {
                // monthKey is captured per request. When it differs from requestedMonth the user
                // has since moved to another month, and this response is dropped without touching
                // any view.
                if (!monthKey.equals(requestedMonth)) {
                    return;
                }
                try {
                    if (resultMap != null) {
                        String result = (String) resultMap.get("result");
                        String message = (String) resultMap.get("message");
                        String model = (String) resultMap.get("model");
                        // Only "success" goes on to parse. Any other result shows the server
                        // message as a toast.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            // The model is itself a JSON string. Its appUserMonthCountDTO entry is
                            // a second JSON string, which Gson decodes through the TypeToken.
                            Map<?, ?> modelMap = JsonUtils.jsonToMap(model);
                            String json = (String) modelMap.get("appUserMonthCountDTO");
                            if (!JsonUtils.isEmpty(json)) {
                                AppUserMonthCountDTO dto = JsonUtils.fromJson(json,
                                        new TypeToken<AppUserMonthCountDTO>() {});
                                if (dto != null) {
                                    // String.valueOf on a null boxed value yields the text "null",
                                    // which the checks below treat as zero.
                                    String normalNumStr = String.valueOf(dto.getNormalNum());
                                    String exceptionNumStr = String.valueOf(dto.getExceptionNum());

                                    normalInfoText.setText(String.format(getString(R.string.attendance_statistics_normal_hint), normalNumStr));
                                    errorInfoText.setText(String.format(getString(R.string.attendance_statistics_error_hint), exceptionNumStr));

                                    Integer normalNum = 0;
                                    if (!TextUtils.isEmpty(normalNumStr) && !"null".equals(normalNumStr)) {
                                        normalNum = Integer.valueOf(normalNumStr);
                                    }
                                    Integer exceptionNum = 0;
                                    if (!TextUtils.isEmpty(exceptionNumStr) && !"null".equals(exceptionNumStr)) {
                                        exceptionNum = Integer.valueOf(exceptionNumStr);
                                    }

                                    // 防止除数为零
                                    if (exceptionNum + normalNum != 0) {
                                        // Integer percent of normal days, truncated. For example,
                                        // 18 normal and 2 exceptions give 1800/20 = 90, and 2 of 3
                                        // give 66. When both are zero the ring is set to a full
                                        // 100 with no animation.
                                        progressBar.setProgressWithAnimation(normalNum * 100 / (exceptionNum + normalNum), 1000L);
                                    } else {
                                        progressBar.setProgress(100);
                                    }

                                    // Counts get the "次" suffix. Durations go through
                                    // formatMinutes, so 135 shows as 2 hours 15 minutes.
                                    setTextOrZero(lateNumText, String.valueOf(dto.getLateOnTimesCount()) + "次");
                                    setTextOrZero(lateMinText, formatMinutes(dto.getLateOnMinutesCount()));
                                    setTextOrZero(leaveEarlyNumText, String.valueOf(dto.getEarlyRetreatOffTimesCount()) + "次");
                                    setTextOrZero(leaveEarlyMinText, formatMinutes(dto.getEarlyRetreatOffMinutesCount()));
                                    setTextOrZero(absenteeismNumText, String.valueOf(dto.getAbsenteeismTimesCount()) + "次");
                                    setTextOrZero(absenteeismMinText, formatMinutes(dto.getAbsenteeismHours()));
                                    setTextOrZero(noAttendanceOnNumText, String.valueOf(dto.getClockMissOnTimesCount()) + "次");
                                    setTextOrZero(noAttendanceOffNumText, String.valueOf(dto.getClockMissOffTimesCount()) + "次");
                                    setTextOrZero(overtimeHoursText, formatMinutes(dto.getOverHoursCount()));

                                    // The detail arrays come as JSON text; a null getter value
                                    // becomes "null", which fillDetailList skips.
                                    String lateOns = String.valueOf(dto.getLateOns());
                                    String earlyRetreatOffs = String.valueOf(dto.getEarlyRetreatOffs());
                                    String absenteeisms = String.valueOf(dto.getAbsenteeisms());
                                    String clockMissOns = String.valueOf(dto.getClockMissOns());
                                    String clockMissOffs = String.valueOf(dto.getClockMissOffs());
                                    String overHours = String.valueOf(dto.getOverHours());

                                    // One token is shared by all six calls because every list has
                                    // the same element type.
                                    TypeToken<List<AppUserMonthCountDTO.ExcpDetail>> token = new TypeToken<List<AppUserMonthCountDTO.ExcpDetail>>() {};
                                    // The status labels set here match the "status" extra that
                                    // onClick sends, so the detail screen can match entries to the
                                    // row that was tapped.
                                    fillDetailList(token, lateList, lateOns, "迟到");
                                    fillDetailList(token, earlyLeaveList, earlyRetreatOffs, "早退");
                                    fillDetailList(token, absenteeismList, absenteeisms, "旷工");
                                    fillDetailList(token, clockMissOnList, clockMissOns, "上班缺卡");
                                    fillDetailList(token, clockMissOffList, clockMissOffs, "下班缺卡");
                                    fillDetailList(token, overHoursList, overHours, "加班时长");
                                }
                            }
                        } else {
                            showToast(message);
                        }
                    } else {
                        // A null result map means no response data, so a generic system error is
                        // shown.
                        CommonUtils.showMessage(context,
                                context.getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    // Any parse or cast failure in the block above also ends in the system error
                    // message. Views filled before the failure keep their new values.
                    e.printStackTrace();
                    CommonUtils.showMessage(context,
                            context.getString(R.string.system_error));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.mobileUserMonthClockRecordUrl, pamaram);
    }

    /**
     * Pads single-digit months so the key is always year-MM: month 3 becomes "-03", while month 11
     * stays "-11".
     */
    private String formatMonth(int year, int month) {
        if (month < 10) {
            return year + "-0" + month;
        }
        return year + "-" + month;
    }

    /**
     * Empty text (by JsonUtils.isEmpty) is shown as "0".
     */
    private void setTextOrZero(TextView textView, String str) {
        if (!JsonUtils.isEmpty(str)) {
            textView.setText(str);
        } else {
            textView.setText("0");
        }
    }

    /**
     * Under 60 minutes the value is shown as minutes only, and this includes zero or negative
     * input. Otherwise it is split into hours and remainder: 120 gives "2 hours" with no minute
     * part, and 75 gives "1 hour 15 min".
     */
    private String formatMinutes(int minutes) {
        String result;
        if (minutes < 60) {
            result = minutes + getResources().getString(R.string.attendance_min);
        } else {
            int y = minutes / 60;
            int z = minutes % 60;
            if (z > 0) {
                result = y + getResources().getString(R.string.attendance_hour) + z + getResources().getString(R.string.attendance_min);
            } else {
                result = y + getResources().getString(R.string.attendance_hour);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private void fillDetailList(TypeToken<List<AppUserMonthCountDTO.ExcpDetail>> token, List<AppUserMonthCountDTO.ExcpDetail> objects, String json, String status) {
        // Cleared first so entries from the previously shown month never mix with the new ones,
        // even when the new JSON is empty or "null".
        objects.clear();
        if (!"null".equals(json) && !TextUtils.isEmpty(json)) {
            List<AppUserMonthCountDTO.ExcpDetail> list = JsonUtils.fromJson(json, token);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    AppUserMonthCountDTO.ExcpDetail detail = list.get(i);
                    // Tags each entry with its category label, which the detail screen can use to
                    // tell the six lists apart.
                    detail.setStatus(status);
                    objects.add(detail);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is built on each tap and carries all six lists, not just the one that was
        // tapped.
        int vId = v.getId();
        Intent intent = new Intent();
        intent.setClass(this, AttendanceDetailSCActivity.class);
        intent.putExtra("lateList", lateList);
        intent.putExtra("earlyList", earlyLeaveList);
        intent.putExtra("absenteeismList", absenteeismList);
        intent.putExtra("clockMissOnList", clockMissOnList);
        intent.putExtra("clockMissOffList", clockMissOffList);
        intent.putExtra("overHoursList", overHoursList);
        // The status string selects which category the detail screen starts on. These labels are
        // the same ones written into the entries by fillDetailList.
        if (vId == R.id.layout_late) {
            intent.putExtra("status", "迟到");
        } else if (vId == R.id.layout_leave_early) {
            intent.putExtra("status", "早退");
        } else if (vId == R.id.layout_absenteeism) {
            intent.putExtra("status", "旷工");
        } else if (vId == R.id.layout_no_attendance_on) {
            intent.putExtra("status", "上班缺卡");
        } else if (vId == R.id.layout_no_attendance_off) {
            intent.putExtra("status", "下班缺卡");
        } else if (vId == R.id.layout_overtime) {
            intent.putExtra("status", "加班时长");
        }
        // Only the six row layouts are registered with this listener, so one branch above always
        // sets a status.
        startActivity(intent);
    }
}
