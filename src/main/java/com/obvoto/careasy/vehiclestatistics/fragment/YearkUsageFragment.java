/*
 * Shows one year of a vehicle's usage rate as a smooth line chart with a total-rate label, and
 * lets the user move a year back or forward with two arrow images or pick a date through
 * CalendarActivity. selectedDate is the shared state: each navigation path changes it, then
 * updateDateLabel derives yearText, the arrows are re-tinted and refreshData sends a request. The
 * HTTP callback onComplete parses a UsageRateModel and passes it to showUsage, or calls
 * showEmptyState on any failure. Years are bounded by minCalendar and maxCalendar. The shown
 * lifecycle methods send no request; data loads only from setDimensionality, arrow steps or a
 * calendar result.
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
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.activity.CalendarActivity;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateBean;
import com.obvoto.careasy.vehiclestatistics.bean.UsageRateModel;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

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
 * Acts as the click listener for the date label and both arrows, and as the HTTP callback that
 * receives results in onComplete.
 */
public class YearkUsageFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private LineChart lineChart;

    /**
     * Only the YEAR field of this date is ever read, so any day inside the chosen year gives the
     * same request and label.
     */
    private Date selectedDate;
    /**
     * Four-digit year set only by updateDateLabel and sent as startDay, so it must be refreshed
     * before every request.
     */
    private String yearText;
    private UsageRateModel usageRateModel;
    private TextView rateTv;
    private TextView usageTv;
    private TextView selectDateTv;
    private ImageView leftImage;
    private ImageView rightImage;
    /**
     * Lower navigation bound; only its year is compared, so the month, day and time set in
     * onCreate do not affect the checks.
     */
    private Calendar minCalendar;
    /**
     * Holds the moment onCreate ran; its year is the inclusive upper bound for navigation and
     * requests.
     */
    private Calendar maxCalendar;
    /**
     * Sent as countDimensionality in both request variants and set only through setDimensionality.
     */
    private String dimensionality;


    public static YearkUsageFragment newInstance() {
        YearkUsageFragment fragment = new YearkUsageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The selection starts at the current moment, so the first label and first request use the
        // current year.
        Calendar selectedCalendar = Calendar.getInstance();
        selectedDate = selectedCalendar.getTime();
        minCalendar = Calendar.getInstance();
        minCalendar.set(Calendar.YEAR, 2019);
        minCalendar.set(Calendar.MONTH, 0);
        minCalendar.set(Calendar.DATE, 1);
        maxCalendar = Calendar.getInstance();
        if (maxCalendar.before(maxCalendar)) {
            minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR));
            minCalendar.set(Calendar.MONTH, minCalendar.get(Calendar.MONTH));
            minCalendar.set(Calendar.DATE, minCalendar.get(Calendar.DATE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_week_usage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because every later call here touches the views it looks up;
        // updateDateLabel also fills yearText for the first request.
        bindViews(view);
        initChart();
        updateDateLabel();
        updateRightArrow();
        updateLeftArrow();
    }

    private void bindViews(View view) {
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        rateTv = (TextView) view.findViewById(R.id.rate_tv);
        usageTv = (TextView) view.findViewById(R.id.usage_tv);
        selectDateTv = (TextView) view.findViewById(R.id.select_date_tv);
        selectDateTv.setOnClickListener(this);
        leftImage = (ImageView) view.findViewById(R.id.left_image);
        leftImage.setOnClickListener(this);
        rightImage = (ImageView) view.findViewById(R.id.right_image);
        rightImage.setOnClickListener(this);
        // The layout is shared with a weekly screen, so its usage title is replaced with the
        // yearly string here.
        usageTv.setText(R.string.statistics_year_usage);
    }

    private void initChart() {
        lineChart.getDescription().d(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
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
        x.a(12, true);

        YAxis y = lineChart.getAxisLeft();
        y.a(11, true);
        y.d(1f);
        y.c(0f);
        y.i(11f);
        y.e(getResources().getColor(R.color.c9));
        y.a(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        y.a(true);
        y.a(getResources().getDimension(R.dimen.px1));
        y.b(false);
        y.a(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The y values are fractions (showUsage divides by 100), and the percent pattern
                // multiplies by 100 and rounds: 0.4568 is drawn as "46%".
                DecimalFormat decimalFormat = new DecimalFormat("0%");
                return decimalFormat.format(value);
            }
        });
        y.a(getResources().getDimension(R.dimen.px12), getResources().getDimension(R.dimen.px6), 0);
        y.a(getResources().getColor(R.color.color_f3f3f3));
        y.b(Color.WHITE);

        lineChart.getAxisRight().d(false);

        lineChart.getLegend().d(false);

        lineChart.a(2000, 2000);

        lineChart.setNoDataText(getString(R.string.no_data));
        lineChart.invalidate();
    }

    private void showUsage(UsageRateModel usageRateModel) {
        if (usageRateModel == null) {
            return;
        }
        // totalRate is shown as the server sent it with "%" appended, without scaling; a missing
        // value shows "0.00%", while showEmptyState uses "0%".
        if (!JsonUtils.isEmpty(usageRateModel.getTotalRate())) {
            rateTv.setText(usageRateModel.getTotalRate() + "%");
        } else {
            rateTv.setText("0.00%");
        }
        // When the list is empty, the total rate is updated and the chart is cleared to its
        // no-data text.
        if (usageRateModel.getList() == null || usageRateModel.getList().isEmpty()) {
            lineChart.w();
            return;
        }
        List<UsageRateBean> list = usageRateModel.getList();
        // One x-axis label is requested per list item, so the label count follows the response
        // length.
        lineChart.getXAxis().a(list.size(), true);
        ArrayList<Entry> entries = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            UsageRateBean usageRateBean = list.get(i);
            String rateStr;
            if (!JsonUtils.isEmpty(usageRateBean.getRate())) {
                rateStr = usageRateBean.getRate();
            } else {
                rateStr = "0";
            }
            // A rate that is not a number makes this constructor throw; since showUsage runs
            // inside onComplete's try block, that ends in the catch branch and the empty state.
            BigDecimal bigDecimal = new BigDecimal(rateStr);
            // The percent is turned into a fraction with four decimals, half up: "45.678" becomes
            // 0.4568.
            BigDecimal divide = bigDecimal.divide(new BigDecimal(100), 4, RoundingMode.HALF_UP);
            // index is pre-incremented, so the first item sits at x = 1 and the n-th at x = n.
            entries.add(new Entry(++index, divide.floatValue()));
        }
        // When the chart already holds data, the existing first data set is reused with the new
        // entries; the styled data set below is built only the first time.
        if (lineChart.getData() != null &&
                lineChart.getData().d() > 0) {
            ((LineDataSet) lineChart.getData().a(0)).c(entries);
            lineChart.getData().b();
            lineChart.h();
            lineChart.invalidate();
        } else {
            LineDataSet set1 = new LineDataSet(entries, "DataSet 1");
            set1.a(LineDataSet.Mode.CUBIC_BEZIER);
            set1.c(0.1f);
            set1.c(true);
            if (Utils.d() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.statistics_fade_blue);
                // Alpha 26 of 255 keeps the gradient fill at about ten percent opacity.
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
            set1.a(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().t();
                }
            });
            LineData lineData = new LineData(set1);
            lineData.b(11f);
            lineData.a(false);

            lineChart.setData(lineData);
            lineChart.invalidate();
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_image) {
            showPreviousYear();
        } else if (v.getId() == R.id.right_image) {
            showNextYear();
        } else if (v.getId() == R.id.select_date_tv) {
            // The current selection goes to the picker under "date", and 1236 is the request code
            // that onActivityResult matches.
            Intent intent = new Intent(getContext(), CalendarActivity.class);
            intent.putExtra("date", selectedDate);
            startActivityForResult(intent, 1236);
        }
    }

    /**
     * The candidate year is checked before selectedDate changes, so a rejected step leaves the
     * selection, label and data as they were. Example: with 2020 selected and a minimum of 2019,
     * 2019 is accepted, and updateLeftArrow then grays the left arrow because 2018 is below the
     * minimum.
     */
    private void showPreviousYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.YEAR, -1);
        //校验最小值
        boolean isAfter = isAfterMinYear(calendar);
        if (isAfter) {
            // Stepping back leaves a later year to return to, so the right arrow is shown as
            // active again.
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
            selectedDate = calendar.getTime();
            // isAfterMinYear tinted the left arrow for the candidate year; this call re-tints it
            // for one year further back, which is what the arrow must show after the move.
            updateLeftArrow();
            updateDateLabel();
            refreshData();
        }
    }

    /**
     * Mirrors showPreviousYear: the candidate is checked against the maximum, and updateRightArrow
     * then looks one year ahead to decide whether the right arrow stays active.
     */
    private void showNextYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.YEAR, 1);
        //校验最大值
        boolean isBefore = isBeforeMaxYear(calendar);
        if (isBefore) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
            selectedDate = calendar.getTime();
            updateRightArrow();
            updateDateLabel();
            refreshData();
        }
    }

    private void updateLeftArrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.YEAR, -1);
        boolean isAfter = isAfterMinYear(calendar);
        if (isAfter) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
        } else {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
        }
    }

    private void updateRightArrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        calendar.add(Calendar.YEAR, 1);
        boolean isBefore = isBeforeMaxYear(calendar);
        if (isBefore) {
            rightImage.setImageResource(R.mipmap.statistics_more_right_icon);
        } else {
            rightImage.setImageResource(R.mipmap.statistics_more_right_gray_icon);
        }
    }

    /**
     * The bound is inclusive, so a year equal to the minimum returns true. It also sets the left
     * arrow image as a side effect, so callers pass the year the arrow would lead to.
     */
    private boolean isAfterMinYear(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int minYear = minCalendar.get(Calendar.YEAR);
        if (year < minYear) {
            leftImage.setImageResource(R.mipmap.statistics_more_left_gray_icon);
            return false;
        } else {
            leftImage.setImageResource(R.mipmap.statistics_more_left_icon);
            return true;
        }
    }

    /**
     * Inclusive upper bound; as in isAfterMinYear, the right arrow image is set as a side effect
     * of the check.
     */
    private boolean isBeforeMaxYear(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        if (year > maxYear) {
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
        if (requestCode == 1236) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read only on RESULT_OK, when CalendarActivity is expected to return a
                // Date under "select_date". The arrows are refreshed to match the picked year.
                selectedDate = (Date) data.getSerializableExtra("select_date");
                // The label is updated before refreshData so that yearText matches the picked year
                // when the request is built.
                updateDateLabel();
                updateRightArrow();
                updateLeftArrow();
                refreshData();
            }
        }
    }

    private void updateDateLabel() {
        Calendar selCalendar = Calendar.getInstance();
        selCalendar.setTime(selectedDate);
        // The year is passed as an int into a formatted string resource, while yearText below is
        // formatted separately with the "yyyy" pattern, for example "2021".
        String dateStr = getString(R.string.statistics_Y, selCalendar.get(Calendar.YEAR));
        selectDateTv.setText(dateStr);
        yearText = DateUtils.formatDate("yyyy", selCalendar.getTime());
    }

    private void showEmptyState() {
        // Unlike the empty-list path in showUsage, this also resets the rate label, to "0%".
        lineChart.w();
        rateTv.setText("0%");
    }

    private void refreshData() {
        /**
         * 选择的年份需在最小年份与当前年份之间，否则不会刷新数据
         */
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int minYear = minCalendar.get(Calendar.YEAR);
        int maxYear = maxCalendar.get(Calendar.YEAR);

        // A year outside the bounds, for example one returned by the calendar, updates the label
        // but sends no request, so the previous chart stays on screen.
        if (year < minYear || year > maxYear) {
            return;
        }

        // Both variants ask for ONE_YEAR from yearText with the same dimensionality; they differ
        // only in the endpoint and in how holidays and weekends are selected.
        if (CommonUtils.isNewApi()) {
            requestHolidayFiltered();
        } else {
            requestIncludingHolidays();
        }
    }

    /**
     * 按年查询使用率，含节假日和周末
     */
    private void requestIncludingHolidays() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", yearText);
        params.put("includeHolidayAndWeekend", "YES");
        params.put("carUseRateTimeEnum", "ONE_YEAR");
        params.put("countDimensionality", dimensionality);

        // The task reports back through this fragment's onComplete, which handles success, server
        // errors and parse failures.
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setProgressType(0);
        task.execute(StatsUrls.carUseRateStatsListUrl, params);
        task.setCallback(this);
    }

    /**
     * 按年查询使用率，节假日查询条件为 ALL
     */
    private void requestHolidayFiltered() {
        Map<String, String> params = new HashMap<>();
        params.put("startDay", yearText);
        params.put("isSearchHoliday", "ALL");
        params.put("carUseRateTimeEnum", "ONE_YEAR");
        params.put("countDimensionality", dimensionality);

        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setProgressType(0);
        task.execute(StatsUrls.carUseRateListToAppUrl, params);
        task.setCallback(this);
    }

    @Override
    public void onComplete(Map<String, Object> data, Map<String, String> res) {
        try {
            // A missing "result", "message" or "model" key throws here and falls through to the
            // catch block, which clears the chart and resets the rate.
            String result = data.get("result").toString();
            String msg = data.get("message").toString();
            // Only the exact string "success" counts as success; any other result shows the server
            // message as a toast and clears the chart.
            if ("success".equals(result)) {
                String model = data.get("model").toString();
                if (!JsonUtils.isEmpty(model)) {
                    // The parsed model is kept in the field as well as displayed, so the last good
                    // response stays available after later failures.
                    usageRateModel = JsonUtils.parseObject(model, UsageRateModel.class);
                    showUsage(usageRateModel);
                } else {
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                    showEmptyState();
                }
            } else {
                CommonUtils.showToast(getContext(), msg);
                showEmptyState();
            }
        } catch (Exception e) {
            // Toast and reset run only while the fragment is attached, since getString and the
            // views need a live host.
            if (isAdded()) {
                CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                showEmptyState();
            }
        }
    }

    /**
     * The value is stored and a request is sent at once for the currently selected year, subject
     * to the same year bounds as navigation.
     */
    public void setDimensionality(String dimensionality) {
        this.dimensionality = dimensionality;
        refreshData();
    }
}
