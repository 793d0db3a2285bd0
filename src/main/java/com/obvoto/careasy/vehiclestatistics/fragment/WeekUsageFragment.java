/*
 * Shows one week of vehicle usage rates as a line chart and a total-rate label, and lets the user
 * move a week at a time with the arrow images or jump to a date picked in CalendarActivity. All
 * navigation works on currentDate: each change refreshes the arrow icons, then updateWeekRange
 * derives the label and startDay, then loadUsage sends startDay and countDimensionality to one of
 * two endpoints. The response comes back through onResult, which parses it into a UsageRateModel
 * for showUsageRate or clears the display. No request is made until setCountDimensionality or a
 * navigation step calls loadUsage.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.k;
import com.github.mikephil.charting.e.a.g;
import com.github.mikephil.charting.h.i;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.activity.CalendarActivity;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateBean;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateModel;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekUsageFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private TextView rateTv;

    private TextView usageTv;

    private TextView selectDateTv;

    private ImageView leftImage;

    private ImageView rightImage;

    private LineChart lineChart;

    // 当前选中的日期
    private Date currentDate;

    /**
     * Upper bound for forward navigation and loading; onCreate sets it to today at 23:59:59, so
     * any moment of the current day counts as not after it.
     */
    private Calendar maxDate;

    /**
     * Lower bound for backward navigation and loading; only its year, month and day are set, so it
     * keeps the time of day from onCreate and comparisons use the full instant.
     */
    private Calendar minDate;

    /**
     * Last model parsed in onResult.
     */
    private UsageRateModel usageRateModel;

    /**
     * Sent unchanged as a request parameter; null until setCountDimensionality is called.
     */
    private String countDimensionality;

    /**
     * First day of the displayed week as yyyy-MM-dd, written by updateWeekRange and read by both
     * load methods, so updateWeekRange must run before any request.
     */
    private String startDay;

    /**
     * The arguments bundle is always empty; it only gives the fragment a non-null arguments
     * object.
     */
    public static WeekUsageFragment newInstance() {
        WeekUsageFragment fragment = new WeekUsageFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Starts on the current instant, so the first week shown is the one containing today.
        currentDate = Calendar.getInstance().getTime();

        // 设置最小日期为2019-01-01
        minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 2019);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.DAY_OF_MONTH, 1);

        // 设置最大日期为今天
        maxDate = Calendar.getInstance();
        if (maxDate.before(maxDate)) {
            minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
            minDate.set(Calendar.MONTH, minDate.get(Calendar.MONTH));
            minDate.set(Calendar.DAY_OF_MONTH, minDate.get(Calendar.DAY_OF_MONTH));
        }
        // With the end of today as the bound, the week before today's week can still step forward:
        // currentDate minus 7 days plus 7 days lands on today, which is not after 23:59:59.
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.statistics_week_usage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the chart and arrows are configured; the week label and
        // startDay are computed here, but no data is requested.
        bindViews(view);
        configureChart();
        updateWeekRange();
        updateRightArrow();
        updateLeftArrow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void bindViews(View view) {
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        rateTv = (TextView) view.findViewById(R.id.rate_tv);
        usageTv = (TextView) view.findViewById(R.id.usage_tv);
        selectDateTv = view.findViewById(R.id.select_date_tv);
        selectDateTv.setOnClickListener(this);
        leftImage = view.findViewById(R.id.left_image);
        leftImage.setOnClickListener(this);
        rightImage = view.findViewById(R.id.right_image);
        rightImage.setOnClickListener(this);
        usageTv.setText(R.string.statistics_week_usage);
    }

    /**
     * Sets up the chart once per view: touch, drag and scale enabled, pinch zoom off, an x axis
     * labelled by weekday, a left axis shown as percentages and the right axis and legend turned
     * off.
     */
    private void configureChart() {

        lineChart.getDescription().d(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(false);

        lineChart.setDrawGridBackground(false);
        lineChart.setMaxHighlightDistance(300);

        XAxis x = lineChart.getXAxis();
        x.d(true);
        x.a(false);
        x.a(XAxis.XAxisPosition.BOTTOM);
        x.e(true);
        x.e(getResources().getColor(R.color.c9));
        x.i(11f);
        x.b(false);
        x.a(new com.github.mikephil.charting.c.f() {

            @Override
            public String a(float value) {
                // Entries are placed at x = 0..6, so the float is truncated to a day index with 0
                // as Sunday; any other value falls back to the Sunday label.
                int week = (int)value;
                String weekStr;
                switch (week) {
                    case 0:
                        weekStr = getResources().getString(R.string.statistics_sunday);
                        break;
                    case 1:
                        weekStr = getResources().getString(R.string.statistics_monday);
                        break;
                    case 2:
                        weekStr = getResources().getString(R.string.statistics_tuesday);
                        break;
                    case 3:
                        weekStr = getResources().getString(R.string.statistics_wednesday);
                        break;
                    case 4:
                        weekStr = getResources().getString(R.string.statistics_thursday);
                        break;
                    case 5:
                        weekStr = getResources().getString(R.string.statistics_friday);
                        break;
                    case 6:
                        weekStr = getResources().getString(R.string.statistics_saturday);
                        break;
                    default:
                        weekStr = getResources().getString(R.string.statistics_sunday);
                }
                return weekStr;
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.a(11, true);
        leftAxis.d(1f);
        leftAxis.c(0f);
        leftAxis.i(11f);
        leftAxis.e(getResources().getColor(R.color.c9));
        // 设置y轴刻度位置，在轴上或轴外
        leftAxis.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.a(true);
        leftAxis.a(getResources().getDimension(R.dimen.px1));
        leftAxis.b(false);
        leftAxis.a(new com.github.mikephil.charting.c.f() {

            @Override
            public String a(float value) {
                // DecimalFormat's percent pattern multiplies by 100, so the fractions built in
                // showUsageRate come back as percents, e.g. 0.25 becomes "25%".
                return new DecimalFormat("0%").format(value);
            }
        });
        leftAxis.a(getResources().getDimension(R.dimen.px12),
                getResources().getDimension(R.dimen.px6), 0f);
        leftAxis.a(getResources().getColor(R.color.color_f3f3f3));
        leftAxis.b(-1);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.d(false);

        lineChart.getLegend().d(false);

        lineChart.a(2000,2000);

        // Shown whenever the chart holds no data, including after clearUsage.
        lineChart.setNoDataText(getString(R.string.no_data));
        lineChart.invalidate();
    }

    /**
     * Renders one week's rates. A null model leaves the screen unchanged. An empty list updates
     * the total rate text and empties the chart.
     */
    private void showUsageRate(UsageRateModel usageRateModel) {
        if (usageRateModel == null) {
            return;
        }
        // The total rate is treated as already being a percentage and only gets a "%" suffix; an
        // empty value shows "0.00%".
        if (!JsonUtils.isEmpty(usageRateModel.getTotalRate())) {
            rateTv.setText(usageRateModel.getTotalRate() + "%");
        } else {
            rateTv.setText("0.00%");
        }

        if (usageRateModel.getList() == null || usageRateModel.getList().isEmpty()) {
            lineChart.w();
            return;
        }
        List<UsageRateBean> list = usageRateModel.getList();
        ArrayList<Entry> values = new ArrayList<>();
        // Always builds exactly seven points: a shorter list is padded with zero rates, and items
        // past the seventh are ignored.
        for (int i = 0; i < 7; i++) {
            if (i < list.size()) {
                UsageRateBean usageRateBean = list.get(i);
                String rate = "0";
                // A missing rate counts as "0"; a rate such as "37.5" is divided by 100 with four
                // decimals, half-up, giving 0.3750 on the chart.
                if (!JsonUtils.isEmpty(usageRateBean.getRate())) {
                    rate = usageRateBean.getRate();
                }
                // RoundingMode.HALF_UP 四舍五入，保留4位小数
                BigDecimal ratePercent = new BigDecimal(rate).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP);
                values.add(new Entry(i, ratePercent.floatValue()));
            } else {
                values.add(new Entry(i, 0));
            }
        }

        // Once a data set exists, only its entries are replaced, so the styling set up in the else
        // branch is kept for later weeks.
        if (lineChart.getData() != null &&
                lineChart.getData().d() > 0) {
            ((LineDataSet)lineChart.getData().a(0)).c(values);
            lineChart.getData().b();
            lineChart.h();
            lineChart.invalidate();
        } else {
            // The first time data arrives, the data set is created with a cubic Bezier line, a
            // fill and the line and circle styling, and then attached to the chart.
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");

            set1.a(LineDataSet.Mode.CUBIC_BEZIER);
            set1.c(0.2f);
            set1.c(true);

            if (i.d() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.statistics_fade_blue);
                drawable.setAlpha(26);
                set1.a(drawable);
            } else {
                set1.i(Color.WHITE);
                set1.j(100);
            }

           set1.b(false);
            set1.d(4f);
            set1.h(Color.WHITE);
            set1.e(getResources().getDimension(R.dimen.dp1));
            set1.c(getResources().getColor(R.color.c5));
            set1.d(false);

            set1.a(new com.github.mikephil.charting.c.d() {

                @Override
                public float a(com.github.mikephil.charting.e.b.f dataSet, g dataProvider) {
                    return lineChart.getAxisLeft().t();
                }
            });

            // create a data object with the data set
            k data = new k(set1);
            data.b(11f);
            data.a(false);

            // set data
            lineChart.setData(data);

            lineChart.invalidate();
        }
    }

    /**
     * The arrows step one week; the date label opens the calendar with currentDate so it can start
     * on the displayed day.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_image) {
            goToPreviousWeek();
        } else if (view.getId() == R.id.right_image) {
            goToNextWeek();
        } else if (view.getId() == R.id.select_date_tv) {
            Intent intent = new Intent(getContext(), CalendarActivity.class);
            intent.putExtra("date", currentDate);
            // Request code 1234 is the one onActivityResult checks for.
            startActivityForResult(intent, 1234);
        }
    }

    // 前往上周
    private void goToPreviousWeek() {
        // Steps back seven days; if that lands before minDate nothing changes and no request is
        // sent.
        Calendar now = Calendar.getInstance();
        now.setTime(currentDate);
        now.add(Calendar.DAY_OF_MONTH, -7);
        // 判断可不可以选择这个日期
        if (canGoPrevious(now)) {
            // A week that was reached by going back always has a later week, so the right arrow is
            // enabled without a check.
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
            currentDate = now.getTime();
            // Checks the week before the new date, e.g. from 2019-01-10 to 2019-01-03 the next
            // step, 2018-12-27, is before minDate, so the left arrow turns gray.
            updateLeftArrow();
            updateWeekRange();
            loadUsage();
        }
    }

    // 更新左箭头
    private void updateLeftArrow() {
        // Tests the date seven days before currentDate, which is the target the left arrow would
        // move to.
        Calendar now = Calendar.getInstance();
        now.setTime(currentDate);
        now.add(Calendar.DAY_OF_MONTH, -7);
        boolean result = canGoPrevious(now);
        if (result) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
        } else {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
        }
    }

    // 更新右箭头
    private void updateRightArrow() {
        // Tests the date seven days after currentDate, e.g. when currentDate is today, the date a
        // week from now is after maxDate, so the arrow turns gray.
        Calendar now = Calendar.getInstance();
        now.setTime(currentDate);
        now.add(Calendar.DAY_OF_MONTH, 7);
        boolean result = canGoNext(now);
        if (result) {
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
        } else {
            rightImage.setImageResource(R.mipmap.statistics_more_right_gray_icon);
        }
    }

    // 前往下周
    private void goToNextWeek() {
        // Mirrors goToPreviousWeek against maxDate; a successful step always re-enables the left
        // arrow.
        Calendar now = Calendar.getInstance();
        now.setTime(currentDate);
        now.add(Calendar.DAY_OF_MONTH, 7);
        // 判断可不可以选择这个日期
        if (canGoNext(now)) {
            currentDate = now.getTime();
            updateRightArrow();
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
            updateWeekRange();
            loadUsage();
        }
    }

    /**
     * @param calendar 要往前提一周的“日历”数据，注意：要提一周，不是要选择前一个日期
     * @return true 表示左箭头可以选择，false表示不可以选择
     */
    private boolean canGoPrevious(Calendar calendar) {
        // Besides returning the result, sets the left arrow icon itself, so any call also
        // refreshes the arrow.
        if (calendar.before(minDate)) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
            return false;
        } else {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
            return true;
        }
    }

    /**
     * @param calendar 要往后提一周的“日历”数据，注意：要提一周，不是要选择下一个日期
     * @return true 表示右箭头可以选择，false表示不可以选择
     */
    private boolean canGoNext(Calendar calendar) {
        // Like canGoPrevious, also sets the right arrow icon as a side effect of the check.
        if (calendar.after(maxDate)) {
            rightImage.setImageResource(R.mipmap.statistics_more_right_gray_icon);
            return false;
        } else {
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1234 表示是用户选择日期的回调
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            // The picked date can be any distance away, so both arrows are re-checked before the
            // label and data are refreshed; data is assumed non-null when the result is OK.
            currentDate = (Date)data.getSerializableExtra("select_date");
            updateLeftArrow();
            updateRightArrow();
            updateWeekRange();
            loadUsage();
        }
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Computes the displayed week from currentDate and stores its first day in startDay. Weeks run
     * from the day whose DAY_OF_WEEK is 1 (Calendar.SUNDAY) to the day whose value is 7
     * (Calendar.SATURDAY), matching the x-axis labels where index 0 is Sunday.
     */
    private void updateWeekRange() {
        Calendar currentWeek = Calendar.getInstance();
        currentWeek.setTime(currentDate);
        // 当前日期是这周的第几天
        int dayOfWeek = currentWeek.get(Calendar.DAY_OF_WEEK);

        // Adding 1 - dayOfWeek days moves back to Sunday: on a Wednesday (4) it moves back 3 days,
        // so despite its name this variable holds the Sunday.
        Calendar mondayDate = Calendar.getInstance();
        mondayDate.setTime(currentDate);
        // 1:周日
        mondayDate.add(Calendar.DAY_OF_WEEK, 1 - dayOfWeek);
        Calendar sundayDate = Calendar.getInstance();
        sundayDate.setTime(currentDate);
        // Adding 7 - dayOfWeek days moves forward to the Saturday of the same week.
        sundayDate.add(Calendar.DAY_OF_WEEK, 7 - dayOfWeek);
        int mondayYear = mondayDate.get(Calendar.YEAR);

        // Calendar的月份从0开始，所以+1
        int mondayMonth = mondayDate.get(Calendar.MONTH) + 1;
        int mondayDay = mondayDate.get(Calendar.DAY_OF_MONTH);
        int sundayYear = sundayDate.get(Calendar.YEAR);
        int sundayMonth = sundayDate.get(Calendar.MONTH) + 1;
        int sundayDay = sundayDate.get(Calendar.DAY_OF_MONTH);
        // The sunday year appears in the label only when the week crosses a year boundary, e.g. a
        // week starting 2019-12-29 ends on 2020-01-04.
        if (mondayYear != sundayYear) {
            selectDateTv.setText(getString(R.string.statistics_week_range,
                    mondayYear,
                    mondayMonth,
                    mondayDay,
                    sundayYear,
                    sundayMonth,
                    sundayDay));
        } else {
            selectDateTv.setText(getString(R.string.statistics_week_range_same_year,
                    mondayYear,
                    mondayMonth,
                    mondayDay,
                    sundayMonth,
                    sundayDay));
        }

        // 使用周的第一天的日期作为查询条件
        startDay = DateUtils.format("yyyy-MM-dd", mondayDate.getTime());
    }

    /**
     * Used when a response fails; unlike the empty-model case in showUsageRate, the rate text
     * becomes "0%".
     */
    private void clearUsage() {
        lineChart.w();
        rateTv.setText("0%");
    }

    private void loadUsage() {
        // Requests are made only when currentDate is strictly after minDate and strictly before
        // maxDate; a date outside that range leaves the previous chart in place.
        Calendar current = Calendar.getInstance();
        current.setTime(currentDate);
        // 判断显示的时间范围是否合法
        if (current.after(minDate) && current.before(maxDate)) {
            // The CommonUtils.isNewApi flag chooses between the two endpoints; both ask for
            // ONE_WEEK from startDay.
            if (CommonUtils.isNewApi()) {
                loadUsageSearchHoliday();
            } else {
                loadUsageIncludingHolidays();
            }
        }
    }

    /**
     * Older endpoint: includes holidays and weekends through includeHolidayAndWeekend=YES.
     */
    private void loadUsageIncludingHolidays() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", startDay);
        // 包含节假日和周末
        params.put("includeHolidayAndWeekend", "YES");
        params.put("carUseRateTimeEnum", "ONE_WEEK");
        params.put("countDimensionality", countDimensionality);

        HttpRequestTask2 requestTask = new HttpRequestTask2(getContext(), null);
        requestTask.setRequestMode(0);
        requestTask.execute(StatsUrls.carUseRateStatsListUrl, params);
        // The callback is this fragment, so the response is handled in onResult.
        requestTask.setCallback(this);
    }

    /**
     * Newer endpoint: the holiday choice is sent as isSearchHoliday=ALL instead.
     */
    private void loadUsageSearchHoliday() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", startDay);
        params.put("isSearchHoliday", "ALL");
        params.put("carUseRateTimeEnum", "ONE_WEEK");
        params.put("countDimensionality", countDimensionality);

        HttpRequestTask2 requestTask = new HttpRequestTask2(getContext(), null);
        requestTask.setRequestMode(0);
        requestTask.execute(StatsUrls.carUseRateListToAppUrl, params);
        requestTask.setCallback(this);
    }

    @Override
    public void onResult(Map<String, Object> resultMap, Map<String, String> unicodeMap) {
        // Only result "success" with a non-empty model is drawn; an empty model shows a
        // data-exception toast, any other result shows the server message, and both clear the
        // display.
        try {
            // A missing "result", "message" or "model" key throws on toString and falls through to
            // the catch block.
            String result = resultMap.get("result").toString();
            String message = resultMap.get("message").toString();
            if ("success".equals(result)) {
                String model = resultMap.get("model").toString();
                if (!JsonUtils.isEmpty(model)) {
                    usageRateModel = JsonUtils.fromJson(model, UsageRateModel.class);
                    showUsageRate(usageRateModel);
                } else {
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                    clearUsage();
                }
            } else {
                CommonUtils.showToast(getContext(), message);
                clearUsage();
            }
        } catch (Exception e) {
            // 仅在已附加到activity时提示
            if (isAdded()) {
                // The catch path only toasts and clears while the fragment is attached, since
                // getContext and getString need an attached fragment.
                CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                clearUsage();
            }
        }
    }

    /**
     * Setting the dimension immediately reloads the current week, so it should be called after the
     * view has set startDay.
     */
    public void setCountDimensionality(String countDimensionality) {
        this.countDimensionality = countDimensionality;
        loadUsage();
    }

}
