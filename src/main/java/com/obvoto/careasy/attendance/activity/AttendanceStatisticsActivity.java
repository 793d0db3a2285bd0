/*
 * Shows one month's attendance summary: a ring for the share of normal days, counts for four
 * exception kinds, and a pager for choosing the month. onCreate sets the title from the requested
 * year and month, falling back to CalendarHelper's current values, then builds the month pager and
 * requests that month's statistics. Each month change on the pager retitles the screen and sends a
 * new request. A reply is applied only when its sequence number matches the latest request. It
 * fills the texts, the ring and four detail lists. Tapping one of the four count rows opens a
 * detail screen with all four lists and a status label.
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
import com.obvoto.careasy.attendance.bean.AttendanceExcpDetailWithState;
import com.obvoto.careasy.attendance.bean.AttendanceMonthDataBean;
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

public class AttendanceStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private TextView             titleText;
    private ViewPager            viewPager;
    private CircularProgressView progressView;

    private TextView normalInfoText;
    private TextView errorInfoText;
    private TextView lateNumText;
    private TextView leaveEarlyNumText;
    private TextView absenteeismNumText;
    private TextView noAttendanceNumText;

    private Context context;

    /**
     * Rebuilt from each accepted reply and attached to the intent in onClick. They stay empty
     * until the first reply succeeds.
     */
    private ArrayList<AttendanceExcpDetailWithState> lateList = new ArrayList<>();
    private ArrayList<AttendanceExcpDetailWithState> earlyList = new ArrayList<>();
    private ArrayList<AttendanceExcpDetailWithState> absenteeismList = new ArrayList<>();
    private ArrayList<AttendanceExcpDetailWithState> noAttendanceList = new ArrayList<>();

    /**
     * Incremented once per request. Each callback keeps its own copy, so only the reply to the
     * most recent request is used.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.attendance_activity_attendance_statistics);

        initTitleBar();
        initViews();
        loadIntentData();
    }

    private void initTitleBar() {
        final ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, "");
        titleText = titleHelper.getTitleView();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(1);
        progressView = (CircularProgressView) findViewById(R.id.progress_bar);
        findViewById(R.id.statistics_layout).setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                0xFFFFFFFF, DensityUtils.dp2px(this, 2.0F), 0, 0xFFFFFFFF));
        findViewById(R.id.txt_error_point).setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                getResources().getColor(R.color.c4), DensityUtils.dp2px(this, 3.0F), DensityUtils.dp2px(this, 3.0F),
                getResources().getColor(R.color.c4)));
        findViewById(R.id.txt_normal_point).setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.OVAL,
                getResources().getColor(R.color.color_3DCC6D), DensityUtils.dp2px(this, 3.0F), DensityUtils.dp2px(this, 3.0F),
                getResources().getColor(R.color.color_3DCC6D)));
        normalInfoText = (TextView) findViewById(R.id.txt_normal_info);
        errorInfoText = (TextView) findViewById(R.id.txt_error_info);
        // All four rows share onClick, which differs between them only in the status extra it
        // adds.
        findViewById(R.id.layout_late).setOnClickListener(this);
        findViewById(R.id.layout_leave_early).setOnClickListener(this);
        findViewById(R.id.layout_absenteeism).setOnClickListener(this);
        findViewById(R.id.layout_no_attendance).setOnClickListener(this);
        lateNumText = (TextView) findViewById(R.id.txt_late_num);
        leaveEarlyNumText = (TextView) findViewById(R.id.txt_leave_early_num);
        absenteeismNumText = (TextView) findViewById(R.id.txt_absenteeism_num);
        noAttendanceNumText = (TextView) findViewById(R.id.txt_no_attendance_num);
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        CalendarHelper calendarHelper = new CalendarHelper();
        // Missing year or month extras fall back to CalendarHelper's current values.
        int year = intent.getIntExtra("year", calendarHelper.getYear());
        int month = intent.getIntExtra("month", calendarHelper.getMonth());
        titleText.setText(year + getResources().getString(R.string.attendance_year) + month +
                getResources().getString(R.string.attendance_month));
        setupMonthPager(year, month);
        loadStatistics(String.valueOf(year), String.valueOf(month));
    }

    /**
     * Builds one entry per month for 20 years. The range runs from ten years before the current
     * year up to nine years after it, because end is exclusive, which gives 240 entries. The
     * requested month is marked as the default selection; a year outside this range leaves no
     * entry marked. The adapter is given 6, which splits the list into 40 half-year pages.
     */
    private void setupMonthPager(final int year, int month) {
        final List<AttendanceMonthInfo> monthList = new ArrayList<>();
        CalendarHelper helper = new CalendarHelper();
        int localYear = helper.getYear();
        int range = 10;
        int start = localYear - range;
        int end = localYear + range;
        for (int y = start; y < end; y++) {
            for (int m = 1; m <= 12; m++) {
                AttendanceMonthInfo monthInfo = new AttendanceMonthInfo();
                monthInfo.setYear(y);
                monthInfo.setMonth(m);
                if (y == year && m == month) {
                    monthInfo.setDefaultSelected(true);
                }
                monthList.add(monthInfo);
            }
        }
        AttendanceMonthPagerAdapter adapter = new AttendanceMonthPagerAdapter(this, monthList, 6);
        adapter.setListener(new IntPairListener() {
            @Override
            public void onPairChanged(int year, int month) {
                titleText.setText(year + getResources().getString(R.string.attendance_year) + month +
                        getResources().getString(R.string.attendance_month));
                // Every month change starts a new request. Only the reply to the latest request
                // is applied, so a slow reply cannot overwrite a newer one.
                loadStatistics(String.valueOf(year), String.valueOf(month));
            }
        });
        viewPager.setAdapter(adapter);
        // 每页显示半年，按上下半年定位到对应页
        if (month > 6) {
            viewPager.setCurrentItem((year - start) * 2 + 1);
        } else {
            viewPager.setCurrentItem((year - start) * 2);
        }
    }

    /**
     * 月度的考勤信息从服务端获取，一次性全部返回
     */
    private void loadStatistics(String year, String month) {
        Map<String, String> param = new HashMap<>();
        param.put("year", year);
        param.put("month", month);
        // Incrementing before the request starts makes any reply still pending for an older month
        // stale.
        final int seq = ++requestSeq;
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                // A stale reply is dropped before it can touch any view or list.
                if (seq != requestSeq) {
                    return;
                }
                try {
                    if (response != null) {
                        String result = (String) response.get("result");
                        String message = (String) response.get("message");
                        String model = (String) response.get("model");
                        // Only a result of exactly "success" is parsed. Any other result shows the
                        // server's message instead.
                        if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                            Map<String, Object> modelMap = JsonUtils.toMap(model);
                            // String.valueOf turns a missing key into the text "null", which is
                            // why the checks below treat "null" like an empty value.
                            String normalStr = String.valueOf(modelMap.get("normal"));
                            String errorStr = String.valueOf(modelMap.get("abnormal"));
                            normalInfoText.setText(String.format(getString(R.string.attendance_statistics_normal_hint), normalStr));
                            errorInfoText.setText(String.format(getString(R.string.attendance_statistics_error_hint), errorStr));
                            // A value that does not parse as an integer throws here, and the catch
                            // block below reports a system error.
                            Integer normalNum;
                            if (TextUtils.isEmpty(normalStr) || "null".equals(normalStr)) {
                                normalNum = 0;
                            } else {
                                normalNum = Integer.valueOf(normalStr);
                            }
                            Integer errorNum;
                            if (TextUtils.isEmpty(errorStr) || "null".equals(errorStr)) {
                                errorNum = 0;
                            } else {
                                errorNum = Integer.valueOf(errorStr);
                            }
                            // When both counts are zero the ring is set to full without animation,
                            // which also avoids dividing by zero.
                            if (errorNum + normalNum == 0) {
                                progressView.setProgress(100);
                            } else {
                                // Integer division truncates. For example, 18 normal and 2
                                // abnormal give 90, while 2 normal and 1 abnormal give 66.
                                int progress = normalNum * 100 / (errorNum + normalNum);
                                progressView.setProgressWithAnimation(progress, 1000L);
                            }
                            // The missed-clock row shows the clockMissOff count, matching the
                            // clockMissOffDetails list parsed below.
                            setTextOrZero(lateNumText, String.valueOf(modelMap.get("lateOn")));
                            setTextOrZero(leaveEarlyNumText, String.valueOf(modelMap.get("earlyRetreatOff")));
                            setTextOrZero(absenteeismNumText, String.valueOf(modelMap.get("absenteeism")));
                            setTextOrZero(noAttendanceNumText, String.valueOf(modelMap.get("clockMissOff")));

                            String lateListStr = String.valueOf(modelMap.get("lateOnDetails"));
                            String leaveEarlyListStr = String.valueOf(modelMap.get("earlyRetreatOffDetails"));
                            String absenteeismListStr = String.valueOf(modelMap.get("absenteeismDetails"));
                            String noAttendanceListStr = String.valueOf(modelMap.get("clockMissOffDetails"));
                            // One TypeToken serves all four lists because their element type is
                            // the same.
                            TypeToken<List<AttendanceMonthDataBean.ExcpDetail>> typeToken =
                                    new TypeToken<List<AttendanceMonthDataBean.ExcpDetail>>() {
                                    };
                            // Each call clears its target list and refills it, tagging every entry
                            // with the given state label.
                            parseDetails(typeToken, lateList, lateListStr, "迟到");
                            parseDetails(typeToken, earlyList, leaveEarlyListStr, "早退");
                            parseDetails(typeToken, absenteeismList, absenteeismListStr, "旷工");
                            parseDetails(typeToken, noAttendanceList, noAttendanceListStr, "缺卡");
                        } else {
                            showToast(message);
                        }
                    } else {
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.monthAttendanceListUrl, param);
    }

    /**
     * Shows "0" whenever JsonUtils.isEmpty reports the value as empty, and the raw text otherwise.
     */
    private void setTextOrZero(TextView textView, String value) {
        if (!JsonUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText("0");
        }
    }

    /**
     * Clears the target first, so a month with no details never shows the previous month's
     * entries. The text "null" or an empty string leaves the list empty. Entries with counts below
     * 1 are dropped; for example, counts 2, 0 and 1 keep two entries. Each kept entry copies
     * counts and reportDate and receives the state label.
     */
    private void parseDetails(TypeToken<List<AttendanceMonthDataBean.ExcpDetail>> typeToken,
                              List<AttendanceExcpDetailWithState> targetList, String listStr, String state) {
        targetList.clear();
        if ("null".equals(listStr) || TextUtils.isEmpty(listStr)) {
            return;
        }
        List<AttendanceMonthDataBean.ExcpDetail> detailList =
                JsonUtils.fromJson(listStr, typeToken);
        if (detailList == null) {
            return;
        }
        int size = detailList.size();
        AttendanceMonthDataBean.ExcpDetail detail;
        AttendanceExcpDetailWithState info;
        for (int i = 0; i < size; i++) {
            detail = detailList.get(i);
            info = new AttendanceExcpDetailWithState();
            int count = detail.getCounts();
            if (count >= 1) {
                info.setCounts(count);
                info.setReportDate(detail.getReportDate());
                info.setState(state);

                targetList.add(info);
            }
        }
    }

    /**
     * All four lists go into every launch, and the row's id only decides the status extra. If the
     * id matches none of the four rows, the intent has no status.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        intent.setClass(this, AttendanceDetailActivity.class);
        intent.putExtra("lateList", lateList);
        intent.putExtra("earlyList", earlyList);
        intent.putExtra("absenteeismList", absenteeismList);
        intent.putExtra("clockMissList", noAttendanceList);
        if (id == R.id.layout_late) {
            intent.putExtra("status", "迟到");
        } else if (id == R.id.layout_leave_early) {
            intent.putExtra("status", "早退");
        } else if (id == R.id.layout_absenteeism) {
            intent.putExtra("status", "旷工");
        } else if (id == R.id.layout_no_attendance) {
            intent.putExtra("status", "缺卡");
        }
        startActivity(intent);
    }
}
