/*
 * Builds one month page of the sign-in calendar: a seven-column grid of SignDay cells, padded with
 * the tail of the previous month and the head of the next, then marked with sign-in records
 * fetched from the server. createPageView must run before loadMonth or sign, because later steps
 * call notifyDataSetChanged on the adapter it creates. loadMonth builds the cells off the UI
 * thread when BackgroundExecutor.executor is set, swaps them into the shared days list on the UI
 * thread, then requests that month's records, which handleMonthData parses and applies to matching
 * cells. sign posts a sign-in with the last known coordinates and keeps the result dialog for
 * dismiss. The context is cast to Activity to post work to the UI thread.
 */
package com.obvoto.careasy.scheduledbus.view.buscalendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.executor.BackgroundExecutor;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.siwuperson.travel.model.LocationHelper;
import com.obvoto.careasy.scheduledbus.bus.bean.SignInLogBean;
import com.obvoto.careasy.scheduledbus.view.buscalendar.adapter.SingleDayAdapter;
import com.obvoto.careasy.scheduledbus.view.buscalendar.model.SignDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarPage {
    private Context context;
    /**
     * The Calendar handed in by the caller, held by reference and treated as "today": fillDays
     * flags the cell with the same year, month and day, and sign logs its date.
     */
    private Calendar todayCalendar;
    /**
     * Shared with the adapter by reference. Its contents are only replaced or flagged inside
     * runOnUiThread blocks, so the adapter never sees a half-built month.
     */
    private List<SignDay> days = new ArrayList<>();
    /**
     * Null until createPageView runs; the UI-thread blocks in sign, fillDays and handleMonthData
     * all dereference it.
     */
    private SingleDayAdapter adapter;
    private String lineShiftId;
    private String dataOne;
    private String dataTwo;

    /**
     * The most recent result dialog from sign, kept so dismiss can close it.
     */
    private Dialog infoDialog;

    private int touchSlop;

    public CalendarPage(Context context, Calendar calendar, String lineShiftId, String dataOne, String dataTwo) {
        this.context = context;
        this.lineShiftId = lineShiftId;
        this.dataOne = dataOne;
        this.dataTwo = dataTwo;
        this.todayCalendar = calendar;
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    /**
     * 返回每月完整页面数据
     *
     * @return view
     */
    public View createPageView(String position) {
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_single_month_view, null);
        RelativeLayout calendarRootView = (RelativeLayout) view.findViewById(R.id.calendar_root);
        calendarRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logLongInfo("CalendarView", "onClick: ");
            }
        });
        // CalendarView reads this tag ("ONE" or "TWO") from the flipper's current child to tell
        // which page is visible.
        view.setTag(position);

        //初始化recyclerview
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.single_month_rc);

        // 7列，每列对应一周中的一天
        GridLayoutManager gridlayoutManager = new GridLayoutManager(context, 7);
        recyclerView.setLayoutManager(gridlayoutManager);
        // The adapter gets the same days list instance, so clearing and refilling it in fillDays
        // is enough for the adapter to show the new month.
        adapter = new SingleDayAdapter(context, days);
        recyclerView.setAdapter(adapter);
        return view;
    }

    public interface SignCallback {
        void onSignSuccess();
    }

    /**
     * 打卡
     */
    public void sign(boolean signed,final SignCallback callback) {

        // A value of -1 for either coordinate means no location fix yet; then only a "location not
        // finished" message is shown and nothing is sent.
        if(LocationHelper.longitude!= -1 && LocationHelper.latitude != -1) {
            int year = todayCalendar.get(Calendar.YEAR);
            int month = todayCalendar.get(Calendar.MONTH);
            LogUtils.logJson("CalendarSign","day-->"+todayCalendar.get(Calendar.DAY_OF_MONTH)+" month-->"+month+" year--> "+year);
            // signed comes from the caller; when true only the "already signed" message appears
            // and no request is made.
            if (!signed) {
                Map<String, String> param = new HashMap<>();
                param.put("idClassLineShift", lineShiftId);
                param.put("longitude", "" + LocationHelper.longitude);
                param.put("latitude", "" + LocationHelper.latitude);
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> result, Map<String, String> responseHeaders) {
                        String res = "";
                        String message = "";
                        try{
                            // If a key is missing, only the data error shows and no dialog follows.
                            res = result.get("result").toString();
                            message = result.get("message").toString();
                        }catch (Exception e){
                            CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                            LogUtils.logErrorWithThrowable("CalendarView", "postFormComplete: ", e);
                            return;
                        }
                        // On "success" the caller's callback runs first, then the grid is redrawn
                        // on the UI thread, then the success dialog is shown. Any other result
                        // shows the server's message in a dialog instead.
                        if("success".equals(res)){
                            if(callback != null){
                                callback.onSignSuccess();
                            }
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // Stored so that dismiss can close it later; the failure branch stores
                            // its dialog the same way.
                            infoDialog = CommonUtils.showMessageDialog(context, context.getResources().getString(R.string.bus_sign_success), true);
                        }else {
                            infoDialog = CommonUtils.showMessageDialog(context, message, false);
                        }
                    }
                });
                task.execute(ApiUrls.busSignInUrl, param);
            } else {
                CommonUtils.showMessageRes(context,R.string.bus_hava_signed);
            }
        } else {
            CommonUtils.showMessageRes(context,R.string.car_easy_refueling_execute_station_poi_loc_un_finish);
        }
    }

    /**
     * 某月的数据重现加载
     */
    public void loadMonth(final int year, final int month) {
        // With an executor the month is built in the background; otherwise fillDays runs on the
        // calling thread, and its runOnUiThread then runs at once if that is the UI thread.
        if (BackgroundExecutor.executor != null) {
            BackgroundExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    fillDays(year,month);
                }
            });
        } else {
            fillDays(year, month);
        }
    }

    private void fillDays(int year, int month) {
        // Runs on the background executor when one exists; the days are built in a local list and
        // handed to the adapter's list on the UI thread.
        final List<SignDay> days = new ArrayList<>();
        // MONTH here is 0-based, as in loadMonth. Only year, month and day are set; the remaining
        // fields keep the current time, which does not affect the day arithmetic below.
        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.set(year, month, 1);
        // Length of the requested month, 28 to 31.
        int days1 = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar preMonthCalendar = (Calendar) monthCalendar.clone();
        preMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);//设置日期为1号
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so the grid's first column is Sunday.
        // For a month starting on Wednesday (4), lastIndex below is 3 and three previous-month
        // days come first.
        int firstInWeek = preMonthCalendar.get(Calendar.DAY_OF_WEEK);//本月第一天是一周之中的第几天
        preMonthCalendar.set(Calendar.DAY_OF_MONTH, days1);
        int lastInWeek = preMonthCalendar.get(Calendar.DAY_OF_WEEK); // 最后1天

        //先补前面上个月的日期
        int lastIndex = firstInWeek - 1;
        Calendar copyCalendar = (Calendar) monthCalendar.clone();
        copyCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back lastIndex days from the 1st to reach the first padding day; Calendar.add
        // rolls across month and year ends, so January pads with December of the year before.
        copyCalendar.add(Calendar.DATE, -lastIndex);
        for (int i = 0; i < lastIndex; i++) {
            SignDay dateInfo = new SignDay();
            dateInfo.setYear(copyCalendar.get(Calendar.YEAR));
            // SignDay months are stored 1-based, unlike Calendar.MONTH.
            dateInfo.setMonth(copyCalendar.get(Calendar.MONTH) + 1);
            dateInfo.setDay(copyCalendar.get(Calendar.DAY_OF_MONTH));
            dateInfo.setInMonth(false);
            dateInfo.setSign(false);
            dateInfo.setToday(false);
            days.add(dateInfo);
            copyCalendar.add(Calendar.DATE, 1);
        }

        //拼该月数据
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < days1; i++) {
            SignDay dateInfo = new SignDay();
            dateInfo.setYear(monthCalendar.get(Calendar.YEAR));
            dateInfo.setMonth(monthCalendar.get(Calendar.MONTH) + 1);
            dateInfo.setDay(monthCalendar.get(Calendar.DAY_OF_MONTH));
            dateInfo.setInMonth(true);
            // getMonth() - 1 converts the stored 1-based month back to Calendar's 0-based month
            // before comparing with today.
            if (todayCalendar.get(Calendar.DAY_OF_MONTH) == dateInfo.getDay() && todayCalendar.get(Calendar.MONTH) == dateInfo.getMonth() - 1 && todayCalendar.get(Calendar.YEAR) == dateInfo.getYear()) {
                dateInfo.setToday(true);
            } else {
                dateInfo.setToday(false);
            }
            days.add(dateInfo);
            monthCalendar.add(Calendar.DATE, 1);
        }

        //补后面的
        int postionLastWeek = 7 - lastInWeek;
        Calendar copyPostCalendar = (Calendar) monthCalendar.clone();
        for (int i = 0; i < postionLastWeek; i++) {
            SignDay dateInfo = new SignDay();
            dateInfo.setYear(copyPostCalendar.get(Calendar.YEAR));
            dateInfo.setMonth(copyPostCalendar.get(Calendar.MONTH) + 1);
            dateInfo.setDay(copyPostCalendar.get(Calendar.DAY_OF_MONTH));
            dateInfo.setInMonth(false);
            dateInfo.setSign(false);
            dateInfo.setToday(false);
            days.add(dateInfo);
            copyPostCalendar.add(Calendar.DATE, 1);
        }

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CalendarPage.this.days.clear();
                CalendarPage.this.days.addAll(days);
                adapter.notifyDataSetChanged();
            }
        });

        // Turns the 0-based month into the zero-padded 1-based form the server expects: month 8
        // becomes "09", month 10 stays "11", giving for example "2017-09".
        String monthStr = (month + 1) + "";
        // The list swap is queued on the UI thread before getMonthData queues its request. The
        // records are therefore applied to this month's new cells.
        getMonthData(year + "-" + (monthStr.length() == 1 ?   ("0" + monthStr) : monthStr ));
    }

    /**
     * 获取某个月的签到记录
     * @param yearMonth 2017-01
     */
    private void getMonthData(final String yearMonth) {
        LogUtils.logLongInfo("CalendarView", "getMonthData yearMonth: " + yearMonth);
        // Only an Activity context can post to the UI thread. Any other context logs an error, and
        // no records are loaded, so no day is marked signed.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> param = new HashMap<>();
                    param.put("idClassLineShift", lineShiftId);
                    param.put("yearMonth", yearMonth);
                    HttpRequestTask2 task = new HttpRequestTask2(context, null);
                    task.setRequestType(0);
                    task.setCallback(new HttpRequestTask2.RequestCallback() {
                        @Override
                        public void onResponse(final Map<String, Object> result, Map<String, String> responseHeaders) {
                            // The parsing is moved to the executor when there is one;
                            // handleMonthData posts its own UI updates either way.
                            if (BackgroundExecutor.executor != null) {
                                BackgroundExecutor.executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleMonthData(result);
                                    }
                                });
                            } else {
                                handleMonthData(result);
                            }
                        }
                    });
                    task.execute(ApiUrls.busSignInRecordUrl, param);
                }
            });
        } else {
            LogUtils.logErrorWithThrowable("CalendarView", "getMonthData: ", new Exception("mContext not instanceof Activity"));
        }
    }

    /**
     * 处理每个月签到数据
     */
    private void handleMonthData(Map<String, Object> result) {
        // Stays null on a non-success result or on any parsing exception, so the null check below
        // skips marking the days.
        List<SignInLogBean> data = null;
        try{
            String res = result.get("result").toString();
            if("success".equals(res)){
                String modelStr = result.get("model").toString();
                // The model value is a JSON string; its "signInLogEntities" entry is itself a JSON
                // array string that is parsed into the record list.
                Map<String, String> model = JsonUtils.jsonToMap(modelStr);
                String signInLogEntities = model.get("signInLogEntities");
                data = JsonUtils.fromJson(signInLogEntities, new TypeToken<List<SignInLogBean>>(){});

            } else {
                // A non-success result shows the server's message and leaves the cells untouched.
                final String message = result.get("message").toString();
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showMessage(context, message);
                    }
                });
                return;
            }
        }catch (Exception e){
            // A missing key, a malformed model or failed JSON parsing all end here with a generic
            // data-error message; data is still null, so the method returns right after.
            LogUtils.logErrorWithThrowable("CalendarView", "postFormComplete: ", e);
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showMessageRes(context,R.string.data_exception);
                }
            });

        }
        if(data == null){
            return;
        }
        final List<SignInLogBean> records = data;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For each record, flags the first cell whose formatDate equals the record's log
                // date. The padding days are real dates of the neighbouring months, so they can be
                // flagged too. The cost is records times cells, and there are at most 42 cells.
                for (SignInLogBean bean : records) {
                    for (SignDay dateInfo : days) {
                        LogUtils.logLongInfo("CalendarView", "bean.getLogDate()-->" + bean.getLogDate() + "     dateInfo.getDate()-->" + dateInfo.formatDate());
                        if (dateInfo.formatDate().equals(bean.getLogDate())) {
                            LogUtils.logError("CalendarView", "dealPostFormComplete: okokokokokokokokokokokokokokokokokokokokokokokokokokokokokokokokokokokokok");
                            dateInfo.setSign(true);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 关闭签到结果对话框
     */
    public void dismiss() {
        // Safe to call repeatedly; the field is cleared, so a second call does nothing.
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
    }


}
