/*
 * Shows one user's attendance month on a calendar, with a table of the selected day's shifts below
 * it. The header is filled from the "user_info_car" shared preferences, and the starting date is
 * fixed once in initUserInfo. Opening the fragment, switching months and showing it again each
 * request the month keyed by monthKey, as "yyyy-MM", from mobileUserMonthAttendanceUrl. A
 * successful response replaces modelList, which marks the calendar days and fills the table for
 * selectedDate. Selecting a day only rereads modelList, and openStatistics passes the current year
 * and month on.
 */
package com.obvoto.careasy.attendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.activity.AttendanceStatisticsSCActivity;
import com.obvoto.careasy.attendance.adapter.AttendanceCountInfoSCAdapter;
import com.obvoto.careasy.attendance.bean.AttendanceCountInfoSCBean;
import com.obvoto.careasy.attendance.util.CalendarHelper;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤记录fragment
 */

public class AttendanceCountSCFragment extends BaseFragment implements CalendarView.e, CalendarView.g {

    private Context context;
    /**
     * currentYear and currentMonth follow the month shown. They are the values openStatistics
     * passes as extras.
     */
    private int currentYear;//当前年份
    private int currentMonth;//当前月份
    private int currentDay;//当前日期

    /**
     * Set once in initUserInfo to the starting date and never changed afterwards, so later month
     * switches can compare against it.
     */
    private int initYear = 0;
    private int initMonth = 0;
    private int initDay = 0;


    /**
     * 日历控件
     */
    private CalendarView calendarView;

    /**
     * 下方recyclerview
     */
    private RecyclerView recyclerView;

    /**
     * 日历控件下方表格数据
     */
    private List<AttendanceCountInfoSCBean.ModelBean> modelList = new ArrayList<>();

    /**
     * 下方表格的adapter
     */
    private AttendanceCountInfoSCAdapter adapter;

    /**
     * 头像
     */
    private ImageView headImageView;

    /**
     * 顶部名字
     */
    private TextView nameText;
    /**
     * 部门
     */
    private TextView deptText;

    /**
     * 上下班时间
     */
    private TextView clockText;

    /**
     * 顶部日期文本
     */
    private TextView dateText;

    private View rootView;

    /**
     * Only the first selection writes the header date in dateText, so later selections leave it
     * unchanged.
     */
    private boolean isFirstSelect = true;

    /**
     * 日期改变回调
     */
    DateChangeListener dateChangeListener;

    /**
     * 1、默认当前日期   2、点击日期之后更换
     */
    private String selectedDate = DateUtils.getCurrentDate();

    /**
     * Holds the month of the latest request. onResponse compares its own month with it, which
     * drops any reply that arrives after the user has moved on.
     */
    String monthKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        rootView = inflater.inflate(R.layout.attendance_car_easy_attendance_count_fragment,container,false);
        // initView must run before initUserInfo, because initUserInfo writes into the views and
        // loadMonthData uses the adapter that initView creates.
        initView();
        initUserInfo();
        return rootView;
    }

    /**
     * fragment展示、隐藏回调
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // rootView is null until onCreateView has run, so a hidden-state change before that does
        // not send a request. Each time the fragment becomes visible, the month it last showed is
        // fetched again.
        if(rootView != null && !hidden) {
            loadMonthData(monthKey);
        }
    }

    @Override
    protected void initView() {
        super.initView();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter and its empty view are only created here. It is attached to recyclerView in
        // onResponse, and only after a non-empty month list arrives.
        adapter = new AttendanceCountInfoSCAdapter(R.layout.attendance_item_attendance_record_sc);
        View emptyView = LayoutInflater.from(context).inflate(R.layout.attendance_empty_attendance_record,null);
        adapter.setEmptyView(emptyView);

        headImageView = (ImageView) rootView.findViewById(R.id.img_head);
        nameText = (TextView) rootView.findViewById(R.id.txt_name);
        deptText = (TextView) rootView.findViewById(R.id.txt_dept);
        dateText = (TextView) rootView.findViewById(R.id.txt_date);
        clockText = (TextView) rootView.findViewById(R.id.txt_attendance_clock);

        calendarView = (CalendarView) rootView.findViewById(R.id.calendar_view);

        calendarView.setOnCalendarSelectListener(this);

        calendarView.setOnMonthChangeListener(this);

    }

    private void initUserInfo() {
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String userNameShow = sp.getString("username", "");
        String name = sp.getString("applyUserRealName","");
        String pic_url = sp.getString("pic","");
        // The department line is set only when the key exists, so otherwise the layout's own text
        // stays.
        if (sp.contains("nameAttendanceGroup")){
            deptText.setText(getString(R.string.attendance_organ) + sp.getString("nameAttendanceGroup", ""));
        }
        // A stored literal "null" is treated the same as no picture.
        if (!TextUtils.isEmpty(pic_url) && !"null".equals(pic_url)) {
            Glide.with(getActivity()).load(pic_url)
                    .placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new CircleTransform(getActivity()))
                    .into(headImageView);
        }else{
            headImageView.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        // Falls back to the stored login name when the real name is empty.
        if (!JsonUtils.isEmpty(name)) {
            nameText.setText(name);
        } else {
            nameText.setText(userNameShow);
        }

        // The date read here becomes both the current month and the fixed starting date.
        CalendarHelper calendarHelper = new CalendarHelper();
        currentYear = calendarHelper.getYear();
        currentMonth = calendarHelper.getMonth();
        currentDay = calendarHelper.getDayOfMonth();

        initYear = currentYear;
        initMonth = currentMonth;
        initDay = currentDay;

        calendarView.a(initYear,initMonth,initDay,false,true);

        // This first key is what the initial request and the stale-reply check in onResponse both
        // use.
        monthKey = formatMonthKey(currentYear,currentMonth);

        loadMonthData(monthKey);
    }

    /**
     * 初始化日期的点号
     */
    private void setSchemeDates(List<AttendanceCountInfoSCBean.ModelBean> modelList) {

        // Entries whose report date has no "-" are skipped. Parts that are not numbers make
        // parseInt throw, and since this runs inside onResponse's try block, that shows the
        // system_error toast.
        if(modelList == null) {
            return;
        }

        Map<String, Calendar> map = new HashMap<>();

        for (int i = 0,size = modelList.size();i<size;i++) {
            AttendanceCountInfoSCBean.ModelBean modelBean = modelList.get(i);

            String dateStr = modelBean.getReportDate();
            if(dateStr.contains("-")) {
                String[] array = dateStr.split("-");
                int year = Integer.parseInt(array[0]);
                int month = Integer.parseInt(array[1]);
                int day = Integer.parseInt(array[2]);

                String ifAllT = modelBean.getNormal();

                // An entry with an empty normal value gets no mark at all.
                if(JsonUtils.isNullOrEmpty(ifAllT)) {
                    continue;
                }

                // initYear, initMonth and initDay hold the starting date, so only that day is
                // skipped.
                if(initYear == year && initMonth == month && initDay == day) {
                    //今天不显示标识
                    continue;
                }
                // Only the exact string "1" selects 0xFF4897FF. Any other non-empty value selects
                // 0xFFFF6040.
                if("1".equals(ifAllT)) {
                    map.put(createCalendar(year,month,day,0xFF4897FF,"").toString(),createCalendar(year,month,day,0xFF4897FF,""));
                }else{
                    map.put(createCalendar(year,month,day,0xFFFF6040,"").toString(),createCalendar(year,month,day,0xFFFF6040,""));
                }
            }
        }
        // The map is built fresh from the list on each call and passed in whole.
        calendarView.setSchemeDate(map);
    }

    /**
     * Every call returns a new instance. setSchemeDates calls it twice per entry: once to make the
     * map key through toString and once for the value.
     */
    private com.haibin.calendarview.Calendar createCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.a(year);
        calendar.b(month);
        calendar.c(day);
        calendar.d(color);
        calendar.b(text);
        return calendar;
    }

    private void loadMonthData(final String month) {

        HashMap<String, String> params = new HashMap<>();
        // The month is sent as "yyyy-MM", for example "-07" for July after the year, as built by
        // formatMonthKey.
        params.put("month", month);

        HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(context, null);
        mHttpRequestTask.setRequestType(0);
        mHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> mapResult, Map<String, String> header) {
                // month is the key captured when this request was sent. If the user has switched
                // months since, the reply is discarded before it can overwrite modelList.
                if (!month.equals(monthKey)) {
                    return;
                }
                try {
                    if (null != mapResult) {
                        String result = (String) mapResult.get("result");
                        String message = (String) mapResult.get("message");
                        String model = (String) mapResult.get("model");
                        // Any result other than "success" shows the server's message instead of
                        // touching the list or the table.
                        if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                            Map<String, Object> resultMap = JsonUtils.parseJsonToMap(model);

                            String appUserMonthInfos = (String) resultMap.get("appUserMonthInfos");

                            // Returning here happens before modelList.clear(), so the list and the
                            // calendar marks from the previous load remain.
                            if(JsonUtils.isNullOrEmpty(appUserMonthInfos)) {
                                return;
                            }

                            TypeToken<List<AttendanceCountInfoSCBean.ModelBean>> typeToken = new TypeToken<List<AttendanceCountInfoSCBean.ModelBean>>() {};

                            // The list is cleared before parsing. A null or empty parse therefore
                            // leaves it empty, and the calendar marks and table are not updated.
                            modelList.clear();
                            List<AttendanceCountInfoSCBean.ModelBean> modelListTemp = JsonUtils.fromJson(appUserMonthInfos, typeToken);

                            if(modelListTemp != null && modelListTemp.size() > 0) {
                                modelList.addAll(modelListTemp);
                                setSchemeDates(modelList);
                                showDayDetail();
                                // Attaching the adapter only here means no table, not even the
                                // empty view, appears until a month with entries loads.
                                recyclerView.setAdapter(adapter);
                            }

                        } else {
                            showToast(message);
                        }
                    } else {
                        // A null result map and any exception thrown during parsing both show the
                        // same system_error toast.
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, context.getString(R.string.system_error));
                }
            }
        });
        mHttpRequestTask.execute(ApiUrls.mobileUserMonthAttendanceUrl, params);

    }

    /**
     * Unlike refreshDayDetail, this leaves clockText and the table as they were when no entry
     * matches selectedDate.
     */
    private void showDayDetail() {

        for (int i = 0,size = modelList.size();i<size;i++) {
            AttendanceCountInfoSCBean.ModelBean modelBean = modelList.get(i);
            // A plain string comparison, so selectedDate must use the same form as
            // getReportDate(). After any selection it is "yyyy-MM-dd".
            if(selectedDate.equals(modelBean.getReportDate())) {
                String clockCount = modelBean.getTimeGroup();
                clockText.setText(context.getString(R.string.attendance_time) + clockCount);
                List<AttendanceCountInfoSCBean.ModelBean.DailyShiftsBean> list = modelBean.getDailyShiftDTOS();
                adapter.setNewData(list);
                break;
            }
        }
    }

    /**
     * Runs after each selection. If no entry matches, it resets clockText to just the label and
     * clears the table with null data.
     */
    private void refreshDayDetail() {

        for (int i = 0,size = modelList.size();i<size;i++) {
            AttendanceCountInfoSCBean.ModelBean modelBean = modelList.get(i);
            if(selectedDate.equals(modelBean.getReportDate())) {
                String clockCount = modelBean.getTimeGroup();
                clockText.setText(context.getString(R.string.attendance_time) + clockCount);
                List<AttendanceCountInfoSCBean.ModelBean.DailyShiftsBean> list = modelBean.getDailyShiftDTOS();
                adapter.setNewData(list);
                return;
            }
        }

        clockText.setText(context.getString(R.string.attendance_time));
        adapter.setNewData(null);
    }

    // 日期超出范围回调
    @Override
    public void b(com.haibin.calendarview.Calendar calendar) {

    }

    // 日期选中回调
    @Override
    public void b(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        int year = calendar.a();
        int month = calendar.b();
        int day = calendar.c();
        // Called without a null check, so setDateChangeListener has to be called before the
        // calendar reports a selection.
        dateChangeListener.onDateChange(month,day);
        // Month and day are padded to two digits, so month 3 and day 5 give ".03.05". The value
        // from j() goes through weekName, where 0 to 6 pick a string and anything else adds
        // nothing.
        if(isFirstSelect) {
            StringBuilder dateBuilder = new StringBuilder();
            dateBuilder.append(year).append(".");
            if(month < 10) {
                dateBuilder.append("0");
            }
            dateBuilder.append(month).append(".");
            if(day < 10) {
                dateBuilder.append("0");
            }
            dateBuilder.append(day).append(" ").append(getResources().getString(R.string.attendance_week)).append(weekName(calendar.j()));
            dateText.setText(dateBuilder.toString());
            isFirstSelect = false;
        }
        // Builds the same padded form with "-" separators, for example month 3 and day 5 give
        // "-03-05", so it can match report dates in modelList.
        StringBuilder selectedBuilder = new StringBuilder();
        selectedBuilder.append(year).append("-");
        if(month < 10) selectedBuilder.append("0");
        selectedBuilder.append(month).append("-");
        if(day < 10) selectedBuilder.append("0");
        selectedBuilder.append(day);
        selectedDate = selectedBuilder.toString();

        // This reads only the already loaded modelList and sends no request.
        refreshDayDetail();

    }

    // 月份切换回调
    @Override
    public void a(int year, int month) {

        // Updating these first keeps openStatistics and the stale-reply check in line with the
        // month on screen.
        currentYear = year;
        currentMonth = month;

        monthKey = formatMonthKey(currentYear,currentMonth);

        // Returning to the starting month passes the starting day. Any other month, including the
        // same month number in another year, passes day 1.
        if(currentYear == initYear) {
            if(currentMonth == initMonth) {
                calendarView.a(initYear,initMonth,initDay,false,true);
            }else{
                calendarView.a(currentYear,currentMonth,1,false,true);
            }
        }else{
            //切换到别的月份
            calendarView.a(currentYear,currentMonth,1,false,true);
        }

        // Each month switch sends a new request. A response for a month no longer on screen is
        // ignored, and modelList is shared between them.
        loadMonthData(monthKey);
    }

    /**
     * Pads single-digit months, so month 7 becomes year + "-07" while month 11 becomes year +
     * "-11".
     */
    private String formatMonthKey(int currentYear, int currentMonth) {
        return currentMonth < 10 ? (currentYear + "-0" +currentMonth ) : (currentYear +"-" + currentMonth);
    }

    /**
     * Must be called before the calendar reports its first selection, since the callback is used
     * without a null check.
     */
    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    /**
     * 获取星期名称
     */
    private String weekName(int number) {

        // Number 0 maps to the zero string, 1 to the one string and so on through 6. Any other
        // value gives an empty string.
        switch (number) {
            case 0:
                return getString(R.string.attendance_count_week_zero);
            case 1:
                return getString(R.string.attendance_count_week_one);
            case 2:
                return getString(R.string.attendance_count_week_two);
            case 3:
                return getString(R.string.attendance_count_week_three);
            case 4:
                return getString(R.string.attendance_count_week_four);
            case 5:
                return getString(R.string.attendance_count_week_five);
            case 6:
                return getString(R.string.attendance_count_week_six);
            default:
                return "";
        }
    }

    /**
     * The month and day passed here are the calendar's own values, before any zero-padding.
     */
    public interface DateChangeListener {

        void onDateChange(int month,int day);//日期改变

    }

    /**
     * 打开统计页
     */
    public void openStatistics() {
        // Passes the month currently shown, not the selected day.
        Intent intent = new Intent(context, AttendanceStatisticsSCActivity.class);
        intent.putExtra("year",currentYear);
        intent.putExtra("month",currentMonth);
        startActivity(intent);
    }
}
