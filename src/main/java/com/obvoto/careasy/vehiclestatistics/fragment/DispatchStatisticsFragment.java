/*
 * Shows a month's vehicle dispatch summary: a donut chart of dispatched versus remaining cars plus
 * text for total cars, dispatched cars and the usage percentage. The month is held in year and
 * month, and updateDateRange turns it into the startDay and endDay strings that both the request
 * and the dispatched-car list use. lazyLoad calls fetchData, which posts those days to the MVC or
 * plain endpoint; onPostComplete parses the reply into a DispatchDataBean and either draws it with
 * showStats or resets to zeros with showEmptyStats. Picking a new month updates the state,
 * recomputes the range and fetches again.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.a.b_2;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.n;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.dialog.YearMonthPickerDialog;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.activity.DispatchedCarListActivity;
import com.obvoto.careasy.vehiclestatistics.api.StatsUrls;
import com.obvoto.careasy.vehiclestatistics.bean.DispatchDataBean;
import com.obvoto.careasy.vehiclestatistics.formatter.PercentValueFormatter;
import com.obvoto.careasy.view.colorcardview.CardView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DispatchStatisticsFragment extends LazyBaseFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {
    private Calendar calendar;
    /**
     * Pie slice labels from a string array; showStats reads indexes 0 and 1, so the array needs at
     * least two entries.
     */
    private String[] dispatchLabels;
    private int year = 0;
    private int month = 0;
    /**
     * Year counted from 2019, the base year passed to the month picker; for example 2024 gives 4.
     */
    private int yearIndex = 0;
    private String startDay;
    private String endDay;
    private String monthLabel;

    private PieChart carNumChart;
    private TextView carNumTv;
    private TextView monthUsageTv;
    private TextView dispatchedCarNumTv;
    private TextView dispatchedCarNum;
    private CardView carChartCard;
    private TextView selectMonthTv;
    private TextView monthUsageLabel;
    private ImageView usageRuleImage;
    private ImageView dateRuleImage;
    /**
     * Last successfully parsed reply; a later failed load does not clear it.
     */
    private DispatchDataBean statsData;

    public DispatchStatisticsFragment() {
    }

    public static DispatchStatisticsFragment newInstance() {
        DispatchStatisticsFragment fragment = new DispatchStatisticsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        this.dispatchLabels = this.getResources().getStringArray(R.array.statistics_dispatch_label);
        this.calendar = Calendar.getInstance();
        // Calendar field 1 is YEAR and 2 is MONTH, which is zero-based, hence the +1: in March,
        // month becomes 3.
        this.year = this.calendar.get(1);
        this.month = this.calendar.get(2) + 1;
        this.yearIndex = this.year - 2019;
        this.updateDateRange();
    }

    /**
     * Builds the first and last day of the selected month as "yyyy-MM-dd" strings; fields 1, 2 and
     * 5 are YEAR, MONTH and DAY_OF_MONTH. For year 2024 and month 2, getActualMaximum gives 29, so
     * the range is 2024-02-01 to 2024-02-29. It also refreshes monthLabel, so callers must set
     * year and month first.
     */
    private void updateDateRange() {
        Calendar mycal = Calendar.getInstance();
        mycal.set(1, this.year);
        mycal.set(2, this.month - 1);
        int endDay = mycal.getActualMaximum(5);
        int startDay = mycal.getActualMinimum(5);
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(1, this.year);
        calendarStart.set(2, this.month - 1);
        calendarStart.set(5, startDay);
        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(1, this.year);
        calendarEnd.set(2, this.month - 1);
        calendarEnd.set(5, endDay);
        this.startDay = DateUtils.format("yyyy-MM-dd", calendarStart.getTime());
        this.endDay = DateUtils.format("yyyy-MM-dd", calendarEnd.getTime());
        this.monthLabel = this.getString(R.string.statistics_YM, this.year, this.month);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_dispatch_statistics_fragemnt, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
        this.setupChart();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Also called after each month pick to reload the figures for the new range.
     */
    @Override
    public void lazyLoad() {
        fetchData();
    }

    private void bindViews(View view) {
        selectMonthTv = (TextView) view.findViewById(R.id.select_month_tv);
        carNumChart = (PieChart) view.findViewById(R.id.car_num_chart);
        carNumTv = (TextView) view.findViewById(R.id.car_num_tv);
        carChartCard = (CardView) view.findViewById(R.id.car_chart_card);
        dispatchedCarNum = (TextView) view.findViewById(R.id.dispatched_car_num);
        dispatchedCarNumTv = (TextView) view.findViewById(R.id.dispatched_car_num_tv);
        monthUsageLabel = (TextView) view.findViewById(R.id.month_usage);
        usageRuleImage = (ImageView) view.findViewById(R.id.usage_rule_image);
        monthUsageTv = (TextView) view.findViewById(R.id.month_usage_tv);
        dateRuleImage = (ImageView) view.findViewById(R.id.date_rule_image);
        selectMonthTv.setText(monthLabel);
        selectMonthTv.setOnClickListener(this);
        dispatchedCarNum.setOnClickListener(this);
        usageRuleImage.setOnClickListener(this);
        dateRuleImage.setOnClickListener(this);
        // The drill-down stays disabled until a reply with a non-empty model arrives in
        // onPostComplete.
        dispatchedCarNum.setEnabled(false);
    }

    private void setupChart() {
        // Values are fed in as fractions and formatted by PercentValueFormatter, so the chart's
        // own percent conversion stays off.
        this.carNumChart.setUsePercentValues(false);
        this.carNumChart.getDescription().d(false);
        this.carNumChart.b(28.0F, 15.0F, 28.0F, 15.0F);
        this.carNumChart.setDragDecelerationFrictionCoef(0.95F);
        this.carNumChart.setDrawHoleEnabled(true);
        this.carNumChart.setHoleColor(Color.WHITE);
        this.carNumChart.setHoleRadius(57.0F);
        this.carNumChart.setDrawCenterText(false);
        this.carNumChart.setRotationAngle(0.0F);
        // Rotation and tap highlighting are turned off, so the donut is display-only.
        this.carNumChart.setRotationEnabled(false);
        this.carNumChart.setHighlightPerTapEnabled(false);
        this.carNumChart.a(1400, b_2.d);
        Legend l = this.carNumChart.getLegend();
        l.a(Legend.LegendVerticalAlignment.TOP);
        l.a(Legend.LegendHorizontalAlignment.RIGHT);
        l.a(Legend.LegendOrientation.VERTICAL);
        l.a(false);
        l.d(false);
        this.carNumChart.setEntryLabelColor(this.getResources().getColor(R.color.c8));
        this.carNumChart.setEntryLabelTextSize(12.0F);
        // Shown while the chart has no data set.
        this.carNumChart.setNoDataText(this.getString(R.string.no_data));
    }

    /**
     * Converts the counts into a donut and text; a null bean changes nothing.
     */
    private void showStats(DispatchDataBean statsData) {
        if (statsData != null) {
            ArrayList<PieEntry> yVals = new ArrayList();
            // Empty counts become "0"; a non-numeric count makes new BigDecimal throw, which
            // onPostComplete catches and answers with zeros.
            String outCarStr = !JsonUtils.isEmpty(statsData.getOutCarNum()) ? statsData.getOutCarNum() : "0";
            BigDecimal outCarBd = new BigDecimal(outCarStr);
            String leftCarStr = !JsonUtils.isEmpty(statsData.getLeftCarNum()) ? statsData.getLeftCarNum() : "0";
            BigDecimal leftCarBd = new BigDecimal(leftCarStr);
            String totalCarStr = !JsonUtils.isEmpty(statsData.getTotalCarNum()) ? statsData.getTotalCarNum() : "0";
            BigDecimal totalCarBd = new BigDecimal(totalCarStr);
            String usagePercent = "0";
            // With zero total cars the chart is left untouched and the usage stays "0", avoiding
            // division by zero; the text views are still updated below.
            if (totalCarBd.signum() != 0) {
                // Ratio to four decimals, rounded half up: 7 dispatched of 30 gives 0.2333, shown
                // as usage 23.33 and as a 0.2333 slice; 23 remaining give 0.7667.
                BigDecimal radioBd = outCarBd.divide(totalCarBd, 4, RoundingMode.HALF_UP);
                float outCarPercent = radioBd.floatValue();
                BigDecimal percentNumber = new BigDecimal("100");
                usagePercent = percentNumber.multiply(radioBd).setScale(2, RoundingMode.HALF_UP).toString();
                PieEntry outCarEntry = new PieEntry(outCarPercent, this.dispatchLabels[0]);
                yVals.add(outCarEntry);
                float leftCarPercent = leftCarBd.divide(totalCarBd, 4, RoundingMode.HALF_UP).floatValue();
                PieEntry leftCarEntry = new PieEntry(leftCarPercent, this.dispatchLabels[1]);
                yVals.add(leftCarEntry);
                PieDataSet dataSet = new PieDataSet(yVals, this.getString(R.string.statistics_dispatch));
                dataSet.c(3.0F);
                dataSet.d(5.0F);
                int[] colors = new int[]{};
                dataSet.a(com.github.mikephil.charting.h.a_2.a(this.getResources(), colors));
                dataSet.g(this.getResources().getColor(R.color.c11));
                dataSet.e(50.0F);
                dataSet.f(0.4F);
                dataSet.g(0.5F);
                dataSet.b(false);
                dataSet.b(com.github.mikephil.charting.h.a_2.a(this.getResources(), colors));
                dataSet.a(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                dataSet.b(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                n data = new n(dataSet);
                // Slice values are fractions, so PercentValueFormatter's pattern renders 0.2333 as
                // 23.33%.
                data.a(new PercentValueFormatter());
                data.b(16.0F);
                this.carNumChart.setData(data);
                this.carNumChart.a(null);
                this.carNumChart.invalidate();
            }

            // The text uses the raw strings, so the total shows even when it is zero and the chart
            // was skipped.
            this.dispatchedCarNumTv.setText(outCarStr);
            this.monthUsageTv.setText(usagePercent + "%");
            this.carNumTv.setText(totalCarStr);
        }
    }

    /**
     * Used for empty, failed and unparseable replies; resets the three text views to zero.
     */
    private void showEmptyStats() {
        this.carNumChart.w();
        this.dispatchedCarNumTv.setText("0");
        this.monthUsageTv.setText("0%");
        this.carNumTv.setText("0");
    }

    public void onClick(View v) {
        if (v.getId() == R.id.select_month_tv) {
            this.showMonthPicker();
        } else if (v.getId() == R.id.dispatched_car_num) {
            // Opens the dispatched-car list for the current startDay and endDay.
            DispatchedCarListActivity.start(getContext(), startDay, endDay);
        } else if (v.getId() == R.id.usage_rule_image) {
            // Both rule dialogs are shown on the child fragment manager with an empty tag.
            UsageRateRuleDialog dialog = UsageRateRuleDialog.newInstance(true);
            dialog.show(this.getChildFragmentManager(), "");
        } else if (v.getId() == R.id.date_rule_image) {
            DateValidRuleDialog dialog = DateValidRuleDialog.newInstance();
            dialog.show(this.getChildFragmentManager(), "");
        }
    }

    private void showMonthPicker() {
        String title = this.getContext().getString(R.string.select_time);
        YearMonthPickerDialog picker = new YearMonthPickerDialog(this.getActivity(), 2019, title);
        // Falls back to the calendar's current year and month when both fields are zero; otherwise
        // the picker opens on the month already shown.
        if (this.year == 0 && this.month == 0) {
            picker.setDate(this.yearIndex, this.calendar.get(1), this.calendar.get(2) + 1);
        } else {
            picker.setDate(this.yearIndex, this.year, this.month);
        }

        picker.setMode(1);
        picker.show();
        picker.setOnDateSelectedListener(new YearMonthPickerDialog.OnDateSelectedListener() {
            public void onDateSelected(int yearIndex, int year, int month) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(1, year);
                calendar.set(2, month - 1);
                Calendar calendarSelect = Calendar.getInstance();
                // Calendar month 11 is December, so any pick before December 2019, such as
                // November 2019, is rejected with a toast and leaves the current month, range and
                // data unchanged.
                calendarSelect.set(1,2019);
                calendarSelect.set(2,11);
                if (calendar.before(calendarSelect)){
                    CommonUtils.showToast(DispatchStatisticsFragment.this.getContext(), R.string.statistics_calendar_limit);
                    return;
                }
                // State is updated before updateDateRange, which reads year and month, and
                // lazyLoad then fetches with the new startDay and endDay.
                DispatchStatisticsFragment.this.yearIndex = yearIndex;
                DispatchStatisticsFragment.this.year = year;
                DispatchStatisticsFragment.this.month = month;
                DispatchStatisticsFragment.this.monthLabel = DispatchStatisticsFragment.this.getString(R.string.statistics_YM, DispatchStatisticsFragment.this.year, DispatchStatisticsFragment.this.month);
                DispatchStatisticsFragment.this.selectMonthTv.setText(DispatchStatisticsFragment.this.monthLabel);
                DispatchStatisticsFragment.this.updateDateRange();
                DispatchStatisticsFragment.this.lazyLoad();
            }
        });
    }

    /**
     * Chooses the MVC or plain endpoint by CommonUtils.isNewApi(); both send the same startDay and
     * endDay parameters and report to onPostComplete.
     */
    private void fetchData() {
        if (CommonUtils.isNewApi()) {
            this.requestStatsMvc();
        } else {
            this.requestStats();
        }

    }

    private void requestStats() {
        Map<String, String> params = new HashMap();
        params.put("startDay", this.startDay);
        params.put("endDay", this.endDay);
        // A new task is made for each request; this fragment is registered as its callback so the
        // reply reaches onPostComplete.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this.getContext(), null);
        httpRequestTask.setRequestMode(0);
        Object[] postValues = new Object[]{StatsUrls.organCarUseRateUrl, params};
        httpRequestTask.execute(postValues);
        httpRequestTask.setCallback(this);
    }

    private void requestStatsMvc() {
        Map<String, String> params = new HashMap();
        params.put("startDay", this.startDay);
        params.put("endDay", this.endDay);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this.getContext(), null);
        httpRequestTask.setRequestMode(0);
        Object[] postValues = new Object[]{StatsUrls.organCarUseRateMvcUrl, params};
        httpRequestTask.execute(postValues);
        httpRequestTask.setCallback(this);
    }

    /**
     * Handles the reply map: result "success" with a non-empty model is parsed, drawn and enables
     * the drill-down; success with an empty model shows zeros; any other result shows the server
     * message and zeros.
     */
    @Override
    public void onPostComplete(Map<String, Object> response, Map<String, String> param) {
        try {
            // A missing result, message or model key makes toString throw, which lands in the
            // catch below.
            String result = response.get("result").toString();
            String message = response.get("message").toString();
            if ("success".equals(result)) {
                String modelString = response.get("model").toString();
                if (!JsonUtils.isEmpty(modelString)) {
                    this.statsData = JsonUtils.fromJson(modelString, DispatchDataBean.class);
                    this.showStats(this.statsData);
                    dispatchedCarNum.setEnabled(true);
                } else {
                    this.showEmptyStats();
                    dispatchedCarNum.setEnabled(false);
                }
            } else {
                dispatchedCarNum.setEnabled(false);
                CommonUtils.showMessage(this.getContext(), message);
                this.showEmptyStats();
            }
        } catch (Exception e) {
            // Zeros are shown only while the fragment is attached, since a reply may arrive after
            // it was removed.
            if (this.isAdded()) {
                this.showEmptyStats();
                dispatchedCarNum.setEnabled(false);
            }
        }
    }
}
