/*
 * Shows one week of usage rates as a line chart with a total-rate label, and lets the user step a
 * week back or forward with arrow icons or pick a date in RentCalendarActivity. The selectedDate
 * field drives everything: each move updates it, rechecks the arrow icons, rewrites the
 * Sunday-to-Saturday range label and startDay, then loadData posts startDay to one of two
 * endpoints. Replies arrive in onRequestComplete, which parses a UsageRateModel and hands it to
 * showUsageRate, or clears the chart on any failure. Navigation is bounded by minDate and maxDate,
 * set up in onCreate.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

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

import com.github.mikephil.charting.c.d;
import com.github.mikephil.charting.c.f;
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
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateBean;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateModel;
import com.obvoto.careasy.vehiclestatistics.rent.activity.RentCalendarActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周使用率
 */

public class RentWeekUsageFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Any day inside the displayed week; the range label and request cover the Sunday-to-Saturday
     * week containing it. Starts at the current moment and is replaced by arrow steps or a
     * calendar pick.
     */
    private Date selectedDate;
    private LineChart chart;
    private TextView rateText, usageText, selectDateText;
    private ImageView leftArrow, rightArrow;

    /**
     * Bounds for navigation: a step whose target lies before minDate or after maxDate is refused
     * and its arrow turns grey.
     */
    private Calendar minDate, maxDate;

    /**
     * Sunday of the displayed week, written by updateDateRange and sent as the startDay parameter,
     * so it has to be refreshed before each loadData.
     */
    private String startDay;

    /**
     * The last model parsed from a successful reply.
     */
    private UsageRateModel usageModel;

    public RentWeekUsageFragment(){}

    /**
     * The arguments Bundle is empty, so every instance starts on the current week.
     */
    public static RentWeekUsageFragment newInstance(){
        RentWeekUsageFragment fragment = new RentWeekUsageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        selectedDate = Calendar.getInstance().getTime();

        // Only year 2019, month 0 and day 1 are set, so minDate keeps the current hour, minute and
        // second.
        minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, 2019);
        minDate.set(Calendar.MONTH, 0);
        minDate.set(Calendar.DAY_OF_MONTH, 1);

        maxDate = Calendar.getInstance();
        if (maxDate.before(maxDate)) {
            minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR));
            minDate.set(Calendar.MONTH, minDate.get(Calendar.MONTH));
            minDate.set(Calendar.DAY_OF_MONTH, minDate.get(Calendar.DAY_OF_MONTH));
        }
        // Pushing maxDate to the last second of today keeps the initial selectedDate (now) before
        // it, which the strict before check in lazyLoad needs.
        maxDate.set(Calendar.HOUR_OF_DAY, 23);
        maxDate.set(Calendar.MINUTE, 59);
        maxDate.set(Calendar.SECOND, 59);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_week_usage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initChart and the arrow updates touch them; updateDateRange
        // also fills startDay for the first load.
        initViews(view);
        initChart();
        updateDateRange();
        updateRightArrow();
        updateLeftArrow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void lazyLoad() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(this.selectedDate);

        // Both checks are strict, so a selectedDate equal to either bound loads nothing. With the
        // defaults, now lies after minDate and before maxDate, so the first visible load fetches
        // the current week.
        if (selectedDate.after(minDate) && selectedDate.before(maxDate)) {
            loadData();
        }
    }

    private void initViews(View view) {
        chart = view.findViewById(R.id.line_chart);
        rateText = view.findViewById(R.id.rate_tv);
        usageText = view.findViewById(R.id.usage_tv);
        selectDateText = view.findViewById(R.id.select_date_tv);
        // All three views route their clicks to onClick.
        selectDateText.setOnClickListener(this);
        leftArrow = view.findViewById(R.id.left_image);
        leftArrow.setOnClickListener(this);
        rightArrow = view.findViewById(R.id.right_image);
        rightArrow.setOnClickListener(this);

        usageText.setText(R.string.statistics_week_usage);
    }

    private void initChart() {
        chart.getDescription().d(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);
        XAxis x = chart.getXAxis();
        x.d(true);
        x.a(false);
        x.a(XAxis.XAxisPosition.BOTTOM);
        x.e(true);
        x.e(getResources().getColor(R.color.c9));
        x.i(11f);
        x.b(false); //不绘制轴线
        // Turns an x value, which is the index of a list entry, into a weekday name: 0 is Sunday
        // through 6 Saturday. The int cast truncates, so 2.7 gives Tuesday; anything outside 0 to
        // 6 falls back to Sunday.
        x.a(new f() {
            @Override
            public String a(float value) {
                String result;
                switch ((int)value) {
                    case 0:
                        result = getResources().getString(R.string.statistics_sunday);
                        break;
                    case 1:
                        result = getResources().getString(R.string.statistics_monday);
                        break;
                    case 2:
                        result = getResources().getString(R.string.statistics_tuesday);
                        break;
                    case 3:
                        result = getResources().getString(R.string.statistics_wednesday);
                        break;
                    case 4:
                        result = getResources().getString(R.string.statistics_thursday);
                        break;
                    case 5:
                        result = getResources().getString(R.string.statistics_friday);
                        break;
                    case 6:
                        result = getResources().getString(R.string.statistics_saturday);
                        break;
                    default:
                        result = getResources().getString(R.string.statistics_sunday);
                }
                return result;
            }
        });

        // The left axis runs from 0 to 1 because showUsageRate divides each percentage by 100.
        YAxis y = chart.getAxisLeft();
        y.a(11, true); //标签数
        y.d(1.0f); //最大值
        y.c(0f); //最小值
        y.i(11f); //字体大小
        y.e(getResources().getColor(R.color.c9)); //字体颜色
        y.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART); //标签显示在图外侧
        y.a(true);
        y.a(getResources().getDimension(R.dimen.px1));
        y.b(false); // 不绘制轴线
        y.a(new f() {
            @Override
            public String a(float value) {
                // DecimalFormat's percent pattern multiplies by 100 and rounds to a whole number,
                // so an axis value of 0.25 prints as 25%.
                return new DecimalFormat("0%").format(value);
            }
        });
        float topSpace = getResources().getDimension(R.dimen.px12);
        float bottomSpace = getResources().getDimension(R.dimen.px6);
        y.a(topSpace, bottomSpace, 0f);
        y.a(getResources().getColor(R.color.color_f3f3f3));
        y.b(Color.WHITE);

        chart.getAxisRight().d(false);

        chart.getLegend().d(false);

        chart.a(2000, 2000);
        // Shown while the chart holds no data, for example before the first reply.
        chart.setNoDataText(getString(R.string.no_data));
        chart.invalidate();
    }

    /**
     * Draws one reply: the total rate as text, then one point per list entry. A null model leaves
     * the screen as it was.
     */
    private void showUsageRate(final UsageRateModel model) {
        if (model == null) {
            return;
        }
        // totalRate is shown exactly as sent with a percent sign appended; an empty value shows
        // 0.00%.
        if (!JsonUtils.isEmpty(model.getTotalRate())) {
            rateText.setText(model.getTotalRate() + "%");
        } else {
            rateText.setText("0.00%");
        }

        // An empty or missing list clears the previous week's curve. Only the rate text is kept.
        if (model.getList() == null || model.getList().isEmpty()) {
            chart.w();
            return;
        }

        final List<UsageRateBean> dataList = model.getList();
        ArrayList<Entry> values = new ArrayList<>();
        // Each bean becomes one point with its list index as x, so the first bean sits under the
        // Sunday label; a bean with an empty rate plots as 0.
        for (int i = 0; i < dataList.size(); i++) {
            UsageRateBean bean = dataList.get(i);
            String rateStr = "0";
            if (!JsonUtils.isEmpty(bean.getRate())) {
                rateStr = bean.getRate();
            }
            // Rates arrive as percentage strings; dividing by 100 to four places with HALF_UP fits
            // them to the 0 to 1 axis, e.g. "12.345" becomes 0.1235. A non-numeric string throws
            // NumberFormatException, which reaches the catch in onRequestComplete.
            BigDecimal rate = new BigDecimal(rateStr).divide(new BigDecimal(100), 4, RoundingMode.HALF_UP);
            values.add(new Entry(i, rate.floatValue()));
        }


        // When the chart already holds a data object with at least one data set, the first set's
        // entries are replaced by the new values so the styling built on an earlier call is kept;
        // otherwise a new styled set is built.
        if (chart.getData() != null && ((k) chart.getData()).d() > 0) {
            ((LineDataSet)((k) chart.getData()).a(0)).c(values);
            ((k) chart.getData()).b();
            chart.h();
            chart.invalidate();
        } else {
            // Built on the first draw only; later replies reuse it through the branch above.
            // Points are joined as a cubic Bezier curve.
            LineDataSet set1 = new LineDataSet(values, "DataSet 1");
            set1.a(LineDataSet.Mode.CUBIC_BEZIER);
            set1.c(0.2f);
            set1.c(true);

            // The fade drawable is used only when i.d() returns 18 or more, with alpha 26 of 255
            // (about 10% opacity); otherwise white and 100 are set on the data set instead.
            int apiLevel = i.d();
            if (apiLevel >= 18) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.statistics_fade_blue);
                drawable.setAlpha(26);
                set1.a(drawable);
            } else {
                set1.i(Color.WHITE);
                set1.j(100);
            }

            set1.b(false);
            set1.d(4f); //点大小
            set1.h(Color.WHITE);
            set1.e(getResources().getDimension(R.dimen.dp1)); //线宽
            set1.c(getResources().getColor(R.color.c5));

            set1.d(false);

            set1.a(new d() {
                @Override
                public float a(com.github.mikephil.charting.e.b.f dataSet, g dataProvider) {
                    return chart.getAxisLeft().t();
                }
            });

            // create a data object with the data sets

            k data = new k(set1);
            // set data
            data.b(11f);
            data.a(false);

            // Handing the data to the chart and invalidating triggers the first render of the
            // curve.
            chart.setData(data);
            chart.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_image) {
            showPreviousWeek();
        } else if (v.getId() == R.id.right_image) {
            showNextWeek();
        } else if (v.getId() == R.id.select_date_tv) {
            // Opens the calendar with the current selectedDate under "date"; the pick returns to
            // onActivityResult under request code 1234.
            Intent intent = new Intent(getContext(), RentCalendarActivity.class);
            intent.putExtra("date", selectedDate);
            startActivityForResult(intent, 1234);
        }
    }

    /**
     * Moves back exactly seven days, keeping the weekday, so the label shifts to the previous
     * Sunday-to-Saturday week. canGoPrevious checks only the target, so updateLeftArrow then
     * checks one more week back to grey the arrow if the next step would be refused. The right
     * arrow is re-enabled because the week just left is reachable again, and updateDateRange runs
     * before loadData so startDay matches.
     */
    private void showPreviousWeek() {
        Calendar previousDay = Calendar.getInstance();
        previousDay.setTime(selectedDate);
        previousDay.add(Calendar.DAY_OF_MONTH, -7);
        boolean canGoBack = canGoPrevious(previousDay);
        if (canGoBack) {
            rightArrow.setImageResource(R.mipmap.statistics_more_right_icon);
            selectedDate = previousDay.getTime();
            updateLeftArrow();
            updateDateRange();
            loadData();
        }
    }

    /**
     * Greys the left arrow when the date seven days before selectedDate falls before minDate, so
     * it shows in advance whether a back step would work.
     */
    private void updateLeftArrow() {
        Calendar previousDay = Calendar.getInstance();
        previousDay.setTime(selectedDate);
        previousDay.add(Calendar.DAY_OF_MONTH, -7);
        boolean canGoBack = canGoPrevious(previousDay);
        if (canGoBack) {
            leftArrow.setImageResource(R.mipmap.statistics_more_left_icon);
        } else {
            leftArrow.setImageResource(R.mipmap.statistics_more_left_gray_icon);
        }
    }

    /**
     * Greys the right arrow when the date seven days after selectedDate falls after maxDate. With
     * selectedDate at now, a week later is always past the end of today, so the right arrow starts
     * grey.
     */
    private void updateRightArrow() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(selectedDate);
        tomorrow.add(Calendar.DAY_OF_MONTH, 7);
        boolean canGoNext = canGoNext(tomorrow);
        if (canGoNext) {
            rightArrow.setImageResource(R.mipmap.statistics_more_right_icon);
        } else {
            rightArrow.setImageResource(R.mipmap.statistics_more_right_gray_icon);
        }
    }

    /**
     * Mirror of showPreviousWeek: moves forward seven days, re-enables the left arrow, rechecks
     * one more week ahead for the right arrow, then refreshes startDay before loading.
     */
    private void showNextWeek() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTime(selectedDate);
        tomorrow.add(Calendar.DAY_OF_MONTH, 7);
        boolean canGoNext = canGoNext(tomorrow);
        if (canGoNext) {
            leftArrow.setImageResource(R.mipmap.statistics_more_left_icon);
            selectedDate = tomorrow.getTime();
            updateRightArrow();
            updateDateRange();
            loadData();
        }
    }

    /**
     * Besides answering, sets the left arrow icon to match, so every check also updates the icon.
     * The test is strict, so a target equal to minDate is allowed.
     */
    private boolean canGoPrevious(Calendar date) {
        if (date.before(minDate)) {
            leftArrow.setImageResource(R.mipmap.statistics_more_left_gray_icon);
            return false;
        }
        leftArrow.setImageResource(R.mipmap.statistics_more_left_icon);
        return true;
    }

    /**
     * Same pattern for the right arrow: sets its icon while answering, and a target equal to
     * maxDate is still allowed.
     */
    private boolean canGoNext(Calendar date) {
        if (date.after(maxDate)) {
            rightArrow.setImageResource(R.mipmap.statistics_more_right_gray_icon);
            return false;
        }
        rightArrow.setImageResource(R.mipmap.statistics_more_right_icon);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the calendar request is handled. The picked Date can be any
        // day in range, so both arrows are rechecked, and updateDateRange runs before loadData so
        // the request carries the new week's Sunday.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            selectedDate = (Date) data.getSerializableExtra("select_date");
            updateLeftArrow();
            updateRightArrow();
            updateDateRange();
            loadData();
        }
    }

    /**
     * Calendar numbers DAY_OF_WEEK from Sunday = 1 to Saturday = 7, so adding 1 - day reaches that
     * week's Sunday and 7 - day reaches its Saturday. Example: a Wednesday (4) gives offsets -3
     * and +3.
     */
    private void updateDateRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        Calendar weekStart = Calendar.getInstance();
        weekStart.setTime(selectedDate);
        int offset = 1 - currentDay;
        weekStart.add(Calendar.DAY_OF_WEEK, offset);
        Calendar weekEnd = Calendar.getInstance();
        weekEnd.setTime(selectedDate);
        int offset2 = 7 - currentDay;
        weekEnd.add(Calendar.DAY_OF_WEEK, offset2);

        int year1 = weekStart.get(Calendar.YEAR);
        int month1 = weekStart.get(Calendar.MONTH) + 1;
        int day1 = weekStart.get(Calendar.DAY_OF_MONTH);
        int year2 = weekEnd.get(Calendar.YEAR);
        int month2 = weekEnd.get(Calendar.MONTH) + 1;
        int day2 = weekEnd.get(Calendar.DAY_OF_MONTH);

        // A week that crosses into a new year shows both years; otherwise the year is given once.
        if (year1 != year2) {
            selectDateText.setText(getString(R.string.statistics_week_range, year1, month1, day1, year2, month2, day2));
        } else {
            selectDateText.setText(getString(R.string.statistics_week_range_same_year, year1, month1, day1, month2, day2));
        }

        // Sunday of the week in yyyy-MM-dd form, the value both requests send.
        startDay = DateUtils.formatDate("yyyy-MM-dd", weekStart.getTime());
    }

    /**
     * Shows 0% after a failed or empty reply; the chart call before it is the same one
     * showUsageRate uses for an empty list.
     */
    private void resetChart() {
        chart.w();
        rateText.setText("0%");
    }

    private void loadData() {
        // CommonUtils.isNewApi picks the endpoint; both requests ask for ONE_WEEK starting at
        // startDay and differ only in URL and holiday parameter.
        if (CommonUtils.isNewApi()) {
            fetchUsageRateAllHolidays();
        } else {
            fetchUsageRate();
        }
    }

    private void fetchUsageRate() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", startDay);
        params.put("includeHolidayAndWeekend", "YES");
        params.put("carUseRateTimeEnum", "ONE_WEEK");
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setMode(0);
        task.execute(StatsUrls.carUseRateStatsListUrl, params);
        // With this fragment registered as callback, the reply comes back to onRequestComplete.
        task.setCallback(this);
    }

    private void fetchUsageRateAllHolidays() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", startDay);
        // The newer endpoint takes isSearchHoliday=ALL in place of includeHolidayAndWeekend=YES.
        params.put("isSearchHoliday", "ALL");
        params.put("carUseRateTimeEnum", "ONE_WEEK");
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setMode(0);
        task.execute(StatsUrls.carUseRateListToAppUrl, params);
        task.setCallback(this);
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> headers) {
        // A missing "result", "message" or "model" key throws NullPointerException on toString(),
        // which lands in the catch. Like the other failure paths, the catch resets the chart.
        try {
            String resultStr = result.get("result").toString();
            String message = result.get("message").toString();
            // Only "success" with a non-empty model draws data; an empty model shows a generic
            // data error, and any other result shows the server's message. Both failure paths
            // clear the chart.
            if ("success".equals(resultStr)) {
                String modelStr = result.get("model").toString();
                if (!JsonUtils.isEmpty(modelStr)) {
                    usageModel = JsonUtils.fromJson(modelStr, UsageRateModel.class);
                    showUsageRate(usageModel);
                } else {
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                    resetChart();
                }
            } else {
                CommonUtils.showToast(getContext(), message);
                resetChart();
            }
        } catch (Exception e) {
            // getString and getContext need the fragment to be attached, so an exception after
            // detach is dropped without a toast or reset.
            if (isAdded()) {
                CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                resetChart();
            }
        }
    }
}
