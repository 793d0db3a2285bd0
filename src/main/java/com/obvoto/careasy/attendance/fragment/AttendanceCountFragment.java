/*
 * Shows the signed-in user's attendance for one month on a calendar, with the shift records of the
 * selected day listed beneath it. Profile text and picture come from shared preferences, and the
 * month's records come from one server request. A successful reply fills modelList, marks each
 * workday on the calendar and refreshes the day list. Picking a date rebuilds selectedDate and
 * filters the cached modelList without a network call, while changing the month stores year and
 * month and fetches again. The host must call setCallback before the calendar reports a selection,
 * because the selection handler calls the callback directly.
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
import com.obvoto.careasy.attendance.activity.AttendanceStatisticsActivity;
import com.obvoto.careasy.attendance.adapter.AttendanceCountInfoAdapter;
import com.obvoto.careasy.attendance.util.CalendarHelper;
import com.obvoto.careasy.attendance.bean.AttendanceCountInfoBean;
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
 * 考勤统计块
 */
public class AttendanceCountFragment extends BaseFragment implements CalendarView.e, CalendarView.g {
    private View rootView;
    private RecyclerView recyclerView;
    private ImageView headImage;
    private TextView nameText;
    private TextView deptText;
    private TextView dateText;
    private CalendarView calendarView;
    private AttendanceCountInfoAdapter adapter;

    private Context context;

    /**
     * Day records of the last accepted response; it is cleared and refilled in onResult and read
     * by refreshDayDetails.
     */
    private List<AttendanceCountInfoBean.ModelBean> modelList = new ArrayList<>();
    /**
     * year and month are sent in the request and also act as the current page for the stale-reply
     * check in onResult.
     */
    private int year;
    private int month;

    /**
     * Compared with equals against each record's date, so it must have exactly the server's text
     * form; after any click it is "yyyy-MM-dd", zero-padded.
     */
    private  String selectedDate;

    AttendanceMonthCallback callback;
    
    public AttendanceCountFragment() {
        selectedDate = DateUtils.getCurrentDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is needed before initView, which inflates the empty view with it. initView also
        // has to finish before loadUserInfo, which writes into the views it finds.
        context = getContext();
        rootView = inflater.inflate(R.layout.attendance_car_easy_attendance_count_fragment,container,false);
        initView();
        loadUserInfo();
        return rootView;
    }


    @Override
    protected void initView() {
        super.initView();

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The empty view shows when the adapter has no rows; the adapter is attached to the
        // RecyclerView only after the first successful load.
        adapter = new AttendanceCountInfoAdapter(R.layout.attendance_item_attendance_record);
        View view = LayoutInflater.from(context).inflate(R.layout.attendance_empty_attendance_record, null);
        adapter.setEmptyView(view);

        headImage = (ImageView) rootView.findViewById(R.id.img_head);
        nameText = (TextView) rootView.findViewById(R.id.txt_name);
        deptText = (TextView)rootView.findViewById(R.id.txt_dept);
        dateText = (TextView) rootView.findViewById(R.id.txt_date);


        calendarView = (CalendarView) rootView.findViewById(R.id.calendar_view);
        // The fragment itself receives both date-selection and month-change events, through
        // b(Calendar, boolean) and a(int, int).
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
    }

    private void loadUserInfo(){
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String name = sp.getString("username","");
        String realName = sp.getString("applyUserRealName","");
        String head = sp.getString("pic","");
        // The group line is only set when the key exists, so an absent key leaves the layout's own
        // text in place.
        if (sp.contains("nameAttendanceGroup")) {
            deptText.setText(getString(R.string.attendance_organ)+sp.getString("nameAttendanceGroup", ""));
        }
        // The literal text "null" is treated like a missing picture, so the default drawable is
        // used.
        if (!TextUtils.isEmpty(head) && !"null".equals(head)) {
            // The default drawable serves as both placeholder and error image.
            Glide.with(getActivity()).load(head).placeholder(R.drawable.car_easy_menu_img_about_normal).error(R.drawable.car_easy_menu_img_about_normal).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new CircleTransform(getActivity())).into(headImage);
        } else {
            headImage.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        // The real name is preferred; when it is empty, the login name is shown instead.
        if (!JsonUtils.isEmpty(realName)) {
            nameText.setText(realName);
        } else {
            nameText.setText(name);
        }

        CalendarHelper calendarHelper = new CalendarHelper();
        // year and month must be stored before loadMonthData, because the request reads these
        // fields rather than taking arguments.
        year = calendarHelper.getYear();
        month = calendarHelper.getMonth();
        int day = calendarHelper.getDayOfMonth();
        calendarView.a(year,month,day,false,true);

        loadMonthData();
    }

    /**
     * Builds one marker per workday record: a record is skipped when its workDay is not "true" or
     * its date has no "-". A null list returns early and leaves existing marks as they are. Dates
     * are split on "-" into three int parts, so a non-numeric part throws NumberFormatException,
     * which the catch in onResult turns into a system-error message.
     */
    private void markSchemeDates(List<AttendanceCountInfoBean.ModelBean> list){
        if (list == null) {
            return;
        }
        Map<String,Calendar> map = new HashMap<>();

        int size = list.size();
        for (int i=0;i<size;i++) {
            AttendanceCountInfoBean.ModelBean modelBean = list.get(i);
            String date = modelBean.getDate();
            if (date.contains("-")) {
                String[] tmp = date.split("-");
                int year = Integer.parseInt(tmp[0]);
                int month = Integer.parseInt(tmp[1]);
                int day = Integer.parseInt(tmp[2]);
                String workDay = modelBean.getWorkDay();
                if ("true".equals(workDay)) {//工作日
                    String normal = modelBean.getNormal();
                    if ("true".equals(normal)) {
                        // Two equal markers are made, one giving the map key through toString and
                        // one stored as the value. A second record for the same date overwrites
                        // the first.
                        map.put(createCalendar(year, month, day, 0xFF4897FF, "").toString(), createCalendar(year, month, day, 0xFF4897FF, ""));

                    } else {
                        // Workdays whose normal flag is not "true", including null, get the second
                        // colour.
                        map.put(createCalendar(year, month, day, 0xFFFF6040, "").toString(), createCalendar(year, month, day, 0xFFFF6040, ""));
                    }
                }
            }
        }
        calendarView.setSchemeDate(map);
    }

    /**
     * Both callers pass the same arguments twice, so key and value describe the same date and
     * colour.
     */
    private Calendar createCalendar(int year,int month,int day,int schemeColor,String scheme) {
        Calendar calendar = new Calendar();
        calendar.a(year);
        calendar.b(month);
        calendar.c(day);
        calendar.d(schemeColor);
        calendar.b(scheme);
        return calendar;
    }

    private void loadMonthData(){
        Map<String, String> params = new HashMap<String, String>();

        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        // The month being asked for is captured so the reply can be matched against whatever month
        // is showing when it arrives.
        final int askedYear = year;
        final int askedMonth = month;

        HttpRequestTask2 task2 = new HttpRequestTask2(context, null);
        task2.setMode(0);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> headerMap) {
                // For example, if month 5 is requested and the user moves to month 6 before the
                // reply, askedMonth 5 differs from month 6, and the reply is dropped without
                // touching modelList or the calendar.
                if (askedYear != year || askedMonth != month) {
                    return;
                }
                try{
                    if (resultMap != null) {
                        String result = (String)resultMap.get("result");
                        String message = (String)resultMap.get("message");
                        String model = (String)resultMap.get("model");
                        // Any result other than "success" shows the server's message; a null
                        // resultMap shows the generic system error.
                        if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                            TypeToken<List<AttendanceCountInfoBean.ModelBean>> typeToken = new TypeToken<List<AttendanceCountInfoBean.ModelBean>>(){};
                            // The list is cleared before parsing, so if the model parses to null,
                            // modelList ends up empty while the calendar marks and listed rows
                            // stay as they were.
                            modelList.clear();
                            List<AttendanceCountInfoBean.ModelBean> modelBeans = JsonUtils.fromJson(model, typeToken);
                            if (modelBeans != null) {
                                modelList.addAll(modelBeans);
                                //打点
                                markSchemeDates(modelList);
                                //刷新当日的数据
                                refreshDayDetails();

                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            showToast(message );
                        }
                    } else {
                        CommonUtils.showMessage(context,context.getString(R.string.system_error));
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(context,context.getString(R.string.system_error));
                }
            }
        });
        task2.execute(ApiUrls.userMonthAttendanceUrl,params);
    }

    /**
     * Linear search for the first record whose date equals selectedDate, whose shifts become the
     * adapter data; with no match it passes null.
     */
    private void refreshDayDetails(){
        int size = modelList.size();
        for (int i=0;i<size;i++) {
            AttendanceCountInfoBean.ModelBean bean = modelList.get(i);
            if (selectedDate.equals(bean.getDate())) {
                List<AttendanceCountInfoBean.ModelBean.DailyShiftsBean> dailyShifts = bean.getDailyShifts();
                adapter.setNewData(dailyShifts);
                return;
            }
        }
        adapter.setNewData(null);
    }
    /**
     * 选中日期监听
     */
    @Override
    public void b(Calendar calendar, boolean isClick) {
        int year = calendar.a();
        int month = calendar.b();
        int day = calendar.c();

        // The callback is invoked before any text is built, so it receives the raw month and day,
        // for example 3 and 7 rather than "03" and "07".
        callback.onDateSelected(month, day);

        // The header reads year.MM.dd followed by the week label, so month 3 and day 7 appear as
        // ".03.07".
        StringBuilder sb = new StringBuilder();//年月日
        sb.append(year);
        sb.append(".");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append(".");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        sb.append(" ");
        sb.append(getResources().getString(R.string.attendance_week));
        // getWeekName maps indexes 0 to 6 to string resources; any other value adds an empty name.
        int weekDay = calendar.j();
        sb.append(getWeekName(weekDay));
        dateText.setText(sb.toString());

        // The same date rebuilt with "-" separators, because refreshDayDetails matches it against
        // the record date text.
        StringBuilder sb2 = new StringBuilder();//年月日
        sb2.append(year);
        sb2.append("-");
        if (month < 10) {
            sb2.append("0");
        }
        sb2.append(month);
        sb2.append("-");
        if (day < 10) {
            sb2.append("0");
        }
        sb2.append(day);
        selectedDate = sb2.toString();

        // Only the cached month is filtered here, and no request is sent, so a date in another
        // month matches nothing until that month loads.
        refreshDayDetails();
    }

    /**
     * 月份切换监听
     */
    @Override
    public void a(int year, int month) {
        // These assignments come before loadMonthData, so the request uses the new month and any
        // reply still pending for the old month is then dropped.
        this.year = year;
        this.month = month;
        loadMonthData();

    }

    @Override
    public void b(Calendar calendar) {
    }

    /**
     * Has to be set before the first date selection, since b(Calendar, boolean) calls it without a
     * null check.
     */
    public void setCallback(AttendanceMonthCallback callback) {
        this.callback = callback;
    }

    private String getWeekName(int index){
        switch (index) {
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
        }
        return "";
    }

    /**
     * Told the month and day of each selected date, in the order the calendar reports them.
     */
    public interface AttendanceMonthCallback {
        void onDateSelected(int month,int day);
    }

    /**
     * Passes the fragment's current year and month as int extras; context is assigned in
     * onCreateView, so this must be called after the view exists.
     */
    public void openStatistics(){
        Intent intent = new Intent(context, AttendanceStatisticsActivity.class);
        intent.putExtra("year",year);
        intent.putExtra("month",month);
        startActivity(intent);
    }
}
